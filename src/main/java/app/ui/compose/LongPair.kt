/*
 * Holds two Long values; as a plain class, equality is by identity.
 */
package app.ui.compose

class LongPair(val first: Long, val second: Long)
