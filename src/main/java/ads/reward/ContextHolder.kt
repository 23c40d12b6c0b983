/*
 * Holds an Android Context in a read-only property so it can be passed as one value.
 */
package ads.reward

import android.content.Context

class ContextHolder(val context: Context)
