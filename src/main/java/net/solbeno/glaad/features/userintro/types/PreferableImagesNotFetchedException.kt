/*
 * Wraps a failed preferable-images fetch in an IOException, keeping the original cause.
 */
package net.solbeno.glaad.features.userintro.types

import java.io.IOException

class PreferableImagesNotFetchedException(throwable: Throwable) :
    IOException("Failed to fetch preferable images", throwable)
