/*
 * Wraps a Kotlin one-argument function as a java.util.function.DoubleUnaryOperator. It boxes the
 * input double, calls the function, and unboxes its Number result.
 */
package androidx.compose.ui.graphics;

import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.functions.Function1;

public final class DoubleUnaryAdapter implements DoubleUnaryOperator {
    public final int variant;
    /**
     * Must return a Number from invoke, because any other result fails the cast in applyAsDouble.
     */
    public final Function1 function;

    public DoubleUnaryAdapter(int variant, Function1 function1) {
        this.variant = variant;
        this.function = function1;
    }

    @Override
    public final double applyAsDouble(double v) {
        int variant = this.variant;
        Function1 function = this.function;
        // Both variants apply the wrapped function the same way.
        switch (variant) {
            case 0:
                {
                    ColorSpaceVerificationHelper verificationState = ColorSpaceVerificationHelper.INSTANCE;
                    // A null result would throw NullPointerException on doubleValue.
                    return ((Number) function.invoke(v)).doubleValue();
                }
            default:
                {
                    ColorSpaceVerificationHelper verificationState = ColorSpaceVerificationHelper.INSTANCE;
                    return ((Number) function.invoke(v)).doubleValue();
                }
        }
    }
}
