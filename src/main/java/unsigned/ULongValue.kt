/*
 * Represents an unsigned long constant kept in a signed Long. Its type is the ULong class found
 * across the module's dependencies. If that class is missing, the type is an error type instead.
 */
package unsigned

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt.findClassAcrossModuleDependencies
import kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant as UnsignedValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

public class ULongValue(value: Long) : UnsignedValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = findClassAcrossModuleDependencies(module, StandardNames.FqNames.uLong)?.defaultType
            ?: ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "ULong")

    /**
     * The signed Long is printed unchanged, so a value of -1 prints as -1.toULong().
     */
    override fun toString(): String = "${value}.toULong()"
}
