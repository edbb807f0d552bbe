// Stand-in for the app's HTTP API (its real hosts can't be reached here): an HTTPS server on
// 127.0.0.1:443 for every name in stubs/hosts, working from the data file it is given
// (stubs/api-data.json). It filters the lists by the `region` codes, serves each video's details,
// counters, faces, time marks and published articles, counts applause and records incidents,
// printing each to its log. The images the data names (each ThumnailUrl, and each face's
// https://media-cdn.example/faces/<videoid>/<imageid>.jpg) get a placeholder: stubs/thumbnail.png
// (a blue box) or stubs/face.png (an orange disc). JDK single-file launcher, no build step
// (stubs/serve.sh starts it):
//   java -Djavax.net.ssl.keyStore=target/stub.p12 -Djavax.net.ssl.keyStorePassword=changeit stubs/ApiServer.java stubs/api-data.json
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.SSLContext;

public class ApiServer {
    static Map<String, Object> data;
    /** The placeholder for each image url that the data names. */
    static final Map<String, byte[]> images = new LinkedHashMap<>();
    static final List<Object> incidents = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        data = map(new Json(Files.readString(Path.of(args[0]))).value());
        Path dir = Path.of(args[0]).toAbsolutePath().getParent();
        byte[] thumbnail = Files.readAllBytes(dir.resolve("thumbnail.png"));
        byte[] face = Files.readAllBytes(dir.resolve("face.png"));
        Stream.concat(Stream.of("broadcasting", "archive").flatMap(k -> list(data.get(k)).stream()),
                        map(data.get("videos")).values().stream())
                .forEach(item -> images.put((String) map(item).get("ThumnailUrl"), thumbnail));
        map(data.get("faces")).values().stream().flatMap(faces -> list(faces).stream()).map(ApiServer::map)
                .forEach(f -> images.put("https://media-cdn.example/faces/" + f.get("videoid") + "/" + f.get("imageid") + ".jpg", face));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("listening on " + server.getAddress());
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] image = ex.getRequestMethod().equals("GET")
                ? images.get("https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath()) : null;
        Object answer = image != null ? image : answer(ex.getRequestMethod(), ex.getRequestURI().getPath().split("/"),
                form(ex.getRequestURI().getRawQuery()), form(body));
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + (answer == null ? 404 : 200));
        byte[] out = image != null ? image
                : (answer == null ? "{\"error\":\"not found\"}" : Json.write(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", image != null ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (var os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to one request, or null for 404. p is the path split at '/', p[0] is empty. */
    static Object answer(String method, String[] p, Map<String, String> query, Map<String, String> form) {
        String route = method + " " + (p.length > 2 ? p[1] + "/" + p[2] : "");
        switch (route) {
            case "GET mobile/broadcasting", "GET mobile/agenda", "GET mobile/archive":
                return inRegions(list(data.get(p[2])), query.getOrDefault("region", ""));
            case "GET mobile/video":
                return map(data.get("videos")).get(p[3]);
            case "GET mobile/stats":
                return map(data.get("stats")).get(p[3]);
            case "GET api/faces":
                return map(data.get("faces")).getOrDefault(p[3], List.of());
            case "GET api/timemarks":
                return map(data.get("timemarks")).getOrDefault(p[3] + "/" + p[4], List.of());
            case "GET mobile/published":
                return map(data.get("published")).getOrDefault(p[3], List.of());
            case "POST api/live":
                if (p[3].equals("incident")) {
                    incidents.add(form);
                    System.out.println("incident " + incidents.size() + ": liveId=" + form.get("liveId")
                            + " trouble=" + form.get("trouble") + " message=" + form.get("message"));
                    return form;
                }
                if (p[3].equals("applause") && p.length > 4) {
                    Map<String, Object> counters = map(map(data.get("stats")).get(p[4]));
                    if (counters == null) return null;
                    counters.put("Applause", (Long) counters.get("Applause") + 1);
                    System.out.println("applause " + p[4] + ": " + counters.get("Applause"));
                    return counters;
                }
                return null;
            default:
                return null;
        }
    }

    /** The items whose Region is among the comma-separated codes; all of them when there are none. */
    static List<Object> inRegions(List<Object> items, String region) {
        List<String> codes = region.isEmpty() ? List.of() : List.of(region.split(","));
        return items.stream()
                .filter(item -> codes.isEmpty() || codes.contains(String.valueOf(map(item).get("Region"))))
                .collect(Collectors.toList());
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return (List<Object>) value;
    }

    /** The JSON the data file and the answers need: objects, arrays, strings, integers, booleans, null. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    String key = (String) value();
                    space();
                    i++; // ':'
                    m.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                        else if (c == 'n') c = '\n';
                    }
                    b.append(c);
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return Long.valueOf(word);
            }
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object v) {
            if (v instanceof Map) return ((Map<?, ?>) v).entrySet().stream()
                    .map(e -> write(e.getKey()) + ":" + write(e.getValue())).collect(Collectors.joining(",", "{", "}"));
            if (v instanceof List) return ((List<?>) v).stream().map(Json::write).collect(Collectors.joining(",", "[", "]"));
            if (v instanceof String) return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
            return String.valueOf(v);
        }
    }
}
