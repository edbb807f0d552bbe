/*
 * Shows a scrollable list of tags between a header and a footer hint, with one cell per tag
 * showing whether it is subscribed. Tapping a cell flips that tag's subscription in both the
 * TagsViewModel and PrivescEuSettings, then saves the settings. The subscription shown in each
 * cell is read from PrivescEuSettings when that item is composed.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.privesceu.models.PrivescEuSettings
import com.bravotec.privesceu.models.TagsViewModel

@Composable
fun TagsView(tags : List<String>,modifier:Modifier = Modifier)
{
    // viewModel() returns the TagsViewModel held by the nearest ViewModelStoreOwner, so
    // recomposition reuses the same instance instead of creating a new one.
    var tagsViewModel : TagsViewModel = viewModel()


    // The context is read here during composition because LocalContext cannot be read inside the
    // click lambda, which later uses it to save the settings.
    var context = LocalContext.current

    LazyColumn(modifier
        .fillMaxWidth()
    ) {
        item() {
            TagsHeader()
        }

        itemsIndexed(tags ) { index,item ->

            var IsSubscribed = PrivescEuSettings.isTagSubscribed(item)

            TagCell(
                item,
                IsSubscribed,
                {
                    // Toggle the subscription and persist the settings; the tap reads the current
                    // setting, as it recomposes only the cell, not this row.
                    if (PrivescEuSettings.isTagSubscribed(it)) {
                        tagsViewModel.UnSubscribe(it)
                        PrivescEuSettings.UnSubscribeFromTag(it)
                        PrivescEuSettings.Save(context)

                    } else {
                        tagsViewModel.Subscribe(it)
                        PrivescEuSettings.SubscribeToTag(it)
                        PrivescEuSettings.Save(context)
                    }
                },
                modifier = Modifier.padding(0.dp, 6.dp, 0.dp, 6.dp)

            )

            // Every tag gets a divider after it, including the last one, which also separates the
            // list from the footer.
            Divider(thickness = 1.dp)
        }

        item() {
            TagsFooter()
        }
    }


}

// Header of the alerts list.
@Composable
fun TagsHeader() {
    Column {
        Text(
            text = "Alerte",
            modifier = Modifier.padding(
                bottom = 6.dp,
            ),
            style = MaterialTheme.typography.subtitle2)
        Divider(thickness = 1.dp)
    }
}

// Hint below the alerts list.
@Composable
fun TagsFooter() {
    Text(
        text = "Atingeți clopoțelul pentru a primi notificări de la evenimente similare.",
        modifier = Modifier.padding(
            top = 6.dp,
        ),
        style = MaterialTheme.typography.caption)
}
