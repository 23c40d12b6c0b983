package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

/**
 * The state of an image's upscale.
 */
@Serializable
data class UpscaleStatusResponse(val status: Status) {
    @Serializable
    enum class Status {
        SUCCESS,
        ERROR,
        GENERATING,
    }
}
