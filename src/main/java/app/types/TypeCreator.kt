package app.types

import a9.m_2
import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.SerializersModule
import app.types.l_2
import p9.k1_2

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
        val kClass = k1_2.c(kType)
        val markedNullable = kType.isMarkedNullable
        
        val typeArgsKType = kType.arguments.map { kTypeProjection ->
            val projectedType = kTypeProjection.type
            // A star projection has no type, so require throws IllegalArgumentException here
            // rather than returning null.
            require(projectedType != null) { "Star projections in type arguments are not allowed, but had $projectedType" }
            projectedType
        }
        
        // Lookups are split by nullability and by whether type arguments exist. Any hit skips the
        // module entirely.
        val existingSerializer = if (typeArgsKType.isEmpty()) {
            if (markedNullable) {
                l_2.b_5.a(kClass)
            } else {
                l_2.a_5.a(kClass)
            }
        } else {
            if (markedNullable) {
                l_2.d_3.a(kClass, typeArgsKType).getOrNull()
            } else {
                l_2.c_4.a(kClass, typeArgsKType).getOrNull()
            }
        }
        
        val result = existingSerializer ?: run {
            if (typeArgsKType.isEmpty()) {
                val serializer = flowCacheContext.getContextual(kClass, emptyList())
                return@run serializer
            }
            
            // If any argument serializer cannot be resolved, the whole lookup returns null.
            val typeArgsSerializers =
                m_2.M(flowCacheContext, typeArgsKType, useBuiltinSerializers) ?: return null
            
            val parametrized = m_2.G(
                kClass,
                typeArgsSerializers,
                {
                    // Indexing [0] is safe because the no-argument case has already returned.
                    typeArgsKType[0].classifier
                }
            )
            
            if (parametrized != null) return@run parametrized
            
            val serializer = flowCacheContext.getContextual(kClass, typeArgsSerializers)
            serializer
        }
        
        if (result == null) {
            return null
        }
        
        // Nullability is applied here for every source, including module results.
        return if (markedNullable) {
            result.nullable as KSerializer<Any>
        } else {
            result
        }
    }
}
