package app.ui

import androidx.activity.ComponentActivity

/**
 * Base of the app's activities: a ComponentActivity, so they get setContent, viewModels() and the
 * activity result APIs.
 */
abstract class BaseActivity : ComponentActivity()
