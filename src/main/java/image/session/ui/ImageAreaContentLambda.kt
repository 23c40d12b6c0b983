/*
 * Shows ImagePager with a zoom state built from the holder's scope and density.
 */
package image.session.ui

import androidx.compose.runtime.Composable

@Composable
fun ImageAreaContentLambda(holder: ImageHistoryStateHolder, imageState: ImageSessionStateHolder) {
    ImagePager(ZoomLayoutStateHolder(holder.coroutineScope, holder.density), imageState)
}
