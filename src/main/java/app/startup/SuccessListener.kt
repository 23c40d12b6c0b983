/*
 * Adapts a lambda to OnSuccessListener; every value of i forwards the response unchanged.
 */
package app.startup

import com.google.android.gms.tasks.OnSuccessListener

class SuccessListener(
    private val i: Int,
    private val success: (Any?) -> Unit,
) : OnSuccessListener<Any?> {
    override fun onSuccess(response: Any?) =
        when (i) {
            0 -> success(response)
            else -> success(response)
        }
}
