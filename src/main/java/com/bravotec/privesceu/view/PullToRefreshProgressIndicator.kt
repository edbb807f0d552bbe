/*
 * Shows a white circular card, centred horizontally and aligned to the top of its row, that holds
 * a spinner which runs indefinitely when progress is null and shows a fixed fraction otherwise.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PullToRefreshProgressIndicator(modifier: Modifier = Modifier, progress: Float? = null) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The padding is applied before the card, so it spaces the card 4dp from the row.
        Card(
            modifier = Modifier.padding(4.dp),
            shape = CircleShape,
            backgroundColor = Color.White,
            elevation = 6.dp,
        ) {
            // Null selects the indeterminate overload; a value such as 0.5f fills half the ring.
            if (progress == null) {
                // The scale only shrinks the drawing, not the measured size. The 1.25 stroke gives
                // a drawn line of about 0.83 of the default width.
                CircularProgressIndicator(
                    modifier = Modifier.scale(0.66f),
                    strokeWidth = ProgressIndicatorDefaults.StrokeWidth * 1.25f
                )
            } else {
                CircularProgressIndicator(
                    progress = progress,
                    modifier = Modifier.scale(0.66f),
                    strokeWidth = ProgressIndicatorDefaults.StrokeWidth * 1.25f
                )
            }
        }
    }
}
