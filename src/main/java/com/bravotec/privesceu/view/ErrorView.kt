/*
 * Full-screen error state: the message in dimmed text, centred, with a retry button beneath it
 * whose tap goes straight to the caller's onRetryClicked.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ErrorView(
    errorMessage: String,
    onRetryClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DimmedText(errorMessage)
        // The 12 dp gap matches the one LoadingView puts between its spinner and its caption.
        Spacer(Modifier.height(12.dp))
        Button(onClick = onRetryClicked) {
            Text("Reîncearcă")
        }
    }
}
