#!/bin/sh
# Runs a command (e.g. mvn -B test) with the stand-in API server (stubs/ApiServer.java) on
# 127.0.0.1:443: makes the certificate for every name in stubs/hosts (target/stub.p12, which the
# tests trust), starts the server (log: target/stub-server.log), runs the command, stops the server.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
if [ ! -f target/stub.p12 ]; then
  SAN=$(grep -v '^#' stubs/hosts | awk '{for(i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
  keytool -genkeypair -keystore target/stub.p12 -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$SAN"
fi
java -Djavax.net.ssl.keyStore=target/stub.p12 -Djavax.net.ssl.keyStorePassword=changeit \
  stubs/ApiServer.java stubs/api-data.json > target/stub-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
until grep -q listening target/stub-server.log; do
  kill -0 $SERVER 2>/dev/null || { cat target/stub-server.log; exit 1; }
  sleep 0.2
done
"$@"
