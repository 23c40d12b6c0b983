/*
 * Holds the Android context, temp file creator and AppDependencies handed to
 * PrepareLogsFileAction.
 */
package ng

import android.content.Context
import app.di.AppDependencies
import app.tempfiles.TempFileCreator

internal class PrepareLogsFileDependencies(
    val context: Context,
    val filesManager: TempFileCreator,
    val dispatchers: AppDependencies,
)
