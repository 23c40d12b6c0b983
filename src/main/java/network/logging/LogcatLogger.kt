/*
 * An adapter that forwards each HttpLoggingInterceptor message line to Logger2.
 */
package network.logging

import app.logging.Logger2
import okhttp3.logging.HttpLoggingInterceptor

class LogcatLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.log(message)
    }
}
