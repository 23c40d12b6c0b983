package network

import q9.e

/**
 * Receiver lambda: it sets these flags on whichever e it is applied to.
 */
internal val JsonConfigurer: e.() -> Unit = {
    h = true
    c = true
    b = false
    a = true
}
