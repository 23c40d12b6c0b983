package state

/**
 * Why the offerwall is asked for; held by the [MutableStateHolder] of [LocalStateHolder] until the
 * offerwall takes it.
 */
enum class ConsentStatus {
    USER_TRIGGERED,
    OUT_OF_COINS,
}
