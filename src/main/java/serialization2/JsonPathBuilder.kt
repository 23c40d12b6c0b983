/*
 * Renders a path string from parallel elements and indices arrays, reading slots zero through
 * depth inclusive.
 */
package serialization2

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

internal class JsonPathBuilder {

    var elements: Array<Any?> = arrayOfNulls(0)
    var indices: IntArray = IntArray(0)
    var depth: Int = 0

    object NoValue

    fun buildPath(): String {
        val sb = StringBuilder("$")
        // depth must be below both arrays' sizes. A class descriptor with index 1 followed by a
        // list descriptor with index 3 gives "$.<element 1's name>[3]". Negative indices add
        // nothing, and so does -1 for a list.
        for (i in 0..depth) {
            val element = elements[i]
            if (element is SerialDescriptor) {
                if (element.kind == StructureKind.LIST) {
                    if (indices[i] != -1) sb.append("[").append(indices[i]).append("]")
                } else {
                    if (indices[i] >= 0) {
                        val descriptorName = element.getElementName(indices[i])
                        sb.append(".").append(descriptorName)
                    }
                }
            } else if (element !== NoValue) {
                // Any other value, such as a map key id, is written as ['id'].
                sb.append("['").append(element).append("']")
            }
        }
        return sb.toString()
    }

    override fun toString(): String {
        return buildPath()
    }
}
