/*
 * Calls the auto-fill use case on a prompt list after logging in through the test graph and checks
 * which result variant comes back. The first test checks which categories are added and where
 * entries end up. The second stops the stub after logging in, so the request fails and the use
 * case has to report that as a result value.
 */
package net.solbeno.glaad.features.creator.usecase

import app.suggestions.CreateTestGraph
import backend.stub.BackendStub
import image.generation.model.DomainPromptCategory
import image.generation.model.PromptEntry2
import net.solbeno.glaad.features.creator.usecase.AutoFillPromptUseCase.AutoFillPromptResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoFillPromptUseCaseTest {
    private val graph = CreateTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun autoFillAddsTheMissingCategoriesAndKeepsNegativeEntriesLast() = graph.auth.run {
        graph.logIn()
        val subject = PromptEntry2("a cat", null, 0, DomainPromptCategory.SUBJECT)
        // A null category marks this as the entry that has to stay at the end.
        val negative = PromptEntry2("blurry", null, 0, null)

        // With a SUBJECT entry present, auto-fill adds SCENE and AESTHETICS. The two given entries
        // plus the two new ones make the 4 entries checked below.
        val result = graph.autoFill.autoFill(arrayListOf(subject, negative)) as AutoFillPromptResult.PromptAutoFilled

        assertEquals(listOf(DomainPromptCategory.SCENE, DomainPromptCategory.AESTHETICS), result.newEntries.map { it.category })
        assertEquals(subject.text, result.allEntries.first().text)
        // The negative entry is the same object, placed after the added entries.
        assertEquals(negative, result.allEntries.last())
        assertEquals(4, result.allEntries.size)
    }

    @Test
    fun aFailedRequestGivesTheFailureResult() = graph.auth.run {
        // not logged in: the service waits for tokens, so log in and then stop the server
        graph.logIn()
        BackendStub.stop()

        val result = graph.autoFill.autoFill(arrayListOf(PromptEntry2("a cat", null, 0, DomainPromptCategory.SUBJECT)))

        // The failure comes back as a result object compared by equality; no exception escapes
        // autoFill.
        assertEquals(AutoFillPromptResult.AutoFillingPromptFailed, result)
    }
}
