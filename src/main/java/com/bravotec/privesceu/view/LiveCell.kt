/*
 * Renders one live item as a bordered card holding a cropped 16:9 thumbnail loaded through Coil,
 * the title, and the planned date. The date is formatted with DateSerializer and kept per LiveID.
 * Clicks on the thumbnail hand the item back to the caller. Previews show it with test data at
 * several font scales and at a landscape size.
 */
package com.bravotec.privesceu.view

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.models.DateSerializer
import com.bravotec.privesceu.models.LiveItem
import com.bravotec.privesceu.test.TestData
import com.bravotec.privesceu.ui.PrivescEuTheme
import com.google.accompanist.coil.rememberCoilPainter

@Composable
fun LiveCell(
    item: LiveItem,
    modifier: Modifier = Modifier,
    onClick: (LiveItem) -> Unit
) {
    // Vertical gap above and below the title, separating it from the thumbnail and the date.
    val space = 4.dp
    val context: Context = LocalContext.current
    // Format the planned date only when the live item changes
    val date = remember(item.LiveID) {
        DateSerializer.convertToLocalDateRoStr(item.Planned)
    }
    val cardElevation = 1.dp
    val cardBorderWidth = 1.dp
    val cardBorderColor = Color.LightGray
    val cardBorder = BorderStroke(cardBorderWidth, cardBorderColor)

    // The caller's modifier comes first and fillMaxWidth is appended, so the card spans the full
    // width it is offered.
    Card(
        modifier = modifier.fillMaxWidth(),
        border = cardBorder,
        elevation = cardElevation
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Height follows width at 16:9, so a 320dp width gives 180dp. Crop scales the image to
            // cover that box and trims the overflow. Only this image is clickable, and it passes
            // the whole item to onClick.
            Image(
                painter = rememberCoilPainter(item.ThumnailUrl, fadeIn = true),
                contentDescription = "Thumnail",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clickable(enabled = true, onClick = { onClick(item) }),
                contentScale = ContentScale.Crop
            )
            Text(
                text = item.Title,
                modifier = Modifier.padding(start = 0.dp, end = 0.dp, top = space, bottom = space),
                style = MaterialTheme.typography.subtitle2
            )
            Text(
                text = date,
                style = MaterialTheme.typography.caption
            )
        }
    }

}

/**
 * Each annotation renders a separate preview: the default, font scales of 1.3 and 1.5 to check
 * text wrapping, and a 640x360 landscape size.
 */
@Preview("Default")
@Preview("Bold", fontScale = 1.3f)
@Preview("Large", fontScale = 1.5f)
@Preview(name = "Landscape", widthDp = 640, heightDp = 360)
@Composable
fun DefaultLiveCellPreview() {
    PrivescEuTheme {
        LiveCell(item = TestData.live, onClick = {})
    }
}
