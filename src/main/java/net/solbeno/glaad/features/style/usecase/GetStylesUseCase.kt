/*
 * Supplies image styles from a shared state holder when it already has a value, and otherwise
 * fetches them from the repository and stores the result. observeStyles wraps one fetch as a
 * single PagingData emission and turns a failed fetch into a thrown error.
 */
package net.solbeno.glaad.features.style.usecase

import androidx.paging.PagingData
import auth.AuthApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import image.generation.model.ImageStyle2 as ImageStyle
import app.images.continuations.ImagesRepository
import result.Outcome
import app.flows.StyleStateHolder
import java.io.IOException

class GetStylesUseCase(
    val authApi: AuthApi,
    private val repository: ImagesRepository,
    private val cache: StyleStateHolder,
) {
    suspend fun fetchStyles(): Outcome<List<ImageStyle>> {
        // Only the holder's current value is read. A non-null value is returned as is, with no
        // repository request.
        val cachedStyles = cache.styles.first()
        if (cachedStyles != null) {
            Logger2.debug("Using cached styles")
            return Outcome.Success(cachedStyles)
        }
        Logger2.debug("No styles in cache - fetching")
        val res = repository.fetchImageStyles()
        if (res is Outcome.Success) {
            // Only successes are cached, keyed by style id, so after a failure the next call
            // fetches again. If two styles share an id, the later one wins.
            cache.stateFlow.value = res.value.associateBy { it.id }
        }
        return res
    }

    /**
     * Emits the styles once as paging data; a failed fetch is logged and thrown.
     */
    fun observeStyles() =
        flow { emit(fetchStyles()) }
            .onEach { styles ->
                if (styles is Outcome.Failure) {
                    Logger2.error(StylesNotFetchedException(styles.error))
                    // The fallback IOException is used when the failure carries no error of its
                    // own.
                    throw styles.error ?: IOException("Failed to get image styles")
                }
            }
            .filterIsInstance<Outcome.Success<List<ImageStyle>>>()
            .map { it.value }
            .map { PagingData.from(it) }

    class StylesNotFetchedException(cause: Throwable?) :
        IOException("Failed to fetch image styles", cause)
}
