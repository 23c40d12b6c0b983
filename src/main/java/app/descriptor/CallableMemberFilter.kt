package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

/**
 * Function object that applies [NotificationHelper.overridesBuiltinMember] to a descriptor.
 */
object CallableMemberFilter : (CallableMemberDescriptor) -> Boolean {
    /**
     * Lets the built-in override check be passed wherever a descriptor predicate is expected.
     */
    override fun invoke(descriptor: CallableMemberDescriptor): Boolean =
        NotificationHelper.overridesBuiltinMember(descriptor)
}
