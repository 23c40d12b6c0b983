/*
 * Contract for turning a buffer of request data into a signature string.
 */
package app.signing

import okio.Buffer

interface Signer {
    fun sign(rawUrl: Buffer): String
}
