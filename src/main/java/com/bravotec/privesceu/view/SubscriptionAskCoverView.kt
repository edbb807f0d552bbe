/*
 * An overlay the caller places over content: a mostly opaque black box with centred white text
 * that asks for a subscription. Its whole area forwards taps to onClick.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Covers a video that is for subscribers only; a tap asks for a subscription.
 */
@Composable
fun SubscriptionAskCoverView(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.85f))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Evenimentul este doar pentru abonați. Atingeți pentru a vă abona.",
            color = Color.White,
            style = MaterialTheme.typography.subtitle2
        )
    }
}
