/*
 * Thin helpers over kotlinx.serialization builtins. The nullable extension lifts a serializer to
 * accept null and returns it unchanged when it already does.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.nullable

fun <T> listSerializer(elementSerializer: KSerializer<T>) = ListSerializer(elementSerializer)

fun <K, V> mapEntrySerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
) = MapEntrySerializer(keySerializer, valueSerializer)

@Suppress("UNCHECKED_CAST")
fun <T> KSerializer<T>.nullable(): KSerializer<T?> {
    // The serializer already handles null values
    if (descriptor.isNullable) return this as KSerializer<T?>
    // Casting to Any lets the builtin nullable property, which needs a non-null type, apply to an
    // unbounded T.
    return (
        this as KSerializer<Any>
    ).nullable as KSerializer<T?>
}
