package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * WishCraft Color Scheme
 * 
 * Custom color tokens beyond Material 3 defaults
 */
@Immutable
data class WishCraftColorScheme(
    // Primary colors
    val primaryOrange: Color,
    val primaryWhite: Color,
    val primaryBlack: Color,
    
    // Secondary Blue
    val secondaryBlue: Color,
    
    // Category Colors
    val categoryScene: Color,
    
    // Surface Colors
    val surfaceBlackDim: Color,
    val surfaceGray: Color,
    val surfaceBlack: Color,
    
    // Semantic Colors
    val semanticRed: Color,
    val semanticGreen: Color,
    
    // Surface Colors (with opacity)
    val surfacePrimary: Color,
    val surfaceSubject: Color,
    val surfaceScene: Color,
    val surfaceAesthetics: Color,
    val surfaceNegative: Color
)
