/*
 * Decodes a PromptImage from JSON with AppJson and checks how ServiceModelMapper turns each status
 * into an ImageGenState. A completed image maps to a full domain image, an error whose message
 * names nsfw maps to GeneratedNsfw, any other error maps to GenerationError, and a generating
 * image maps to Generating. An unknown ratio is rejected. A separate check maps the upscale
 * statuses to ImageGenStatus.
 */
package app.mapper

import ai.GenerationParameters
import app.imagegen2.ImageGenState
import app.imagegen2.ImageGenStatus
import image.generation.model.AspectRatio
import kotlinx.serialization.decodeFromString
import net.solbeno.glaad.core.models.prompt.PromptCategory
import net.solbeno.glaad.data.service.model.PromptImage
import net.solbeno.glaad.data.service.model.UpscaleStatusResponse
import network.AppJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServiceModelMapperTest {

    /**
     * The errorMessage field is added to the JSON only when one is given, and the ratio defaults
     * to 9:16.
     */
    private fun image(status: String, errorMessage: String? = null, ratio: String = "9:16") = AppJson.decodeFromString<PromptImage>(
        """{"id":"img1","sessionId":"s1","imageUrl":"https://cdn/i.png","thumbnailUrl":"https://cdn/t.png",
           "modelMetadata":{"checkpoint":"ck"},"seed":42,"status":"$status"${errorMessage?.let { ",\"errorMessage\":\"$it\"" } ?: ""},
           "input":{"type":"TEXT_TO_IMAGE","prompt":[{"word":"cat","id":"sg1","weight":2,"category":"SUBJECT"}],
                    "negativePrompt":[{"word":"blurry","id":null}],"ratio":"$ratio","numberOfOutputs":2,"styleIds":["anime"]}}"""
    )

    @Test
    fun completedImageMapsToTheDomainImage() {
        val state = ServiceModelMapper.toGenerationState(image("COMPLETED"))

        val generated = (state as ImageGenState.SuccessfullyGenerated).image
        assertEquals("img1", generated.id)
        assertEquals("s1", generated.sessionId)
        assertEquals("ck", generated.checkpoint)
        // The numeric seed 42 comes out as the string "42".
        assertEquals("42", generated.seed)
        val parameters = generated.parameters as GenerationParameters.TextToImageParameters
        // The ratio 9:16 maps to PORTRAIT.
        assertEquals(AspectRatio.PORTRAIT, parameters.ratio)
        assertEquals(2, parameters.outputsCount)
        assertEquals(listOf("anime"), parameters.styleIds)
        assertEquals(PromptCategory.SUBJECT, parameters.prompt.single().category)
        // The prompt word's id becomes its suggestionId.
        assertEquals("sg1", parameters.prompt.single().suggestionId)
        // The negative word has no category in the JSON, so its category stays null.
        assertEquals(null, parameters.negativePrompt.single().category)
    }

    @Test
    fun errorNamingNsfwIsAnNsfwResultOtherErrorsAreErrors() {
        // The same ERROR status gives different states depending on the message text.
        assertEquals(ImageGenState.GeneratedNsfw, ServiceModelMapper.toGenerationState(image("ERROR", "Image is nsfw content")))
        val error = ServiceModelMapper.toGenerationState(image("ERROR", "Worker crashed"))
        // The server message is kept as the message of the cause.
        assertEquals("Worker crashed", (error as ImageGenState.GenerationError).cause?.message)
    }

    @Test
    fun generatingImageIsStillGenerating() {
        assertEquals(ImageGenState.Generating, ServiceModelMapper.toGenerationState(image("GENERATING")))
    }

    /**
     * A ratio outside the known set makes the mapper throw rather than fall back to a default.
     */
    @Test(expected = IllegalArgumentException::class)
    fun unknownRatioIsRejected() {
        ServiceModelMapper.toGenerationState(image("COMPLETED", ratio = "2:1"))
    }

    @Test
    fun upscaleStatusMapsToGenerationStatus() {
        // A status-only JSON body is enough to decode an upscale response.
        fun upscale(status: String) =
            ServiceModelMapper.toUpscaleState(AppJson.decodeFromString<UpscaleStatusResponse>("""{"status":"$status"}"""))
        assertEquals(ImageGenStatus.SuccessfullyGenerated, upscale("SUCCESS"))
        assertEquals(ImageGenStatus.Generating, upscale("GENERATING"))
        assertTrue(upscale("ERROR") is ImageGenStatus.GenerationError)
    }
}
