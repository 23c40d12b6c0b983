package app.startup

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appconfig.ApplicationInitializer
import app.auth.deviceid.GidSource
import app.di.AppDependencies
import auth.AuthApi
import auth.state.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.solbeno.glaad.data.usecase.AutoRefreshAccountDetailsUseCase
import tos.login.LogInIfNeededUseCase

class AuthAppHook(
    private val authApi: AuthApi,
    private val autoRefreshAccountDetailsUseCase: AutoRefreshAccountDetailsUseCase,
    private val gidResolver: GidSource,
    dispatchers: AppDependencies,
    private val logInIfNeeded: LogInIfNeededUseCase,
) : ApplicationInitializer, DefaultLifecycleObserver {

    private var observeJob: Job? = null
    private val scope = CoroutineScope(dispatchers.mainDispatcher)
    override fun initialize(app: Application) {
        // ProcessLifecycleOwner calls onCreate once, and onStart/onStop each time the whole app
        // enters or leaves the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // This job is not kept in observeJob, so onStop does not cancel it.
        scope.launch {
            autoRefreshAccountDetailsUseCase.invoke()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Every return to the foreground restores the session with the gid current at that moment.
        // The job is cancelled in onStop, so a restore still running when the app is backgrounded
        // is abandoned. With no stored session, the anonymous login follows once the terms are
        // accepted, whichever screen shows then.
        observeJob = scope.launch {
            val restored = gidResolver.getGidFlow().first().value.let { authApi.restoreSession(it) }
            if (restored is AuthState.LoggedOut) logInIfNeeded()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        observeJob?.cancel()
        observeJob = null
    }
}
