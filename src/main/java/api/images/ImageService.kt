/*
 * Declares the HTTP endpoints the app calls for image styles, stored images, creation sessions,
 * image generation, upscaling, prompt suggestions, user preferences and feedback; Retrofit builds
 * the implementation from the annotations. Every method is a suspend function, so a caller awaits
 * the response inside a coroutine. Most methods return an ApiResult whose second type argument is
 * Unit, while the two paged listings return Page directly. Upscaling takes two calls: upscaleImage
 * answers only with Unit, and the progress for an image is read afterwards through
 * getUpscaleStatus with that image's id.
 */
package api.images

import app.suggestions.PromptSortMode
import image.generation.model.DomainPromptCategory
import model.Page
import net.solbeno.glaad.data.service.model.AddImageToSessionRequest
import net.solbeno.glaad.data.service.model.CreationsSessionSummary
import net.solbeno.glaad.data.service.model.GenerateImageRequest
import net.solbeno.glaad.data.service.model.GenerateImageResponse
import net.solbeno.glaad.data.service.model.ImageStyle
import net.solbeno.glaad.data.service.model.PreferableImagesResponse
import net.solbeno.glaad.data.service.model.PromptImage
import net.solbeno.glaad.data.service.model.PromptRequestBody
import net.solbeno.glaad.data.service.model.PromptSuggestionsResponse
import net.solbeno.glaad.data.service.model.SetUserPreferencesRequest
import net.solbeno.glaad.data.service.model.SubmitUserFeedbackRequest
import net.solbeno.glaad.data.service.model.UpscaleImageRequest
import net.solbeno.glaad.data.service.model.UpscaleStatusResponse
import network.ApiResult
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ImageService {

    /**
     * The thumbnail width and height are sent as query values with the request, here and in the
     * other listing calls.
     */
    @GET("v1/styles")
    suspend fun getImageStyles(
        @Query("thumbWidth") thumbnailWidth: Int,
        @Query("thumbHeight") thumbnailHeight: Int,
    ): ApiResult<List<ImageStyle>, Unit>

    @GET("v1/images")
    suspend fun getImages(
        @Query("creationSessionId") sessionId: String?,
        @Query("upscaled") upscaled: Boolean?,
        @Query("page") pageIndex: Int,
        @Query("size") pageSize: Int,
        @Query("thumbWidth") thumbnailWidth: Int,
        @Query("thumbHeight") thumbnailHeight: Int,
    ): Page<PromptImage>

    @Multipart
    @POST("v1/images")
    suspend fun addImageToSession(
        @Part("payload") request: AddImageToSessionRequest,
        @Part file: MultipartBody.Part,
    ): ApiResult<PromptImage, Unit>

    /**
     * The imageId is placed into the path and URL-encoded by Retrofit; the result carries no body
     * on success.
     */
    @DELETE("v1/images/{imageId}")
    suspend fun deleteImage(
        @Path("imageId") imageId: String,
    ): ApiResult<Unit, Unit>

    /**
     * Unlike most calls here, this returns Page directly, so there is no ApiResult wrapper for the
     * caller to inspect.
     */
    @GET("v1/creation-sessions")
    suspend fun getCreationSessions(
        @Query("page") pageIndex: Int,
        @Query("size") pageSize: Int,
        @Query("thumbWidth") thumbnailWidth: Int,
        @Query("thumbHeight") thumbnailHeight: Int,
    ): Page<CreationsSessionSummary>

    /**
     * file and maskFile are optional: a null part is left out of the request (text-to-image sends
     * neither, image-to-image only file).
     */
    @Multipart
    @POST("v1/images/generate")
    suspend fun generateImage(
        @Part("payload") request: GenerateImageRequest,
        @Part file: MultipartBody.Part?,
        @Part maskFile: MultipartBody.Part?,
    ): ApiResult<GenerateImageResponse, Unit>

    /**
     * isDraft is always sent, since it is a non-null Boolean, and the result has the same type as
     * generateImage.
     */
    @POST("v1/images/{imageId}/reroll")
    suspend fun rerollImage(
        @Path("imageId") imageId: String,
        @Query("isDraft") isDraft: Boolean,
    ): ApiResult<GenerateImageResponse, Unit>

    @GET("v1/images/{imageId}")
    suspend fun getImage(
        @Path("imageId") imageId: String,
    ): ApiResult<PromptImage, Unit>

    @POST("v1/users/me/preferences")
    suspend fun setUserPreferences(
        @Body request: SetUserPreferencesRequest,
    ): ApiResult<Unit, Unit>

    @GET("v1/onboarding-images")
    suspend fun getOnboardingImages(
        @Query("thumbWidth") thumbnailWidth: Int,
        @Query("thumbHeight") thumbnailHeight: Int,
    ): ApiResult<PreferableImagesResponse, Unit>

    /**
     * Each null argument is left out of the query; category and sortMode are converted to strings
     * when they are not null.
     */
    @GET("v1/prompt-suggestions")
    suspend fun getPromptSuggestions(
        @Query("category") category: DomainPromptCategory?,
        @Query("size") size: Int?,
        @Query("sortMode") sortMode: PromptSortMode?,
    ): ApiResult<PromptSuggestionsResponse, Unit>

    /**
     * The response has the same type as the request body.
     */
    @POST("v1/prompt-suggestions/complete-prompt")
    suspend fun completePrompt(
        @Body request: PromptRequestBody,
    ): ApiResult<PromptRequestBody, Unit>

    /**
     * Only Unit comes back; the upscale status must be fetched through getUpscaleStatus.
     */
    @POST("v1/images/upscale")
    suspend fun upscaleImage(
        @Body request: UpscaleImageRequest,
    ): ApiResult<Unit, Unit>

    @GET("v1/images/{imageId}/upscale-status")
    suspend fun getUpscaleStatus(
        @Path("imageId") imageId: String,
    ): ApiResult<UpscaleStatusResponse, Unit>

    @POST("v1/users/me/feedback")
    suspend fun submitFeedback(
        @Body request: SubmitUserFeedbackRequest,
    ): ApiResult<Unit, Unit>
}
