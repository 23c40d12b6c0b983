/*
 * Requests installation of the ML Kit subject segmentation modules at startup and logs the
 * outcome. A segmenter client with the foreground mask and bitmap enabled is wrapped in a
 * ModuleInstallRequest for the Play services install client. The result arrives asynchronously, so
 * initialize returns before installation finishes.
 */
package app.startup

import android.app.Application
import android.content.Context
import appconfig.ApplicationInitializer
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions
import logging.Logger2

internal class SegmenterModuleInstaller(
    private val context: Context,
) : ApplicationInitializer {
    override fun initialize(app: Application) {
        Logger2.logger.log("Attempting to install segmenter modules")
        val apiOptions =
            SubjectSegmenterOptions.Builder()
                .enableForegroundConfidenceMask()
                .enableForegroundBitmap()
                .build()
        // This client only names the API to install; no segmentation runs here.
        val api = SubjectSegmentation.getClient(apiOptions)
        val request =
            ModuleInstallRequest
                .newBuilder()
                .addApi(api)
                .build()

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
                OnFailureListener { e -> Logger2.logger.log(e, "Failed to install segmenter modules") },
            )
    }
}
