/*
 * Builds the settings screen as a scaffold with a top bar over a padded column of three sections:
 * country filter toggles, subscriptions and legal links. The country toggles take their starting
 * state from PrivescEuSettings. Each change updates the toggle's local state, adds or removes the
 * country in PrivescEuSettings, then saves the settings. The legal rows open web pages through
 * view intents. A preview renders the screen inside the app theme.
 */
package com.bravotec.privesceu.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.privesceu.models.BillingViewModel
import com.bravotec.privesceu.models.Country
import com.bravotec.privesceu.models.PrivescEuSettings
import com.bravotec.privesceu.ui.PrivescEuTheme

@Composable
fun SettingsView(billingViewModel: BillingViewModel) {
    Scaffold(topBar = { NamedTopBarView(name = "Setări") }) { innerPadding ->
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 58.dp)) {
            RegionsView()
            // Among the sections on this screen, only the subscriptions section receives the
            // billing view model.
            SubscriptionsView(billingViewModel)
            TermsView()
        }
    }
}

@Composable
fun RegionsView() {
    val context = LocalContext.current
    // remember keeps the first value it reads, so each toggle reflects PrivescEuSettings only as
    // it was when this view entered composition. A change made elsewhere afterwards does not show
    // until the view is composed again.
    val isOnRomania = remember { mutableStateOf(PrivescEuSettings.isSelectedCountry(Country.Romania)) }
    val isOnMoldova = remember { mutableStateOf(PrivescEuSettings.isSelectedCountry(Country.Moldova)) }
    FormView {
        SectionView(header = "Filtru evenimente",
            footer = "Dacă nu indicați țara, ea se va determina automat.",
            child = {
                ToggleView(isOn = isOnRomania,
                    onCheckedChange = { isSelected ->
                        isOnRomania.value = isSelected
                        if (isSelected) {
                            // The local state is set first so the toggle redraws at once. In both
                            // branches, Save then runs with the context captured at composition,
                            // so a deselection is stored just like a selection.
                            PrivescEuSettings.selectCountry(Country.Romania)
                        } else {
                            PrivescEuSettings.unSelectCountry(Country.Romania)
                        }
                        PrivescEuSettings.Save(context)
                    },
                    child = { Text(text = "Romania") })
                Divider(modifier = Modifier.padding(start = 12.dp))
                ToggleView(isOn = isOnMoldova,
                    onCheckedChange = { isSelected ->
                        isOnMoldova.value = isSelected
                        if (isSelected) {
                            // This handles Moldova exactly as the Romania toggle above handles
                            // Romania, and saves the same settings object.
                            PrivescEuSettings.selectCountry(Country.Moldova)
                        } else {
                            PrivescEuSettings.unSelectCountry(Country.Moldova)
                        }
                        PrivescEuSettings.Save(context)
                    },
                    child = { Text(text = "Moldova") })
            })
    }
}

@Composable
fun TermsView() {
    val context = LocalContext.current
    FormView {
        // Each row hands an ACTION_VIEW intent to startActivity, leaving it to whichever installed
        // app handles the URI to show the page.
        SectionView(header = "Termeni și condiții", child = {
            ClickableRowView(label = "Termeni și condiții",
                onClick = { context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.streamapp.example/Home/Regulament")))})
            Divider(modifier = Modifier.padding(start = 12.dp))
            ClickableRowView(label = "Politica de confidențialitate",
                onClick = { context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.streamapp.example/Home/Policy")))})
        })
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultSettingsViewPreview() {
    // viewModel returns the instance held by the nearest ViewModelStoreOwner and creates one with
    // the default factory if none exists yet.
    val billingViewModel = viewModel<BillingViewModel>()
    PrivescEuTheme {
        SettingsView(billingViewModel)
    }
}
