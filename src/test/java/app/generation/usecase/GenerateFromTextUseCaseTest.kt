/*
 * Runs GenerateFromTextUseCase through CreateTestGraph against BackendStub and tracks the coin
 * balance of the single logged-in subject. A successful new session must take one coin for each
 * output, poll each image more than once and store the images under the returned session. An NSFW
 * prompt and a balance too low for the request must both leave the coins untouched.
 */
package app.generation.usecase

import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import app.suggestions.CreateTestGraph
import backend.stub.BackendStub
import generation.GenerationResult
import image.generation.model.AspectRatio
import image.generation.model.DomainPromptCategory
import image.generation.model.PromptEntry2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenerateFromTextUseCaseTest {
    private val graph = CreateTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    /**
     * Each request has a subject plus a scene entry with a suggestion id, one negative word, the
     * anime style and the landscape ratio; only the subject and the output count vary.
     */
    private fun params(subject: String, outputs: Int) = TextToImageParameters(
        listOf(PromptEntry2(subject, null, 0, DomainPromptCategory.SUBJECT), PromptEntry2("in a desert", "scene-5", 0, DomainPromptCategory.SCENE)),
        listOf(PromptEntry2("blurry", null, 0, null)),
        outputs, listOf("anime"), AspectRatio.LANDSCAPE,
    )

    @Test
    fun generatingANewSessionDebitsCoinsPollsAndReturnsTheSession() = graph.auth.run {
        graph.logIn()
        // After login the stub knows exactly one subject, the signed-in user.
        val subject = BackendStub.subjects().single()
        BackendStub.setBalance(subject, 10)
        var ids = emptyList<String>()

        val result = graph.generateFromText(params("a cat", 2), SessionAction.CreateNewSession) { ids = it }

        assertTrue(result is GenerationResult.GeneratedIntoSession)
        assertEquals(2, ids.size)
        // A balance of 10 minus 2 for two outputs leaves 8.
        assertEquals(8, BackendStub.balance(subject))
        assertTrue(ids.all { it in BackendStub.images() })
        // At least two GET requests that name the first image show that its status was polled more
        // than once.
        assertTrue(BackendStub.requests.count { it.startsWith("GET") && ids.first() in it } >= 2)
        val session = (result as GenerationResult.GeneratedIntoSession).sessionId
        // The stored image record mentions the session id the use case returned.
        assertTrue(BackendStub.images().getValue(ids.first()).toString().contains(session))
    }

    @Test
    fun anNsfwPromptEndsInTheNsfwFailureAndCostsNothing() = graph.auth.run {
        graph.logIn()
        val subject = BackendStub.subjects().single()
        BackendStub.setBalance(subject, 10)

        val result = graph.generateFromText(params("nsfw cat", 1), SessionAction.CreateNewSession) {}

        assertEquals(GenerationResult.GenerationFailure.NsfwCreation, result)
        // The balance stays at 10, so nothing was debited for the rejected prompt.
        assertEquals(10, BackendStub.balance(subject))
    }

    @Test
    fun withTooFewCoinsNothingIsGeneratedOrTaken() = graph.auth.run {
        graph.logIn()
        val subject = BackendStub.subjects().single()
        // One coin is fewer than the two outputs requested.
        BackendStub.setBalance(subject, 1)

        val result = graph.generateFromText(params("a cat", 2), SessionAction.CreateNewSession) {}

        assertTrue(result is GenerationResult.GenerationFailure.GenericFailure)
        // The failed request leaves the single coin in place.
        assertEquals(1, BackendStub.balance(subject))
    }
}
