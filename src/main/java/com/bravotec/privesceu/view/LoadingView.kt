/*
 * Full-screen loading state: a centred spinner with a dimmed caption under it, plus a helper that
 * draws the spinner only when asked.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LoadingView(title: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Always passes true, so LoadingView always shows the spinner.
        CircularIndeterminateProgressBar(isDisplayed = true)
        Spacer(Modifier.height(12.dp))
        DimmedText(title)
    }
}

@Composable
fun CircularIndeterminateProgressBar(isDisplayed: Boolean) {
    // When false, nothing is emitted and the spinner takes no space.
    if (isDisplayed) {
        CircularProgressIndicator()
    }
}
