package billing.result

import purchase2.PurchaseInfo

/**
 * Result for the purchase operation.
 */
sealed interface PurchaseResult {
    /**
     * Purchase was successful.
     *
     * @param metadata Metadata of the purchase.
     */
    data class PurchasedSuccessfully(val metadata: PurchaseInfo) : PurchaseResult

    /**
     * Purchase was failed.
     *
     * @param cause Cause of the failure.
     */
    data class FailedToPurchase(val cause: Throwable) : PurchaseResult

    /**
     * Purchase was delayed or canceled.
     */
    data object PurchaseCanceledOrDelayed : PurchaseResult
}
