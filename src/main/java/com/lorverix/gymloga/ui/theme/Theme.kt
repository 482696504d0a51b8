/*
 * Defines the app's shared colors and a dark Material theme with accent as primary and black as
 * surface.
 */
package com.lorverix.gymloga.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val accent = Color(0xFFFF6B35)
val border = Color(0xFF333333)
val green = Color(0xFF4CAF50)
/**
 * Used as the badge background, apart from the color scheme's black surface.
 */
val surface = Color(0xFF1A1A1A)
val textDim = Color(0xFF888888)

@Composable
fun GymLogaTheme(content: @Composable () -> Unit) = MaterialTheme(
    colorScheme = darkColorScheme(primary = accent, surface = Color.Black),
    content = content,
)
