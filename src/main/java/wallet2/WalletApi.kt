/*
 * Retrofit endpoint that fetches the wallet of the signed-in user.
 */
package wallet2

import net.solbeno.glaad.api.wallet.repository.model.WishCoinsWalletResponse
import retrofit2.http.GET

interface WalletApi {
    @GET("v1/users/me/wallet")
    suspend fun getWallet(): WishCoinsWalletResponse
}
