/*
 * Builds sticker-covered copies of a foreground image and an optional background image, then
 * returns the saved files' URIs. invoke processes the background first, if there is one, and then
 * the foreground. For each image it decodes a mutable bitmap, awaits its sticker, draws the
 * sticker over it and saves the result. Any error becomes StickerResult.Failure, but cancellation
 * is rethrown.
 */
package app.stickers

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.bitmap.BitmapOverlay
import app.di.AppDependencies
import app.generation.usecase.SaveImageToFileUseCase
import core.data.loadBitmap
import kotlinx.coroutines.Deferred
import java.io.IOException
import java.util.concurrent.CancellationException
import log.Logger2

/**
 * Draws stickers onto images and saves the results to files.
 */
class GetImagesWithStickersUseCase(
    val context: Context,
    val stickerComposer: BitmapOverlay,
    val dispatchers: AppDependencies,
    val saveImageToFileUseCase: SaveImageToFileUseCase
) {
    /**
     * backgroundImageUri is null exactly when no background URI was passed in.
     */
    sealed interface StickerResult {
        data class Success(val backgroundImageUri: Uri?, val foregroundImageUri: Uri) : StickerResult
        data object Failure : StickerResult
    }

    /**
     * Decodes the image at [uri], draws the awaited sticker over it and saves the result.
     */
    suspend fun getImageWithStickerUri(
        uri: Uri,
        stickerDeferred: Deferred<Bitmap>
    ): Uri {
        // The bitmap is decoded as mutable because the overlay draws into it in place.
        val imageBitmap = uri.loadBitmap(
            context = context,
            mutable = true
        ) ?: throw IOException("Failed to decode image")
        // Suspends until the sticker producer finishes.
        val stickerBitmap = stickerDeferred.await()
        stickerComposer.overlay(
            output = imageBitmap,
            addedLayer = stickerBitmap
        )
        // The sticker bitmap is consumed here, so the same Deferred cannot supply a usable sticker
        // to a later call.
        stickerBitmap.recycle()
        // A null from saveToFile becomes an IOException, which invoke turns into Failure.
        return saveImageToFileUseCase.saveToFile(bitmap = imageBitmap) ?: throw IOException("Failed to save image to file")
    }

    /**
     * Builds the background and foreground images with their stickers; any failure except cancellation yields [StickerResult.Failure].
     */
    suspend operator fun invoke(
        backgroundUri: Uri?,
        backgroundDeferred: Deferred<Bitmap>?,
        foregroundUri: Uri,
        foregroundDeferred: Deferred<Bitmap>
    ): StickerResult {
        return try {
            StickerResult.Success(
                backgroundImageUri =  backgroundUri?.let { uri ->
                    requireNotNull(backgroundDeferred) // should be non-null because [backgroundUri] is non-null
                    getImageWithStickerUri(
                        uri = uri,
                        stickerDeferred = backgroundDeferred
                    )
                },
                foregroundImageUri =  getImageWithStickerUri(
                    uri = foregroundUri,
                    stickerDeferred = foregroundDeferred
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as
            // Failure.
            throw e
        } catch (e: Throwable) {
            Logger2.error(e, "Failed to get images with stickers")
            StickerResult.Failure
        }
    }
}
