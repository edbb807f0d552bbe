/*
 * Builds the app's main screen: a scaffold whose bottom tab bar and navigation host share one
 * NavHostController, so the tab highlight always follows the host's back stack. Tabs switch
 * between the live list, programme, archive and settings routes. The live and archive screens
 * choose media through onSelectVideo, which opens the "play/{id}" route. The bottom bar is left
 * out while any "play/" route is current, and the billing view model is passed on to the settings
 * and player screens.
 */
package com.bravotec.privesceu

import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavDestination.Companion.hierarchy

import com.bravotec.privesceu.models.BillingViewModel
import com.bravotec.privesceu.view.AgendaScreen
import com.bravotec.privesceu.view.ArchiveScreen
import com.bravotec.privesceu.view.LivesScreen
import com.bravotec.privesceu.view.PlayerScreen
import com.bravotec.privesceu.view.SettingsView

@Composable
fun TabsView(
    billingViewModel: BillingViewModel,
    ) {
    // Remembered across recompositions, so the bar and the host keep reading and changing one
    // shared back stack.
    val navController = rememberNavController()

    // The back stack is read as state inside the bottomBar lambda, so the bar reappears or
    // disappears as soon as the route changes.
    Scaffold(bottomBar = {
        // Hide bottom bar on play full-screen routes
        val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
        if (currentRoute?.startsWith("play/") != true) {
            AppBottomBar(navController)
        }
    }) {
        NavHost(
            navController = navController,
            startDestination = "lives",
        ) {
            val onSelectVideo = { id: Int ->
                // Open the selected media in the full-screen player
                navController.navigate("play/$id") {
                    // Pops everything above the "lives" start destination. From archive, the stack
                    // lives, archive becomes lives, play/5, so back returns to lives, not to
                    // archive.
                    popUpTo(navController.graph.startDestinationId)
                    // If the destination on top of the stack is already this one, no second copy
                    // is pushed.
                    launchSingleTop = true
                }
            }
            // "lives" is the start destination, so every popUpTo in this file returns the stack to
            // this entry.
            composable("lives") { LivesScreen(onSelectVideo) }
            composable("agenda") { AgendaScreen() }
            composable("archive") { ArchiveScreen(onSelectVideo) }
            composable("settings") { SettingsView(billingViewModel) }
            // The id arrives as a string path segment, so a missing or non-numeric value gives
            // null and shows no player instead of throwing.
            composable("play/{id}") { entry ->
                entry.arguments?.getString("id")?.toIntOrNull()?.let { PlayerScreen(it, billingViewModel) }
            }
        }
    }
}

@Composable
fun AppBottomBar(navController: NavHostController) {
    BottomNavigation {
        // A null destination, before the graph has any entry, leaves every tab unselected.
        val currentDestination = navController.currentBackStackEntryAsState().value?.destination
        // The check goes through the destination's hierarchy, so the item stays selected while any
        // of its parent destinations is current. On a "play/" route no tab matches, but the bar is
        // hidden there anyway.
        BottomNavigationItem(
            selected = currentDestination?.hierarchy?.any { it.route == "agenda" } == true,
            onClick = {
                navController.navigate("agenda") {
                    // Keeps at most the start entry under a tab. lives, agenda, then tapping
                    // Archives gives lives, archive, so back never walks through earlier tabs.
                    popUpTo(navController.graph.startDestinationId)
                    launchSingleTop = true
                }
            },
            icon = { Icon(Icons.Filled.DateRange, null) },
            label = { Text("Programme") }
        )
        BottomNavigationItem(
            selected = currentDestination?.hierarchy?.any { it.route == "lives" } == true,
            onClick = {
                navController.navigate("lives") {
                    // Tapping Direct pops to the start entry itself; launchSingleTop then keeps a
                    // second "lives" from being stacked on top of it.
                    popUpTo(navController.graph.startDestinationId)
                    launchSingleTop = true
                }
            },
            icon = { Icon(Icons.Filled.PlayArrow, null) },
            label = { Text("Direct") }
        )
        BottomNavigationItem(
            selected = currentDestination?.hierarchy?.any { it.route == "archive" } == true,
            onClick = {
                navController.navigate("archive") {
                    popUpTo(navController.graph.startDestinationId)
                    launchSingleTop = true
                }
            },
            icon = { Icon(Icons.Filled.List, null) },
            label = { Text("Archives") }
        )
        BottomNavigationItem(
            selected = currentDestination?.hierarchy?.any { it.route == "settings" } == true,
            onClick = {
                navController.navigate("settings") {
                    popUpTo(navController.graph.startDestinationId)
                    launchSingleTop = true
                }
            },
            icon = { Icon(Icons.Filled.Settings, null) },
            label = { Text("Réglages") }
        )
    }
}
