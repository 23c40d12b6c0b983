/*
 * Builds the chip slot content for a given session key.
 */
package config

import chips.ChipSlot
import sessions.SessionKey

interface SessionFactory {

    fun createSession(sessionKey: SessionKey): ChipSlot.ChipSlotContent
}
