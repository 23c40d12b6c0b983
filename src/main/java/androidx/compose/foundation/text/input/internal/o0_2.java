/*
 * Cancellation listener whose constructor int chooses what the stored object is and how cancelling
 * a handwriting gesture is handled. Kind 0 treats the object as a TransformedTextFieldState: it
 * works on the inner state's b member, then calls TextFieldState.a with the field's input
 * transformation, true and MergeIfPossible undo. Any other kind treats the object as a possibly
 * null TextFieldSelectionManager and passes TextRange.c to the f and g calls on its legacy state.
 */
package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.text.TextRange;

public final class o0_2 implements CancellationSignal.OnCancelListener {
    public final int a;
    public final Object b;

    /**
     * The required type of obj depends on i, and a mismatch is only found when onCancel casts,
     * where it throws ClassCastException.
     */
    public o0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void onCancel() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) obj;
                HandwritingGestureApi34 api = HandwritingGestureApi34.a;
                TextFieldState textFieldState = transformedTextFieldState.a;
                InputTransformation inputTransformation = transformedTextFieldState.b;
                TextFieldEditUndoBehavior textFieldEditUndoBehavior = TextFieldEditUndoBehavior.MergeIfPossible;
                // Both steps on textFieldState.b run before TextFieldState.a, so that call sees
                // the buffer after the nested call and after e is cleared.
                textFieldState.b.b.b();
                textFieldState.b.e = null;
                TextFieldState.a(textFieldState, inputTransformation, true, textFieldEditUndoBehavior);
                break;
            default:
                HandwritingGestureApi34 gestureApi = HandwritingGestureApi34.a;
                TextFieldSelectionManager textFieldSelectionManager = (TextFieldSelectionManager) obj;
                // When the manager is null, or its d holds no legacy state, cancelling does
                // nothing.
                if (textFieldSelectionManager != null) {
                    LegacyTextFieldState legacyTextFieldState = textFieldSelectionManager.d;
                    if (legacyTextFieldState != null) {
                        TextRange.b.getClass();
                        legacyTextFieldState.f(TextRange.c);
                    }
                    // d is read again rather than reusing the first local, so the g call acts on
                    // whatever d holds after f has run, and is skipped if it is null by then.
                    LegacyTextFieldState legacyTextFieldState2 = textFieldSelectionManager.d;
                    if (legacyTextFieldState2 != null) {
                        TextRange.b.getClass();
                        legacyTextFieldState2.g(TextRange.c);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
