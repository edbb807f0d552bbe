/*
 * Shows the event agenda and lets the user subscribe to or unsubscribe from each event.
 * AgendaScreen observes the view model's UI state and shows a matching view; Empty and Error offer
 * a retry that calls loadAgenda. On Success, AgendaView observes the items and hands AgendaList
 * callbacks that update both the view model and PrivescEuSettings, then save the settings.
 * AgendaList draws one cell and divider per item.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.privesceu.MainActivity
import com.bravotec.privesceu.models.AgendaItem
import com.bravotec.privesceu.models.AgendaUiState
import com.bravotec.privesceu.models.AgendaViewModel
import com.bravotec.privesceu.models.PrivescEuSettings
import com.bravotec.privesceu.ui.PrivescEuTheme

@Composable
fun AgendaScreen() {
    val agendaViewModel = viewModel<AgendaViewModel>()
    // The initial value is the current LiveData value with !!, so agendaUIState must already hold
    // a state when this first composes or it throws.
    val agendaUIState by agendaViewModel.agendaUIState.observeAsState(agendaViewModel.agendaUIState.value!!)

    Scaffold(
        topBar = {}

    ) { innerPadding ->
        Surface(modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 58.dp),
        ) {

            when (agendaUIState) {
                is AgendaUiState.Loading -> LoadingView("Se încarcă lista evenimentelor planificate.")
                is AgendaUiState.Idle -> IdleView()
                is AgendaUiState.Empty -> EmptyListView("Nu avem în agendă evenimente planificate. Reveniți mai târziu.") { agendaViewModel.loadAgenda() }
                is AgendaUiState.Error -> ErrorView("Eroare la descarcarea informației despre agendă.") { agendaViewModel.loadAgenda() }
                is AgendaUiState.Success -> AgendaView(agendaViewModel)
            }
        }
    }
}

@Composable
fun AgendaView(agendaViewModel: AgendaViewModel) {
    // Same precondition as the UI state: items must already have a value when AgendaView first
    // composes.
    val items by agendaViewModel.items.observeAsState(agendaViewModel.items.value!!)

    // Each callback updates the view model, then the settings, then persists them. Save needs
    // MainActivity.applicationContext to be non-null at tap time.
    AgendaList(items = items, onSubscribe = {
        agendaViewModel.Subscribe(it)
        PrivescEuSettings.SubscribeToLive(it.LiveID);
        PrivescEuSettings.Save(MainActivity.applicationContext!!)
    }, onUnSubscribe = {
        agendaViewModel.UnSubscribe(it)
        PrivescEuSettings.UnSubscribeFromLive(it.LiveID);
        PrivescEuSettings.Save(MainActivity.applicationContext!!)
    })
}

@Composable
fun AgendaList(items: List<AgendaItem>, onSubscribe: (AgendaItem) -> Unit, onUnSubscribe: (AgendaItem) -> Unit) {
    return LazyColumn {
        itemsIndexed(items) { _, eachRecord ->
            val isSubscribed = PrivescEuSettings.isLiveIdSubscribed(eachRecord.LiveID)
            // A tap recomposes only the cell, not this row, so the click reads the subscription
            // when it happens rather than the isSubscribed flag of the row's composition.
            AgendaCell(
                item = eachRecord,
                isSubscribed,
                onItemClicked = remember(isSubscribed, onUnSubscribe, onSubscribe) { {
                    if (PrivescEuSettings.isLiveIdSubscribed(it.LiveID)) {
                        onUnSubscribe(it)
                    } else {
                        onSubscribe(it)
                    }
                    }
                }
            )
            // A divider follows every row, the last one included.
            Divider(thickness = 1.dp)
        }
    }
}

/**
 * The preview composes the full AgendaScreen, so it builds a real AgendaViewModel through
 * viewModel().
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 320)
@Composable
fun DefaultPreview() {
    PrivescEuTheme {
        AgendaScreen()
    }
}
