/*
 * Logs in on the test graph, sends two image preferences through the use case, and reads back what
 * the backend stored for the single subject.
 */
package userintro2

import ai.ImagePreference2
import app.suggestions.CreateTestGraph
import backend.stub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user intro's image choice: the picked images' ids go to the backend as the user's preferences. */
@RunWith(RobolectricTestRunner::class)
class SetUserImagePreferencesTest {
    private val graph = CreateTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun thePickedImagesAreSentAsTheUsersPreferences() = graph.auth.run {
        graph.logIn()
        // single() also asserts that logging in created exactly one subject.
        val subject = BackendStub.subjects().single()
        val useCase = SetUserImagePreferencesUseCase(graph.suggestionsRepository, graph.auth.dispatchers)

        SetUserImagePreferencesInvoke(useCase, listOf(ImagePreference2("anime", "u1"), ImagePreference2("fantasy", "u2")))()

        // Only the ids are compared, in the order they were given.
        assertEquals(listOf("anime", "fantasy"), BackendStub.preferences(subject))
    }
}
