package inpaint.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Creates a Boolean state initialised to false
private object DefaultFalseStateFactory : Function0<MutableState<Boolean>> {
    /**
     * Each call returns a new, independent state, so holders never share a flag.
     */
    override fun invoke() = mutableStateOf(false)
}
