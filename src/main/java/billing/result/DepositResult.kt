package billing.result

/**
 * Result of a deposit operation.
 */
sealed interface DepositResult {
    /**
     * Deposit succeeded.
     */
    data object Deposited : DepositResult

    /**
     * Deposit failed.
     */
    data class FailedToDeposit(val cause: Throwable?) : DepositResult

    /**
     * Deposit was rejected as a duplicate.
     */
    data object DuplicatedDeposit : DepositResult

}
