/*
 * Holds one observable expanded flag, which starts collapsed.
 */
package app.preview

import androidx.compose.runtime.mutableStateOf

class PreviewToggle {
    val expanded = mutableStateOf(false)

}
