/*
 * Checks the creator tooltip onboarding against the app's real datastore. A first state holder
 * shows the onboarding and stores its completion. A second holder built afterwards on the same
 * datastore stays hidden.
 */
package welvivia

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.onboarding.Onboarding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.solbeno.glaad.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The creator's tooltip onboarding shows on the first visit only: completing it is stored. */
@RunWith(RobolectricTestRunner::class)
class CreatorTooltipOnboardingTest {
    private val component = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent
    private val datastore = component.tooltipOnboardingsDatastore.get()

    /** The overlay's fade runs on frames; this clock hands out 16 ms frames at once. */
    private val frames = object : MonotonicFrameClock {
        var nanos = 0L
        // onFrame receives the time from before the increment, so successive frames read 0, 16 000
        // 000, 32 000 000 ns and so on. No time passes between them.
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(nanos.also { nanos += 16_000_000 })
    }

    @Test
    fun theCreatorOnboardingShowsOnceAndNotAfterItIsCompleted() = runBlocking(frames) {
        withTimeout(20_000) {
            val first = TooltipOnboardingsStateHolder(datastore, mutableStateOf<Onboarding>(Onboarding.NoOnboarding))
            first.onCreatorScreenLoaded()
            assertEquals(Onboarding.OnboardingShowing, first.onboardingState.value)
            assertTrue(first.isVisible)

            first.onCreatorOnboardingCompleted()
            assertEquals(Onboarding.NoOnboarding, first.onboardingState.value)
            assertTrue(datastore.getCreatorOnboardingFlow().first())

            // Both holders start from NoOnboarding, so only the stored completion keeps this one
            // from showing.
            val next = TooltipOnboardingsStateHolder(datastore, mutableStateOf<Onboarding>(Onboarding.NoOnboarding))
            next.onCreatorScreenLoaded()
            assertEquals(Onboarding.NoOnboarding, next.onboardingState.value)
            assertEquals(false, next.isVisible)
        }
    }
}
