/*
 * Shows an empty-list placeholder: a grey-tinted image above centred grey text, inside a
 * pull-to-refresh container that calls the caller's onRefresh. DimmedText draws the message line.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.R

@Composable
fun EmptyListView(
    message: String = "We have not data",
    onRefresh: () -> Unit
) {
    // The holder is remembered so the flag survives recomposition, and it is a key of the
    // remembered refresh lambda below, so that lambda is rebuilt only when the holder or onRefresh
    // changes.
    val refreshingState = remember { mutableStateOf(false) }
    var isRefreshing by refreshingState
    PullToRefresh(
        isRefreshing = isRefreshing,
        onRefresh = remember(refreshingState, onRefresh) {
            {
                // The flag is true only while onRefresh runs in this call, so any work onRefresh
                // starts and returns from early ends after the flag is already false.
                isRefreshing = true
                onRefresh()
                isRefreshing = false
            }
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 4dp start padding sits inside the 108dp box, leaving 104dp of width for the
            // drawing.
            Image(
                modifier = Modifier
                    .size(108.dp)
                    .padding(start = 4.dp),
                painter = painterResource(R.drawable.ic_empty_cloud),
                contentDescription = "Error",
                colorFilter = ColorFilter.tint(Color.LightGray)
            )
            Spacer(Modifier.height(12.dp))
            DimmedText(message)
            // The 200dp spacer is part of the centred group, so it lifts the image and text above
            // the middle of the column.
            Spacer(modifier = Modifier.height(200.dp))
        }
    }
}

/**
 * Fills the width minus 48dp on each side and centres the text in light grey.
 */
@Composable
fun DimmedText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp),
        color = Color.LightGray,
        style = MaterialTheme.typography.body2,
        textAlign = TextAlign.Center
    )
}
