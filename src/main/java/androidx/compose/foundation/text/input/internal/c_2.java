/*
 * Runnable that hands a stored int to an IntConsumer when run, so the value can be delivered later
 * on whatever runs it. The constructor's kind picks which handwriting-gesture implementation's
 * INSTANCE is read first, but both branches pass the same value to the consumer.
 */
package androidx.compose.foundation.text.input.internal;

import java.util.function.IntConsumer;

public final class c_2 implements Runnable {
    public final IntConsumer b;
    public final int a;
    public final int c;

    /**
     * Fields are filled in an order that differs from the parameters: kind goes to a and value to
     * c.
     */
    public c_2(IntConsumer intConsumer, int value, int kind) {
        this.a = kind;
        this.b = intConsumer;
        this.c = value;
    }

    @Override
    public final void run() {
        int kind = this.a;
        int value = this.c;
        IntConsumer intConsumer = this.b;
        switch (kind) {
            case 0:
                Api34LegacyPerformHandwritingGestureImpl legacyImpl = Api34LegacyPerformHandwritingGestureImpl.INSTANCE;
                intConsumer.accept(value);
                return;
            default:
                Api34PerformHandwritingGestureImpl impl = Api34PerformHandwritingGestureImpl.INSTANCE;
                intConsumer.accept(value);
                return;
        }
    }
}
