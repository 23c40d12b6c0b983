/*
 * Adapts a platform RGB color space's transfer functions to the Compose DoubleFunction interface,
 * choosing the direction once through the mode given at construction. Each call casts the stored
 * color space to ColorSpace.Rgb, so a non-RGB space fails with ClassCastException on the first
 * invoke rather than at construction.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class DoubleFunctionAdapter implements DoubleFunction {
    public final int mode;
    /**
     * Must be a ColorSpace.Rgb by the time invoke runs, because the constructor does not check it.
     */
    public final ColorSpace platformColorSpace;

    public DoubleFunctionAdapter(ColorSpace colorSpace, int mode) {
        this.mode = mode;
        this.platformColorSpace = colorSpace;
    }

    // Mode 0 applies the opto-electronic transfer function, any other mode the electro-optical one.
    @Override
    public final double invoke(double onsOrd) {
        int mode = this.mode;
        ColorSpace platformColorSpace = this.platformColorSpace;
        switch (mode) {
            case 0:
                {
                    ColorSpaceVerificationHelper verificationState = ColorSpaceVerificationHelper.INSTANCE;
                    return ((ColorSpace.Rgb) platformColorSpace).getOetf().applyAsDouble(onsOrd);
                }
            default:
                {
                    ColorSpaceVerificationHelper verificationState = ColorSpaceVerificationHelper.INSTANCE;
                    return ((ColorSpace.Rgb) platformColorSpace).getEotf().applyAsDouble(onsOrd);
                }
        }
    }
}
