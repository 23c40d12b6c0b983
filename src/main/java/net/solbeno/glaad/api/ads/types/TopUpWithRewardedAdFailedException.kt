/*
 * Runtime exception for failing to earn wishcoins via a rewarded ad; the cause may be null.
 */
package net.solbeno.glaad.api.ads.types

class TopUpWithRewardedAdFailedException(cause: Throwable?) :
    RuntimeException("Failed to earn wishcoins with a rewarded ad", cause)
