/*
 * Bundles the context, the temp-file and internal-download use cases and app dependencies;
 * GetLocalImageUriContinuation reads the first three through it.
 */
package image.usecase

import android.content.Context
import app.di.AppDependencies
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase

class GetLocalImageUriUseCase(
    val context: Context,
    val createTempFile: CreateTemporaryImageFileUseCase,
    val downloadInternally: DownloadImageToInternalStorageUseCase,
    val dispatchers: AppDependencies,
)
