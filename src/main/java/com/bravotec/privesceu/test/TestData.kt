/*
 * Builds fixed sample agenda, live and playback records in memory, for previews or tests, with no
 * loading from any source. Every date is read from the system clock when the object's fields are
 * first set up, so all the timestamps fall at about that same moment. The agenda entries are
 * separate instances, while the live list repeats a single object.
 */
package com.bravotec.privesceu.test

import com.bravotec.privesceu.models.AgendaItem
import com.bravotec.privesceu.models.LiveItem
import com.bravotec.privesceu.models.PlayItem
import java.util.Date

/**
 * As a Kotlin object this is a single instance whose fields are set up once, on first access, and
 * then shared by every caller.
 */
object TestData {
    /**
     * Same content as the first entry of items but a separate instance with its own Date, so the
     * two are equal in data but not the same object.
     */
    val item = AgendaItem(
        1,
        "Conferința de presă susținută de Veaceslav Platon cu tema „Acțiuni provocatoare din partea lui Vladimir Plahotniuc și Viorel Morari împotriva Procurorului general și cercetării furtului miliardului",
        Date(System.currentTimeMillis()),
        "Chișinău, str. Vasile Lupu 32, Spitalul Clinic Militar Central"
    )
    /**
     * Seven entries with ids 1 to 7. One has an empty location and another a location with
     * trailing spaces, which exercise how callers handle blank or untrimmed text. The trailing
     * comma after the last entry is valid Kotlin.
     */
    val items = listOf(
        AgendaItem(
            1,
            "Conferința de presă susținută de Veaceslav Platon cu tema „Acțiuni provocatoare din partea lui Vladimir Plahotniuc și Viorel Morari împotriva Procurorului general și cercetării furtului miliardului",
            Date(System.currentTimeMillis()),
            "Chișinău, str. Vasile Lupu 32, Spitalul Clinic Militar Central"
        ),
        AgendaItem(
            2,
            "Declarație de presă susținută de purtătorul de cuvânt al Ministerului Afacerilor Interne, comisar-șef de poliție Monica Dajbog, despre rezultatele acțiunilor desfășurate de structurile MAI pentru a proteja siguranța și sănătatea cetățenilor",
            Date(System.currentTimeMillis()),
            "Chișinău, str. Mihai Viteazul 2, Pretura sectorului Buiucani"
        ),
        AgendaItem(
            3,
            "Ședința Consiliului Municipal Chișinău din 28 decembrie 2020",
            Date(System.currentTimeMillis()),
            "Online"
        ),
        AgendaItem(
            4,
            "Conferința de presă organizată de Ministerul Sănătății, Muncii și Protecțiie Sociale, A.O. Inițiativa Pozitivă și UNAIDS Moldova în contextul Zilei Mondială de Combatere SIDA",
            Date(System.currentTimeMillis()),
            "Chișinău, str. Vasile Alecsandri 2, Ministerul Sănătății, Muncii și Protecției Sociale"
        ),
        AgendaItem(
            5,
            "Conferință de presă organizată de 10 asociații reprezentantive din sectorul agroalimentar din Republica Moldova cu tema „Producătorii agricoli își exprimă dezacordul vizavi de intențiile Guvernului de majorare a cotei TVA de la 8% la 12%” ",
            Date(System.currentTimeMillis()),
            "Chișinău, str. Mihail Kogălniceanu 76, Agenția INFOTAG"
        ),
        AgendaItem(
            6,
            "Eveniment organizat de Primăria Orhei cu cetățenii reveniți acasă de peste hotare",
            Date(System.currentTimeMillis()),
            ""
        ),
        AgendaItem(
            7,
            "Ceremonie de înmânare a distincțiilor Teatrului Național „Mihai Eminescu”, Complexului etno-cultural „VATRA” și Muzeului Militar din cadrul Centrului de Cultură și Istorie Militară din Chișinău",
            Date(System.currentTimeMillis()),
            "Chișinău, str. București 66/1, Ambasada României în Republica Moldova  "
        ),
    )

    /**
     * Live entry with id 93252, a title and a thumbnail image URL.
     */
    val live = LiveItem(
        93252,
        "Ședința Curții de Conturi de examinare a raportului auditului conformității achizițiilor publice la Ministerul Educației, Culturii și Cercetării",
        Date(System.currentTimeMillis()),
        "https://storage.media.example/thumnails/93282.jpg"
    )

    /**
     * Eight references to the very same live object, not copies, so every row shares id 93252 and
     * any list that needs unique keys will see duplicates.
     */
    val lives = listOf(
        live,
        live,
        live,
        live,
        live,
        live,
        live,
        live
    )

    /**
     * Reuses the live entry's id and title. The empty list, false and 0 are positional arguments
     * whose meaning comes from PlayItem's constructor. The last argument is an HLS playlist URL
     * (.m3u8).
     */
    val playitem = PlayItem(
        93252,
        "Ședința Curții de Conturi de examinare a raportului auditului conformității achizițiilor publice la Ministerul Educației, Culturii și Cercetării",
        Date(System.currentTimeMillis()),
        listOf(),
        false,
        0,
        "https://storage.media.example/thumnails/93282.jpg",
        "https://cache.media.example/storage/20210126-sample-video.mp4/playlist.m3u8"
    )
}
