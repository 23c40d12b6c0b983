package app.startup

import android.app.Application
import android.content.Context
import appconfig.ApplicationInitializer
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import logging.Logger2

internal class SegmenterModuleInstaller(
    private val context: Context,
) : ApplicationInitializer {
    /**
     * Returns before the install finishes; the outcome is only logged, never awaited.
     */
    override fun initialize(app: Application) {
        Logger2.logger.log("Attempting to install segmenter modules")
        val apiOptions =
            o3.d(
                o3.d.a_2().apply {
                    a = true
                    b = true
                },
            )
        val api = o3.a_2.a(apiOptions)
        val request =
            ModuleInstallRequest
                .newBuilder()
                .addApi(api)
                .build()

        // A failed install goes to the failure listener; nothing here retries it.
        ModuleInstall
            .getClient(context)
            .installModules(request)
            .addOnSuccessListener(
                SuccessListener(0) { response ->
                    if ((response as ModuleInstallResponse).areModulesAlreadyInstalled()) {
                        Logger2.logger.log("Segmenter modules are already installed")
                    } else {
                        Logger2.logger.log("Successfully installed segmenter modules")
                    }
                },
            ).addOnFailureListener(
                androidx.compose.animation.core.b_2(),
            )
    }
}
