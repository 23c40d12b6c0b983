/*
 * Builds a cross-fade animation from an image request's result and hands it to a TransitionTarget.
 * Factory picks between this transition and DefaultTransition, so only successful results not
 * served from the memory cache get the cross-fade. transition() first calls onStart on the target.
 * It then wraps the result's drawable in a CrossfadeDrawable with no start drawable and routes it
 * to onSuccess or onError by result type. Factory equality depends on its two settings.
 */
package imagetransition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A transition that cross-fades to the drawable of the [ImageResult].
 *
 * @property durationMillis The duration of the cross-fade transition in milliseconds.
 * @property preferExactIntrinsicSize Set 'true' to always cross-fade exactly between
 *  the [Drawable.getIntrinsicWidth] and [Drawable.getIntrinsicHeight] of the result.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    private val durationMillis: Int,
    private val preferExactIntrinsicSize: Boolean,
) : Transition2 {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        target.onStart()

        // With start null, the fade runs from nothing to the result's drawable; fadeStart is false
        // only for a sampled SuccessResult.
        val drawable = CrossfadeDrawable(
            start = null,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isSampled,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )
        // A result that is neither a success nor an error reaches neither callback, although
        // onStart has already run.
        if (result is SuccessResult) {
            target.onSuccess(drawable)
        } else if (result is ErrorResult) {
            target.onError(drawable)
        }
    }

    class Factory @JvmOverloads constructor(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition2.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition2 {
            if (result !is SuccessResult) return DefaultTransition(target, result)

            // A memory-cache hit gets no animation: a SuccessResult with MEMORY_CACHE yields
            // DefaultTransition, while one from DISK yields a cross-fade.
            return if (result.dataSource == DataSource.MEMORY_CACHE) {
                DefaultTransition(target, result)
            } else {
                CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Factory) return false
            return durationMillis == other.durationMillis &&
                    preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            // With durationMillis 100 and false, this gives 31*100 + 1237 = 4337.
            return 31 * durationMillis + preferExactIntrinsicSize.hashCode()
        }
    }
}
