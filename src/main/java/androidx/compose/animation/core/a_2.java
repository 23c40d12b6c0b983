/*
 * Implements an Easing whose curve is chosen by the int given to the constructor: kind 3 maps
 * input through four joined quadratic segments, and any other kind returns the input unchanged.
 */
package androidx.compose.animation.core;

public final class a_2 implements Easing {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override
    public final float transform(float f) {
        switch (this.a) {
            default:
                Easing fastOutSlowIn = EasingKt.getFastOutSlowInEasing();
                return f;
            case 3:
                Easing ease = EasingFunctionsKt.getEase();
                // Each segment is a parabola with coefficient 7.5625 that reaches 1 at both ends
                // and dips to 0.75, 0.9375 and then 0.984375; for example f=0.5 gives shifted
                // -0.04545 and 0.75+0.015625=0.765625, while f=1 gives exactly 1.
                if (f < 0.36363637f) {
                    return f * 7.5625f * f;
                }
                if (f < 0.72727275f) {
                    float shifted = f - 0.54545456f;
                    return 0.75f + (shifted * 7.5625f * shifted);
                }
                if (f < 0.90909094f) {
                    float shifted = f - 0.8181818f;
                    return 0.9375f + (shifted * 7.5625f * shifted);
                }
                float shifted = f - 0.95454544f;
                return 0.984375f + (shifted * 7.5625f * shifted);
        }
    }
}
