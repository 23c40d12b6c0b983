/*
 * Lazy sequence that maps each element of a source sequence through a function as it is read. Each
 * iterator call opens a fresh source iterator, and the transformer runs once per next call, so
 * iterating again applies it again.
 */
package app.transform

class TransformingSequence<T, R>(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> {
        return TransformingIterator(this)
    }

    private class TransformingIterator<T, R>(sequence: app.transform.TransformingSequence<T, R>) : Iterator<R> {
        private val sequence: app.transform.TransformingSequence<T, R>

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun next(): R {
            return sequence.transformer.invoke(iterator.next())
        }

        private val iterator: Iterator<T>

        init {
            this.sequence = sequence
            iterator = sequence.sequence.iterator()
        }
    }
}
