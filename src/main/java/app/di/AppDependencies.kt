/*
 * Declares the main, IO and default coroutine dispatchers that an implementation must supply.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

interface AppDependencies {
    val mainDispatcher: MainCoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher
    val defaultDispatcher: CoroutineDispatcher
}
