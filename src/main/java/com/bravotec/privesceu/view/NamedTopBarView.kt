/*
 * A Material top app bar that shows the given name as its title.
 */
package com.bravotec.privesceu.view

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable

@Composable
fun NamedTopBarView(name: String) {
    TopAppBar(title = { Text(text = name) })
}
