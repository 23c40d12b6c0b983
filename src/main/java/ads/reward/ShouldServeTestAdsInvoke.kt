/*
 * Test ads are served only when they are enabled and either the consent flag or the debug flag is
 * set.
 */
package ads.reward

class ShouldServeTestAdsInvoke {

    suspend operator fun invoke(
        testAdsEnabled: Boolean,
        testAdsConsentState: Boolean,
        isDebug: Boolean,
    ): Boolean {
        return testAdsEnabled && (testAdsConsentState || isDebug)
    }

}
