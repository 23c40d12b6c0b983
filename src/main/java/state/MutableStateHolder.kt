/*
 * Holds one observable Compose state of any type, initially null.
 */
package state

import androidx.compose.runtime.mutableStateOf

class MutableStateHolder {
	
	val state = mutableStateOf<Any?>(null)
}
