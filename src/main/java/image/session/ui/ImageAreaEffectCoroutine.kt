/*
 * Suspends while running the history holder's execute and returns its result.
 */
package image.session.ui

internal suspend inline fun imageAreaEffect(holder: ImageHistoryStateHolder) = holder.execute()
