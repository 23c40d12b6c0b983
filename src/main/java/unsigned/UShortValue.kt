/*
 * Represents an unsigned short constant kept in a signed Short. Its type is the UShort class found
 * across the module's dependencies. If that class is absent, the type is an error type instead.
 */
package unsigned

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt.findClassAcrossModuleDependencies
import kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant as UnsignedValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

public class UShortValue(value: Short) : UnsignedValue<Short>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = findClassAcrossModuleDependencies(module, StandardNames.FqNames.uShort)?.defaultType
            ?: ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UShort")

    /**
     * The Short is widened to Int and keeps its sign, so a value of -1 prints as -1.toUShort().
     */
    override fun toString(): String = "${value.toInt()}.toUShort()"
}
