/*
 * Renders one agenda entry as a row, with the planned time, the title and an optional address on
 * the left and a square bell button on the right. The bell's on or off look is local Compose
 * state, seeded from isActive. Each tap reports the item to the caller and flips that state.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.models.AgendaItem
import com.bravotec.privesceu.models.DateSerializer
import com.bravotec.privesceu.test.TestData
import com.bravotec.privesceu.ui.PrivescEuTheme

@Composable
fun AgendaCell(
    item: AgendaItem,
    isActive: Boolean,
    onItemClicked: (item: AgendaItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Seeded once from isActive. Because remember has no key, later changes to isActive do not
    // reset the icon while this cell stays in composition.
    var showAlertIcon by remember {  mutableStateOf(isActive) }

    // Keyed on LiveID, so the date string is formatted again only when a different item takes this
    // cell, not on every recomposition.
    val isoPlannedDate = remember(item.LiveID) {
        DateSerializer.convertToLocalDateRoStr(item.Planned)
    }

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Takes 85% of the row width, so the fixed 64dp button gets the rest of the space.
        Column(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .fillMaxWidth(0.85f)

        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "\uD83D\uDD51", modifier = Modifier.padding(end = 8.dp))
                Text(text = isoPlannedDate, style = MaterialTheme.typography.caption)
            }
            Text(
                text = item.Title,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.subtitle2
                )
            // A null or blank address adds no line at all, rather than an empty Text.
            if(item.Address?.isNotBlank() == true) {
                Text(
                    text = item.Address,
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.caption
                )
            }
        }
        // The callback runs before the local flip, and the icon toggles whatever the callback
        // does.
        OutlinedButton(
            onClick = {
                onItemClicked(item)
                showAlertIcon =! showAlertIcon
            },
            modifier = Modifier
                .width(64.dp)
                .height(64.dp),
            border = BorderStroke(0.dp, Color.Transparent)

        ) {
            if(showAlertIcon) {
                Icon(Icons.Rounded.NotificationsActive, contentDescription = "Notification on")
            } else {
                Icon(Icons.Outlined.NotificationsNone, contentDescription = "Notification off")
            }
        }
    }
}

@Preview
@Composable
fun DefaultAgengaCellPreview() {
    // Wraps the cell in the app theme, so the typography styles resolve as they do at runtime.
    PrivescEuTheme {
        AgendaCell(
            item = TestData.item,
            isActive = false,
            onItemClicked = {  /* do nothing*/ }
        )
    }
}
