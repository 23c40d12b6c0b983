/*
 * Signs a buffer with HMAC-SHA1 using the companion's key bytes and returns the digest as
 * lowercase hex.
 */
package app.signing

import okio.Buffer
import okio.ByteString

class HmacSigner : Signer {

    override fun sign(rawUrl: Buffer): String {
        val key = ByteString.of(*signingKey)
        return rawUrl.hmacSha1(key).hex()
    }

    companion object {
        val signingKey = IntArray(40)
            .map { (it xor 0x4A).toByte() }
            .toByteArray()
    }
}
