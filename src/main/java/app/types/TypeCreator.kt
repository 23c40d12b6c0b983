package app.types

import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializerOrNull
import kotlinx.serialization.modules.SerializersModule

/*
    Resolves a serializer for a KType, checking the serializer caches before the module.
 */
object TypeCreator {
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalSerializationApi::class)
    fun createType(
        flowCacheContext: SerializersModule,
        kType: KType,
        useBuiltinSerializers: Boolean
    ): KSerializer<Any>? {
        // The module's lookup checks the built-in serializers, its caches and contextual ones in turn.
        return flowCacheContext.serializerOrNull(kType) as KSerializer<Any>?
    }
}
