/*
 * Wraps content in MaterialTheme, picking the dark or light palette and applying the shared
 * typography and shapes.
 */
package com.bravotec.privesceu.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Only the primary, variant and secondary colors are overridden here, so all other colors keep the
 * Material defaults.
 */
private val DarkColorPalette = darkColors(
    primary = purple200,
    primaryVariant = purple700,
    secondary = teal200
)

private val LightColorPalette = lightColors(
    primary = purple500,
    primaryVariant = purple700,
    secondary = teal200
)

/**
 * By default darkTheme follows the system setting at composition time, and callers can pass a
 * value to force either palette.
 */
@Composable
fun PrivescEuTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
