/*
 * Runs the User Messaging Platform consent flow for one activity in two phases. preloadForm checks
 * the consent status early, loads a form and records its progress in formState. requestConsent
 * later uses that state to show the form or return a result. Each callback-based UMP call is
 * turned into a suspend function through suspendCoroutine and a listener object that resumes the
 * continuation once.
 */
package app.ads2

import ads.reward.ShouldServeTestAdsUseCase
import android.app.Activity
import app.descriptor.NotificationHelper
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import app.util.castComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlin.coroutines.suspendCoroutine

class AdsConsentController(val activity: Activity) {

    /**
     * This is written by preloadForm and swapped back to FormNotRequested by requestConsent, and
     * awaitFormOrError suspends on it. Because it is public and mutable, outside code can also
     * change the state the next requestConsent sees.
     */
    val formState = MutableStateFlow<FormState>(FormState.FormNotRequested)
    /**
     * The block casts the activity's component to ConsentDependencies and is passed to
     * NotificationHelper.createSafeLazy. Its value is read only when a consent info update is
     * built.
     */
    private val dependencies = NotificationHelper.createSafeLazy<ShouldServeTestAdsUseCase> {
        (castComponent(ConsentDependencies::class.java, activity) as ConsentDependencies).getConsentComponent()
    }

    /**
     * When skipConsentInfoUpdate is true, the status check is skipped and a form is always loaded.
     * The method ends with formState set to FormNotNeeded, FormLoaded or FailedToLoadForm.
     */
    suspend fun preloadForm(skipConsentInfoUpdate: Boolean) {
        val consentStatus = if (skipConsentInfoUpdate) {
            ConsentStatus.ConsentShouldBeRequested
        } else {
            updateConsentInfoAndCheckStatus()
        }
        when (consentStatus) {
            ConsentStatus.ConsentNotNeeded -> {
                formState.value = FormState.FormNotNeeded
            }

            ConsentStatus.ConsentShouldBeRequested -> {
                // LoadingForm is set before suspending, so a requestConsent that arrives mid-load
                // waits through awaitFormOrError instead of loading a second form.
                formState.value = FormState.LoadingForm
                loadConsentForm()
                    .let {
                        formState.value =
                            if (it == null) FormState.FailedToLoadForm else FormState.FormLoaded(
                                it
                            )
                    }
            }

            ConsentStatus.FailedToCheckConsent -> {
                formState.value = FormState.FailedToLoadForm
            }
        }
    }

    /**
     * Returns true when consent is not needed or a shown form has been dismissed, and false when
     * the check or the load fails.
     */
    suspend fun requestConsent(skipConsentInfoUpdate: Boolean): Boolean {
        // The swap is atomic, so one call uses up the preloaded result. For example, after
        // FormLoaded the first call shows that form, and a second call takes the FormNotRequested
        // path and checks again.
        val oldState = formState.getAndUpdate { FormState.FormNotRequested }
        when (oldState) {
            // Nothing was preloaded, so the whole flow runs inline and formState is not written.
            FormState.FormNotRequested -> {
                when (
                    val consentStatus = if (skipConsentInfoUpdate) {
                        ConsentStatus.ConsentShouldBeRequested
                    } else {
                        updateConsentInfoAndCheckStatus()
                    }
                ) {
                    ConsentStatus.ConsentNotNeeded -> {
                        return true
                    }

                    ConsentStatus.ConsentShouldBeRequested -> {
                        val consentForm = loadConsentForm()
                        if (consentForm != null) {
                            return showForm(consentForm)
                        }
                        return false
                    }

                    ConsentStatus.FailedToCheckConsent -> return false
                }
            }

            // FormNotNeeded comes from a real status check, so true is returned. If the caller
            // asks to skip the update, a form is loaded and shown anyway.
            FormState.FormNotNeeded -> {
                if (!skipConsentInfoUpdate) {
                    return true
                }
                return loadConsentForm()?.let { showForm(it) } ?: false
            }

            FormState.FailedToLoadForm -> {
                return false
            }

            // formState was just reset to FormNotRequested. The wait ends only when the running
            // preloadForm overwrites it with FormLoaded or FailedToLoadForm.
            FormState.LoadingForm -> {
                val consentForm = awaitFormOrError()
                if (consentForm != null) {
                    return showForm(consentForm)
                }
                return false
            }

            is FormState.FormLoaded -> {
                return showForm(oldState.form)
            }
        }
    }

    /**
     * Resumes with the form on success or with null on failure, depending on which of the two
     * listeners the SDK calls.
     */
    private suspend fun loadConsentForm(): ConsentForm? {
        return suspendCoroutine { continuation ->
            UserMessagingPlatform.loadConsentForm(
                activity,
                ConsentFormLoadSuccessListener(continuation),
                ConsentFormLoadFailureListener(this, continuation)
            )
        }
    }

    /**
     * This suspends until formState reaches a final loading state. The safe cast turns
     * FailedToLoadForm into null.
     */
    private suspend fun awaitFormOrError(): ConsentForm? {
        return (
            formState.first { it is FormState.FormLoaded || it is FormState.FailedToLoadForm } as? FormState.FormLoaded
            )?.form
    }

    /**
     * Force-testing is taken from the first value of the test-ads flow. The update's result is
     * mapped to a ConsentStatus by the two info listeners.
     */
    private suspend fun updateConsentInfoAndCheckStatus(): ConsentStatus {
        val params = ConsentRequestParameters.Builder().setConsentDebugSettings(
            ConsentDebugSettings.Builder(activity.applicationContext)
                .setForceTesting(dependencies.value.shouldServeTestAdsFlow().first())
                .build()
        ).build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity.applicationContext)
        return suspendCoroutine { continuation ->
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                ConsentInfoSuccessListener(this, continuation),
                ConsentInfoFailureListener(this, continuation)
            )
        }
    }

    /**
     * Suspends until ConsentDismissListener resumes with its Boolean, which becomes
     * requestConsent's result.
     */
    private suspend fun showForm(consentForm: ConsentForm): Boolean {
        return suspendCoroutine { continuation ->
            consentForm.show(activity, ConsentDismissListener(this, continuation))
        }
    }

    /**
     * An error with code 3 and message x gives [3] "x".
     */
    internal fun formatError(error: FormError) = "[${error.errorCode}] \"${error.message}\""

    sealed interface ConsentStatus {
        data object ConsentNotNeeded : ConsentStatus

        data object ConsentShouldBeRequested : ConsentStatus

        data object FailedToCheckConsent : ConsentStatus
    }

    /**
     * The states preloadForm moves through. Only FormLoaded carries data: the form ready to show.
     */
    sealed interface FormState {
        data object FormNotRequested : FormState

        data object LoadingForm : FormState

        data class FormLoaded(val form: ConsentForm) : FormState

        data object FormNotNeeded : FormState

        data object FailedToLoadForm : FormState
    }

    /**
     * This is the interface the activity's component is cast to, so the test-ads use case can be
     * reached.
     */
    interface ConsentDependencies {
        fun getConsentComponent(): ShouldServeTestAdsUseCase
    }
}
