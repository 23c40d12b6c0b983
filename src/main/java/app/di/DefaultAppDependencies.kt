/*
 * Supplies the standard kotlinx.coroutines dispatchers. Using Dispatchers.Main throws unless a
 * main-dispatcher module, such as Android's, is present.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class DefaultAppDependencies : AppDependencies {
    override val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    override val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    override val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
}
