// Stand-in for the app's own backend, wallet group (WalletApi and DepositApi): one WishCoins
// wallet per account, starting at the config's sign-up reward (a Google sign-up adds that reward to
// the anonymous wallet's coins); generations and upscales debit it, deposits of a purchase credit
// the offer's reward once per purchase token (409 after that).
package backend.stub

import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal object Wallet {
    val balances = HashMap<String, Int>()
    private val depositedTokens = mutableSetOf<String>()

    fun clear() {
        balances.clear()
        depositedTokens.clear()
    }

    fun balance(subject: String): Int = balances.getOrPut(subject) { BackendStub.startingBalance ?: BackendStub.signUpReward() }

    /** Takes [coins] from the wallet; 402 (and nothing taken) when the balance is short. */
    fun debit(subject: String, coins: Int) {
        val balance = balance(subject)
        if (balance < coins) throw HttpFail(402)
        balances[subject] = balance - coins
    }

    fun route(call: Call): Reply? {
        if (call.match("GET", "v1/users/me/wallet") != null) {
            return Reply(json { put("amount", balance(Auth.principal(call).subject)) })
        }
        if (call.match("POST", "v1/users/me/wallet/deposit") != null) {
            val subject = Auth.principal(call).subject
            val request = call.json()
            val token = request.text("purchaseToken")
            val sku = request.text("sku")
            if (request.text("depositType") != "IAP") throw HttpFail(400)
            val offers = BackendStub.config["monetisationConfig"]!!.jsonObject["wishCoinsPurchasesConfig"]!!
                .jsonObject["offers"]!!.jsonArray.map { it.jsonObject }
            val offer = offers.firstOrNull { it.text("sku") == sku } ?: throw HttpFail(400)
            if (!depositedTokens.add(token)) throw HttpFail(409)
            balances[subject] = balance(subject) + offer["reward"]!!.jsonPrimitive.int
            return Reply(200)
        }
        return null
    }
}
