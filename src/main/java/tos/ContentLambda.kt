@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tos

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// Re-invokes ContinueButton on recomposition with the captured change flags.
class ContentLambda(private val content: () -> Unit, private val changed: Int) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, unused: Int) {
        // The incoming Int is ignored; the captured flags are reused with bit 0 set, which Compose
        // reads as forcing recomposition.
        ContinueButton(content = content, composer = composer, changed = updateChangedFlags(changed or 0x1))
    }
}
