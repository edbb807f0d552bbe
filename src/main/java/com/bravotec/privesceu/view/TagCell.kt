/*
 * Draws one tag row: the tag's text on the left and a 48dp icon button pushed to the right edge.
 * The bell icon shows a local on/off flag that starts from isActive. Each tap first reports the
 * tag text to onItemClicked and then flips that flag. Two previews render the row in its active
 * and inactive states.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.NotificationsNone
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

import com.bravotec.privesceu.ui.PrivescEuTheme

@Composable
fun TagCell(item: String, isActive: Boolean, onItemClicked: (String) -> Unit, modifier: Modifier = Modifier) {
    // isActive only seeds this flag on first composition. Because remember has no key, a later
    // isActive for the same row does not reset it, and from then on only taps change the icon.
    var showAlertIcon by remember { mutableStateOf(isActive) }
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            item,
            style = MaterialTheme.typography.subtitle2
        )
        // Weight 1f takes all leftover width, so the button stays at the right end however long
        // the text is.
        Spacer(modifier = Modifier.weight(1f))
        // The zero-width transparent border and zero padding leave only the icon inside the 48dp
        // square touch target.
        OutlinedButton(
            onClick = {
                onItemClicked(item)
                showAlertIcon = !showAlertIcon
            },
            modifier = Modifier.width(48.dp).height(48.dp),
            border = BorderStroke(
                0.dp,
                Color.Transparent
            ),
            contentPadding = PaddingValues(0.dp)
            ) {
            // The filled bell shows when the flag is true and the empty bell otherwise. The
            // strings serve as accessibility descriptions.
            if(showAlertIcon){
                Icon(Icons.Rounded.NotificationsActive, "Notification on")
            } else {
                Icon(Icons.Rounded.NotificationsNone, "Notification off")
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultTagCellCellPreview() {
    PrivescEuTheme {
        // With isActive true, the row first shows the filled bell.
        TagCell(item = "Tag", isActive = true, onItemClicked = {})
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultInactiveTagCellPreview() {
    PrivescEuTheme {
        // With isActive false, the row first shows the empty bell.
        TagCell("maia sandu", false, {})
    }
}
