/*
 * Declares the Retrofit endpoints the gallery uses: a paged GET of featured images with thumbnail
 * size values, and a POST that records a remix of one image.
 */
package gallery.repository

import core.data.ApiResult
import model.Page
import net.solbeno.glaad.data.service.model.PromptImage
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {
    @GET("v1/featured-ai-images")
    suspend fun fetchFeaturedImages(
        @Query("page") pageIndex: Int,
        @Query("size") pageSize: Int,
        @Query("thumbWidth") thumbnailWidth: Int,
        @Query("thumbHeight") thumbnailHeight: Int
    ): Page<PromptImage>

    /**
     * Both type arguments are nullable here, and GalleryRepository casts them to non-null before
     * converting.
     */
    @POST("v1/images/{imageId}/remixes")
    suspend fun incrementRemixCounter(
        @Path("imageId") imageId: String
    ): ApiResult<Unit?, Unit?>
}
