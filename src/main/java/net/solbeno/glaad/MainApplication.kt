/*
 * Application class that installs MultiDex once the base context is attached, then runs SafeDK's
 * startup hook before the injecting superclass's onCreate. After that it plants a
 * Crashlytics-backed Timber tree and calls initialize on each injected ApplicationInitializer.
 */
package net.solbeno.glaad

import android.content.Context
import android.support.multidex.MultiDex
import app.di.AppDependencies
import app.di2.InjectingApplication
import appconfig.ApplicationInitializer
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import crashlytics.CrashlyticsTree
import javax.inject.Inject
import timber.log.Timber

open class MainApplication : InjectingApplication() {

    @Inject
    lateinit var appDependencies: AppDependencies

    @Inject
    lateinit var appHooks: Set<ApplicationInitializer>

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lnet/solbeno/glaad/MainApplication;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        // The lateinit fields are only read after this call, so injection must be complete by
        // then; reading appHooks before that throws.
        super.onCreate()
        Timber.plant(CrashlyticsTree())
        // Run every registered application hook
        appHooks.forEach { it.initialize(this) }
    }
}
