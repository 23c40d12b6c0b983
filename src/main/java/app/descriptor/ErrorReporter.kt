package app.descriptor

import descriptors.CallableDescriptor
import descriptors.CallableMemberDescriptor
import reporting.ReportLevel
import reporting.Reporter

/**
 * A [Reporter] bound to a [CallableMemberDescriptor] whose callbacks report nothing.
 *
 * @property descriptor the descriptor this reporter belongs to.
 */
class ErrorReporter(descriptor: CallableMemberDescriptor) : Reporter() {
    /**
     * Exposed as a plain field for Java callers and typed as the wider CallableDescriptor.
     */
    @JvmField
    val descriptor: CallableDescriptor = descriptor

    override fun size() {
        // only reads the error level; nothing is reported
        val level = ReportLevel.ERROR
    }

    /**
     * Nothing is ever buffered, so there is nothing to flush.
     */
    override fun flush() {}
}
