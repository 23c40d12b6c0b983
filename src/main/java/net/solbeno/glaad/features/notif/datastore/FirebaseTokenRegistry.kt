/*
 * Receives the result of a Play services token Task and publishes a successful token in
 * tokenState, which starts as null. A failed task is only wrapped and logged, so tokenState keeps
 * its previous value.
 */
package net.solbeno.glaad.features.notif.datastore

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.IOException
import messaging.MessagingToken
import logging.Logger2

class FirebaseTokenRegistry {
    class FirebaseTokenNotReceivedException(cause: Throwable?) : IOException("Failed to get token from Firebase SDK", cause)

    val tokenState = MutableStateFlow<MessagingToken?>(null)

    fun handleTokenTask(task: Task<String>) {
        if (task.isSuccessful) {
            Logger2.info("Firebase token refreshed")
            val token = task.result
            tokenState.value = MessagingToken(token)
        } else {
            val error = FirebaseTokenNotReceivedException(task.exception)
            Logger2.error(error)
        }
    }
}
