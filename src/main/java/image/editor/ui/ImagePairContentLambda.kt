/*
 * Shows an optional background image and a required foreground image, both filling the available
 * space, centred and fitted. The background is emitted first, so in a layout that overlaps its
 * children the foreground draws over it. Each request uses its own URL as the placeholder
 * memory-cache key, so an image already cached under that key is shown while loading.
 */
package image.editor.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun ImagePairContentLambda(pair: Pair<String?, String>) {
    val context = LocalContext.current

    pair.first?.let { backgroundBitmapUrl ->
        AsyncImage(
            model =
                ImageRequest.Builder(context)
                    .data(backgroundBitmapUrl)
                    .placeholderMemoryCacheKey(backgroundBitmapUrl)
                    .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }

    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(pair.second)
            .placeholderMemoryCacheKey(pair.second)
            .build(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize(),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit
    )
}
