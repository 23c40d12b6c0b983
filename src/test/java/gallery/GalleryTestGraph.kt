package gallery

import ai.GenerationParameters.TextToImageParameters
import ai.PromptImage2
import ai.SessionAction
import app.gallery.provideGalleryService
import app.mapper.ServiceModelMapper
import app.screen.ScreenMetrics
import app.suggestions.CreateTestGraph
import appconfig.BackendUrl
import auth.BearerRefreshTokenAuthenticator
import backend.stub.BackendStub
import gallery.repository.GalleryRepository
import generation.GenerationResult
import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2
import kotlinx.coroutines.flow.flow
import net.solbeno.glaad.core.models.prompt.PromptCategory
import network.AppJson
import network.logging.DefaultHeaderInterceptor
import okhttp3.MediaType.Companion.toMediaType
import result.mapping.ApiResultConverterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The explore and session objects joined as the app joins them, against the backend stand-in. */
class GalleryTestGraph {
    val create = CreateTestGraph()
    val auth = create.auth
    val galleryApi = flow {
        provideGalleryService(
            BackendUrl.baseUrl, listOf(AppJson.asConverterFactory("application/json".toMediaType())),
            listOf(ApiResultConverterFactory()), auth.gidResolver, auth.authApi, auth.clientProvider,
            BearerRefreshTokenAuthenticator(auth.authApi, auth.repository, auth.deviceIds, auth.gidResolver, auth.dispatchers),
            DefaultHeaderInterceptor(auth.buildInfo),
        )
    }
    val repository = GalleryRepository(galleryApi, auth.dispatchers, ServiceModelMapper, ScreenMetrics(auth.context))

    /** Generates [outputs] images from the prompt words into a new session (or [session]). */
    suspend fun generate(vararg words: String, outputs: Int = 1, session: SessionAction = SessionAction.CreateNewSession): GenerationResult.GeneratedIntoSession {
        var ids = emptyList<String>()
        val result = create.generateFromText(
            TextToImageParameters(words.map { PromptEntry2(it, null, 0, PromptCategory.SUBJECT) }, emptyList(), outputs, emptyList(), AspectRatio.SQUARE),
            session,
        ) { ids = it } as GenerationResult.GeneratedIntoSession
        startedIds = ids
        return result
    }

    /** The image ids of the last generation. */
    var startedIds = emptyList<String>()

    /** Generates one image per prompt word and features it; returns the featured images as the gallery serves them. */
    suspend fun featured(vararg words: String): List<PromptImage2> {
        words.forEach { BackendStub.markFeatured(generate(it).imageId) }
        return repository.getImages(0, 16).results
    }
}
