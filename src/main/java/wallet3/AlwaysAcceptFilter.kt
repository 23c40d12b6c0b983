/*
 * A predicate on FormattedCount that accepts every count unconditionally.
 */
package wallet3

import app.ads3.FormattedCount

object AlwaysAcceptFilter : (FormattedCount) -> Boolean {
    override fun invoke(count: FormattedCount): Boolean = true
}
