package androidx.compose.ui.graphics;

import java.util.function.DoubleUnaryOperator;

public final class DoubleUnaryAdapter implements DoubleUnaryOperator {
    /**
     * Any value other than 0 takes the default branch.
     */
    public final int variant;
    public final f6.l_2 function;

    public DoubleUnaryAdapter(int variant, f6.l_2 function1) {
        this.variant = variant;
        this.function = function1;
    }

    @Override
    public final double applyAsDouble(double v) {
        int variant = this.variant;
        f6.l_2 function = this.function;
        // Both variants apply the wrapped function the same way.
        switch (variant) {
            case 0:
                {
                    int verificationState = ColorSpaceVerificationHelper.a;
                    // The result must be a Number. Anything else throws ClassCastException, and
                    // null throws NullPointerException.
                    return ((Number) function.invoke(v)).doubleValue();
                }
            default:
                {
                    int verificationState = ColorSpaceVerificationHelper.a;
                    return ((Number) function.invoke(v)).doubleValue();
                }
        }
    }
}
