package serializers

import p9.e1_2
import p9.q0_2

fun <T> listSerializer(elementSerializer: l9.d<T>) = p9.d(elementSerializer, 0)

fun <K, V> mapEntrySerializer(
    keySerializer: l9.d<K>,
    valueSerializer: l9.d<V>
) = q0_2(keySerializer, valueSerializer)

fun <T> l9.d<T>.nullable(): l9.d<T?> {
    // The serializer already handles null values
    if (descriptor.b()) return this as l9.d<T?>
    // Reached only when the check above fails, so a serializer is never wrapped twice.
    return e1_2(
        this
    )
}
