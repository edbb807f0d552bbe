/*
 * Builds settings-style form screens from Compose pieces. FormView stacks content top to bottom,
 * and SectionView puts its rows in a bordered card with an optional header and footer. The row
 * views fill the card's width. ToggleView only reads its switch position from a MutableState the
 * caller owns, so the caller's onCheckedChange has to write that state back, as both previews do.
 * Dividers between rows are placed by the caller, not by SectionView.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun FormView(modifier: Modifier = Modifier,
             child: @Composable () -> Unit) {
    // FormView adds no padding, width or scrolling of its own, so all of that comes from the
    // modifier passed in.
    Column(modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
        child()
    }
}

@Composable
fun SectionView(header: String = "", footer: String = "", child: @Composable () -> Unit) {
    Column(modifier = Modifier
            .padding(top = 12.dp, bottom = 12.dp)
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

        // Header
        if (header.isNotEmpty())
            // The header is upper-cased, so "Filtru evenimente" shows as "FILTRU EVENIMENTE". With
            // the default empty string the Text is skipped entirely, so no 8dp gap is left above
            // the card.
            Text(text = header.uppercase(),
                style = MaterialTheme.typography.body2,
                modifier = Modifier.padding(bottom = 8.dp))

        // Card
        Card(modifier = Modifier.fillMaxWidth(),
                border = BorderStroke(1.dp, Color.LightGray),
                elevation = 2.dp) {
            // Rows stack vertically inside the card with no spacing, so any separation comes from
            // the rows' own padding or from Dividers the caller adds.
            Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                child()
            }
        }

        // Footer
        if (footer.isNotEmpty())
            // Like the header, the footer is drawn only when non-empty, so an empty footer leaves
            // no 8dp gap under the card.
            Text(text = footer, style = MaterialTheme.typography.caption, modifier = Modifier.padding(top = 8.dp))
    }
}

@Composable
fun ToggleView(isOn: MutableState<Boolean>,
               modifier: Modifier = Modifier,
               onCheckedChange: ((Boolean) -> Unit),
               child: @Composable () -> Unit) {
    Row(modifier = modifier
            .fillMaxWidth()
            .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
        child()
        // As the only weighted child, the Spacer takes all leftover width and pushes the Switch to
        // the right edge, whatever content child() draws.
        Spacer(modifier = Modifier.weight(100f))
        // The Switch displays isOn.value, but a tap only calls onCheckedChange. If the callback
        // does not assign isOn.value, the switch stays where it was.
        Switch(checked = isOn.value, onCheckedChange = onCheckedChange)
    }
}


@Composable
fun ClickableRowView(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(12.dp)) {
        Text(label)
    }
}

@Composable
fun ClickableRowDetailsView(label: String,
                            details: String,
                            modifier: Modifier = Modifier,
                            onClick: () -> Unit) {
    Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(12.dp)) {
        Text(label)
        // The same weight pushes the details text to the right edge, away from the label.
        Spacer(modifier = Modifier.weight(100f))
        Text(details, color = MaterialTheme.colors.primary)
    }
}

@Composable
@Preview(showSystemUi = true)
fun DefaultToggleViewPreview() {
    // remember keeps the toggle state across recompositions of the preview, so taps in interactive
    // preview persist.
    val isOn = remember { mutableStateOf(false) }

    ToggleView(
        isOn = isOn,
        onCheckedChange = { isOn.value = it },
        child = {
            Text("ToggleView")
        }
    )
}

@Composable
@Preview(showSystemUi = true)
fun DefaultSectionViewPreview() {
    val isOn = remember { mutableStateOf(false) }

    SectionView(header = "Filtru evenimente", footer = "Dacă nu indicați țara, ea se va determina automat.") {
        ToggleView(
            isOn = isOn,
            onCheckedChange = { isOn.value = it },
            child = {
                Text("Section row 1")
            }
        )
        // The 12dp start indent lines the divider up with the rows' own 12dp padding.
        Divider(modifier = Modifier.padding(start = 12.dp))
        ClickableRowView(label = "Termeni și condiții", onClick = { })
    }
}
