/*
 * Adapts a two-argument transform to an array-based combine callback. It applies the transform to
 * the first two elements and emits the result.
 */
package flow.operators

class CombineFlowLambda(
    private val transform: suspend (Any?, Any?) -> Any?
) {

    suspend fun invoke(collector: FlowCollector<Any?>, args: Array<Any?>) {
        // The array needs at least two elements, or indexing throws.
        val first = args[0]
        val second = args[1]
        val result = transform(first, second)
        collector.emit(result)
    }

}
