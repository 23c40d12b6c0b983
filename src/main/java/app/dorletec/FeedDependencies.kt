/*
 * Bundles a context with g_2.e loaders keyed by different request types, so consumers can read
 * each one as a property.
 */
package app.dorletec

import p7.b_2
import p7.c_2
import p7.d
import p7.i_2
import p7.n_2
import p7.q_2
import p7.s_2
import p7.u_2
import v7.e
import v7.g_2

class FeedDependencies(
    val context: e,
    // accepted but never stored
    ignoredCountLoader: g_2.e<i_2, List<b_2>>,
    val listLoader: g_2.e<d, List<b_2>>,
    val nameLoader: g_2.e<c_2, List<b_2>>,
    val pageLoader: g_2.e<i_2, List<b_2>>,
    val tagLoader: g_2.e<n_2, List<b_2>>,
    val itemLoader: g_2.e<n_2, List<b_2>>,
    val sectionLoader: g_2.e<n_2, List<b_2>>,
    val ratingLoader: g_2.e<p7.g_2, List<b_2>>,
    val rawLoader: g_2.e<n_2, b_2.b_3.c_2>,
    val detailLoader: g_2.e<u_2, List<b_2>>,
    val reviewLoader: g_2.e<q_2, List<b_2>>,
    val profileLoader: g_2.e<s_2, List<b_2>>,
) {
    // these are always left empty
    val countLoader: g_2.e<i_2, List<b_2>>? = null
    val extraTagLoader: g_2.e<n_2, List<b_2>>? = null
    val extraItemLoader: g_2.e<n_2, List<b_2>>? = null
    val extraSectionLoader: g_2.e<n_2, List<b_2>>? = null
}
