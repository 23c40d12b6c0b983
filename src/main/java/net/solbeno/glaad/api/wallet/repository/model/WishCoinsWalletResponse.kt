/*
 * Carries a single integer wallet amount as a kotlinx-serializable data class.
 */
package net.solbeno.glaad.api.wallet.repository.model

import kotlinx.serialization.Serializable

@Serializable
data class WishCoinsWalletResponse(val amount: Int)
