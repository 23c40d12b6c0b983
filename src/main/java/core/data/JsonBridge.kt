/*
 * Supplies a Retrofit converter factory that encodes and decodes bodies with this Json under the
 * application/json media type. It also converts plain Kotlin and Android values recursively into
 * JsonElement trees.
 */
package core.data

import android.os.Bundle
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

fun Json.toJsonRequestBody(): Converter.Factory {
    val mediaType: MediaType = "application/json".toMediaType()
    return asConverterFactory(mediaType)
}

@Suppress("NAME_SHADOWING")
fun Any?.toJsonElement(): JsonElement = when (this) {
    // Map keys become strings via toString, so a null key turns into "null", and keys with equal
    // text collapse to the last entry. A Bundle is turned into a map of its keys and then
    // converted the same way. Any unlisted type throws IllegalStateException.
    null -> JsonNull
    is JsonElement -> this
    is Number -> JsonPrimitive(this)
    is String -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Collection<*> -> JsonArray(this.map { it.toJsonElement() })
    is Map<*, *> -> (entries).associateBy({ it.key.toString() }, { it.value.toJsonElement() }).let { JsonObject(it) }
    is Bundle -> keySet().associateWith { get(it).toJsonElement() }.toJsonElement()
    is Enum<*> -> JsonPrimitive(this.name)
    else -> error("Unsupported type ${this?.javaClass?.simpleName}. Serialize using Json::encodeToString instead.")
}
