/*
 * Renders one live item as a bordered card: a 16:9 thumbnail loaded from its URL, then its title,
 * then its planned date as formatted text. Only the thumbnail responds to taps, and it hands the
 * whole item back through onClick. The date string is computed once per LiveID and reused across
 * recompositions.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
fun ArhiveCell(
    item: LiveItem,
    modifier: Modifier = Modifier,
    onClick: (item: LiveItem) -> Unit
) {
    val context = LocalContext.current
    // Keyed on LiveID alone, so the string is rebuilt when the ID changes but not when Planned
    // changes under the same ID.
    val formatedDate = remember(key1 = item.LiveID) {
        DateSerializer.convertToLocalDateRoStr(item.Planned)
    }
    // Used as both top and bottom padding around the title, giving 4dp gaps to the image and to
    // the date.
    val defaultSpacerSizeV = 4.dp
    val stroke = BorderStroke(1.dp, Color.LightGray)
    Card(
        modifier = modifier.fillMaxWidth(),
        border = stroke,
        elevation = 1.dp

    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The clickable sits on the image only, so tapping the title or date does nothing. At
            // 320dp width the box is 180dp high, and Crop trims whatever overflows that shape.
            Image(
                painter = rememberCoilPainter(
                    request = item.ThumnailUrl,
                    fadeIn = true
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clickable { onClick(item) },
                contentDescription = "Thumnail",
                contentScale = ContentScale.Crop
            )

            Text(
                modifier = Modifier.padding(top = defaultSpacerSizeV, bottom = defaultSpacerSizeV),
                text = item.Title,
                style = MaterialTheme.typography.subtitle2,
            )

            Text(
                text = formatedDate,
                style = MaterialTheme.typography.caption
            )

        }
    }

}

/**
 * Shows the cell on a gray row with sample data and a no-op click handler.
 */
@Preview
@Composable
fun DefaultArhiveCellPreview() {
    PrivescEuTheme {
        Row(modifier = Modifier.background(Color.Gray)) {
            ArhiveCell(TestData.live) {}
        }
    }
}
