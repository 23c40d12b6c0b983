/*
 * Tests text-to-image generation against BackendStub through the real Retrofit service, after
 * logging in through the auth test graph. signedInRepository logs in first and then builds the
 * service with the graph's client, auth API, refresh authenticator and header interceptor. It
 * wraps the service in ImagesRepository, which GenerateFromTextUseCase and
 * GeneratePromptImageUseCase share. A successful prompt must create a new session that holds the
 * first started image. A prompt the stub blocks must end as the NSFW failure. The stub is stopped
 * after each test.
 */
package app.generation.usecase

import auth.awaitGid
import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import app.images.continuations.ImagesRepository
import app.mapper.ServiceModelMapper
import app.prefs.UserPreferencesDatastore
import app.validity.ListOfValidityFlagsHolder
import feedback.usecase.SubmitFeedbackTriggerEventUseCase
import generation.GenerationResult
import app.screen.ScreenMetrics
import auth.AuthTestGraph
import auth.BearerRefreshTokenAuthenticator
import backend.stub.BackendStub
import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.jsonPrimitive
import net.solbeno.glaad.core.models.prompt.PromptCategory
import network.AppJson
import network.logging.DefaultHeaderInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.di.ServiceModule

@RunWith(RobolectricTestRunner::class)
class GenerateFromTextBackendTest {
    private val graph = AuthTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    private suspend fun signedInRepository(): ImagesRepository {
        // Logging in comes before the service is built, so every later call runs as a signed-in
        // user.
        graph.authApi.logInWithCode(graph.gidResolver.awaitGid())
        val service = ServiceModule.provideGlaadRetrofitService(
            client = graph.clientProvider,
            brushScreen = AppJson,
            authApi = graph.authApi,
            authenticator = BearerRefreshTokenAuthenticator(
                graph.authApi, graph.repository, graph.deviceIds, graph.gidResolver, graph.dispatchers,
            ),
            gidResolver = graph.gidResolver,
            identityInterceptor = DefaultHeaderInterceptor(graph.buildInfo),
            dispatchers = graph.dispatchers,
        )
        return ImagesRepository(service, graph.dispatchers, ServiceModelMapper, ScreenMetrics(graph.context))
    }

    /**
     * Each word becomes a SUBJECT entry with no suggestion id and weight 0, and two outputs are
     * requested.
     */
    private fun prompt(vararg words: String) = TextToImageParameters(
        prompt = words.map { PromptEntry2(it, null, 0, PromptCategory.SUBJECT) },
        negativePrompt = emptyList(),
        outputsCount = 2,
        styleIds = emptyList(),
        ratio = AspectRatio.LANDSCAPE,
    )

    /**
     * Validity flags are shared with the generation use case, so the test can read them after a
     * run.
     */
    private val validity = ListOfValidityFlagsHolder()

    private suspend fun generateFromText(): GenerateFromTextUseCase {
        val repository = signedInRepository()
        return GenerateFromTextUseCase(
            repository,
            graph.dispatchers,
            GeneratePromptImageUseCase(
                repository, validity, graph.dispatchers,
                SubmitFeedbackTriggerEventUseCase(UserPreferencesDatastore(graph.context), graph.dispatchers),
            ),
        )
    }

    @Test
    fun textGenerationEndsInANewSessionWithItsImage() = graph.run {
        var startedIds = emptyList<String>()

        // The trailing lambda receives the ids of the images that were started.
        val result = generateFromText()(prompt("cat"), SessionAction.CreateNewSession) { startedIds = it }

        val session = result as GenerationResult.GeneratedIntoSession
        // Two ids, one for each requested output.
        assertEquals(2, startedIds.size)
        assertEquals(startedIds.first(), session.imageId)
        // The stub's stored record for the image must name the same session the result returned.
        assertEquals(session.sessionId, BackendStub.images().getValue(session.imageId)["sessionId"]?.jsonPrimitive?.content)
        // After a successful generation the flags no longer validate.
        assertEquals(false, validity.validate())
    }

    @Test
    fun blockedPromptEndsAsNsfwFailure() = graph.run {
        // The stub rejects this prompt, and the use case maps that rejection to NsfwCreation
        // rather than a generic failure.
        val result = generateFromText()(prompt("nude"), SessionAction.CreateNewSession) {}

        assertEquals(GenerationResult.GenerationFailure.NsfwCreation, result)
    }
}
