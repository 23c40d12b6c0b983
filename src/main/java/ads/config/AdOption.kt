/*
 * Contract for an ad option with an integer product and a title.
 */
package ads.config

interface AdOption {
    fun product(): Int

    fun title(): String
}
