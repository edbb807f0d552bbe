/*
 * Converts java.util.Date to and from a UTC timestamp string for kotlinx.serialization. It also
 * turns a Date into a system-zone LocalDateTime or a Romanian display string. Both serialize and
 * deserialize share one SimpleDateFormat and set it to GMT before each use.
 */
package com.bravotec.privesceu.models

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {
    /**
     * Full date with short time in the ro-RO locale, used only by convertToLocalDateRoStr.
     */
    private val dt =
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL, FormatStyle.SHORT)
                    .withLocale(Locale("ro", "RO"))

    /**
     * The Z is a quoted literal, not a zone field, so the output is UTC only because the zone is
     * set to GMT. Milliseconds are dropped.
     */
    private val df = SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);

    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DateSerializer", PrimitiveKind.STRING)

    override fun serialize(output: Encoder, obj: Date) {
        // For example, 14:07:09.500 UTC on 5 March 2021 encodes as "2021-03-05T14:07:09Z".
        df.timeZone = TimeZone.getTimeZone("GMT");
        val str = df.format(obj);
        output.encodeString(str)
    }

    override fun deserialize(input: Decoder): Date {
        df.timeZone = TimeZone.getTimeZone("GMT");
        // Text that does not match the pattern makes parse throw ParseException.
        return df.parse(input.decodeString());
    }

    fun convertToLocalDate(dateToConvert: Date): LocalDateTime {
        val id = ZoneId.systemDefault()
        return dateToConvert.toInstant().atZone(id).toLocalDateTime()
    }

    fun convertToLocalDateRoStr(dateToConvert: Date): String {

        return convertToLocalDate(dateToConvert).format(dt)

    }
}
