/*
 * Shows a red "LIVE" badge next to a grey pill with an eye icon and a formatted viewer count. The
 * view-model overload observes the model's LiveData as Compose state and passes each emitted
 * `CountersItem` to the stateless overload. The stateless overload formats `OnChat` with
 * `niceNumber`, and the preview calls that same overload with a fixed item.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.models.CountersItem
import com.bravotec.privesceu.models.CountersViewModel
import com.bravotec.privesceu.ui.PrivescEuTheme

@Composable
fun LiveCounterView(countersViewModel: CountersViewModel, modifier: Modifier) {
    // The initial item gives the first composition something to draw before the LiveData emits.
    // Each later emission recomposes the view.
    val counter by countersViewModel.getItem().observeAsState(CountersItem(0, 0, 1, 0,1,0))

    LiveCounterView(counter, modifier)
}

@Composable
fun LiveCounterView(counters: CountersItem, modifier: Modifier) {
    // This red is both the badge surface colour and the colour in `styleLive`. The explicit
    // `Color.White` passed to each `Text` overrides the style's colour, so the label text shows
    // white.
    val primary = Color.Red.copy(alpha = 0.9f)
    val styleLive = MaterialTheme.typography.button.copy(color = primary)
    val styleChat = MaterialTheme.typography.button.copy(color = Color.DarkGray)

    // The count is reformatted on every recomposition, so it always reflects the latest `OnChat`
    // value.
    val onChat = niceNumber(counters.OnChat)

    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Surface(color = primary, modifier = Modifier
            .background(primary, shape = RoundedCornerShape(10))
            .padding(start = 4.dp, top=2.dp, end=4.dp, bottom = 2.dp)) {
            Text(text = "LIVE", style = styleLive, color = Color.White)
        }
        Spacer(modifier = Modifier.width(4.dp))
        Surface(modifier = Modifier
            .background(Color.DarkGray, shape = RoundedCornerShape(10))
            .padding(start= 4.dp, top=2.dp, end=4.dp, bottom = 2.dp)) {
            Row(modifier = Modifier.background(Color.DarkGray), verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.Rounded.Visibility, contentDescription = "Live counter", modifier = Modifier
                    .size(20.dp)
                    .background(Color.DarkGray),
                    tint = Color.White)
                Text(modifier = Modifier
                    .background(Color.DarkGray)
                    .padding(start = 4.dp),
                    text = onChat, style = styleChat, color = Color.White)
            }
        }
    }
}

/**
 * The result is not rounded and keeps the full `Double` text. For example, 999 gives "999", 1000
 * gives "1.0K", 1234 gives "1.234K" and 2500000 gives "2.5M". Values outside 0 to 999999,
 * including negatives, fall to the "M" branch.
 */
fun niceNumber(number: Int) : String {
    return when (number) {
        in 0..999 -> { number.toString()}
        in 1000..999_999 -> { (number.toDouble() / 1_000.0).toString() + "K" }
        else -> { (number.toDouble() / 1_000_000.0).toString() + "M" }
    }
}

@Preview(name = "Live View", showSystemUi = true, showBackground = true)
@Composable
fun LiveCounterView() {
    // The theme wrapper lets `MaterialTheme.typography` resolve to the app's theme in the preview.
    PrivescEuTheme {
        LiveCounterView(CountersItem(0, 0, 1, 0, 1, 0), Modifier)
    }
}
