/*
 * Renders a video's title above one caption row with its view count and planned date and time in
 * Romanian. The date string is cached per LiveID, so recomposing with a new view count does not
 * reformat it. Two previews draw it with test data, once in night mode and once in the default
 * mode.
 */
package com.bravotec.privesceu.view

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.models.PlayItem
import com.bravotec.privesceu.test.TestData
import com.bravotec.privesceu.ui.PrivescEuTheme
import java.text.DateFormat
import java.util.Locale

@Composable
fun VideoDetails(
    item: PlayItem,
    views: Int,
    modifier: Modifier = Modifier,
) {
    // Formatted once per live item
    val formattedDate = remember(item.LiveID) {
        // The locale is fixed, so the date reads in Romanian whatever the device language is.
        val localeRO = Locale("ro", "RO")
        // Gives the full date plus a short time, and throws IllegalArgumentException if Planned is
        // not a type DateFormat can format.
        DateFormat.getDateTimeInstance(
            DateFormat.FULL,
            DateFormat.SHORT,
            localeRO
        ).format(item.Planned)
    }

    Column(
        modifier = modifier,
    ) {
        Text(
            text = item.Title,
            modifier = Modifier.padding(bottom = 6.dp),
            style = MaterialTheme.typography.subtitle1,
        )
        // The two captions sit side by side, and the trailing " · " of the first separates the
        // count from the date.
        Row() {
            Text(
                text = niceNumber(views) + " afișări · ",
                style = MaterialTheme.typography.caption,
            )
            Text(
                text = formattedDate,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}

@Preview("Video Details", uiMode = UI_MODE_NIGHT_YES)
@Preview("Video Details")
@Composable
fun DefaultVideoDetailsPreview() {
    PrivescEuTheme {
        // 1940 is an arbitrary view count, used only for the preview.
        VideoDetails(TestData.playitem, 1940)
    }
}
