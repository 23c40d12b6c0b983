/*
 * Acts as a platform text input request: when the system asks for an input connection, it fills
 * the EditorInfo from the field state and IME options and wraps a new text input session in a
 * stateless input connection. The constructor only stores its collaborators, so all the work
 * happens per connection request.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.foundation.content.internal.ReceiveContentConfiguration;
import androidx.compose.ui.platform.PlatformTextInputMethodRequest;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.text.input.ImeOptions;

public final class a_2 implements PlatformTextInputMethodRequest {
    public final CursorAnchorInfoController f;
    public final ImeOptions b;
    public final ComposeInputMethodManager d;
    public final ReceiveContentConfiguration c;
    /**
     * Handed unchanged to every session this request creates.
     */
    public final f6.l_2 e;
    public final TransformedTextFieldState a;
    public final TextLayoutState g;
    public final ViewConfiguration h;

    public a_2(TransformedTextFieldState transformedTextFieldState, ImeOptions imeOptions, ReceiveContentConfiguration receiveContentConfiguration, ComposeInputMethodManager composeInputMethodManager, f6.l_2 sessionCallback, CursorAnchorInfoController cursorAnchorInfoController, TextLayoutState textLayoutState, ViewConfiguration viewConfiguration) {
        this.a = transformedTextFieldState;
        this.b = imeOptions;
        this.c = receiveContentConfiguration;
        this.d = composeInputMethodManager;
        this.e = sessionCallback;
        this.f = cursorAnchorInfoController;
        this.g = textLayoutState;
        this.h = viewConfiguration;
    }

    /**
     * Each call builds a new session rather than reusing an earlier one, so repeated connection
     * requests never share session state.
     */
    @Override
    public final InputConnection createInputConnection(EditorInfo editorInfo) {
        TransformedTextFieldState transformedTextFieldState = this.a;
        ImeOptions imeOptions = this.b;
        ReceiveContentConfiguration receiveContentConfiguration = this.c;
        ComposeInputMethodManager composeInputMethodManager = this.d;
        new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$1(transformedTextFieldState);
        AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1 textInputSession = new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1(transformedTextFieldState, composeInputMethodManager, this.e, receiveContentConfiguration, this.f, this.g, this.h);
        // Passes the field's current value from d() and that value's b member alongside
        // imeOptions; the last argument is set only when a receive-content configuration exists
        // and is null otherwise.
        EditorInfo_androidKt.a(editorInfo, transformedTextFieldState.d(), transformedTextFieldState.d().b, imeOptions, receiveContentConfiguration != null ? AndroidTextInputSession_androidKt.a : null);
        // Pairs the session holding the field state, IME manager, cursor anchor controller, layout
        // state and view configuration with the EditorInfo just filled in.
        return new StatelessInputConnection(textInputSession, editorInfo);
    }
}
