/*
 * Identifies a cache entry by source, optional name and kind; equality compares all three.
 */
package cache

import storage.CacheKind
import storage.CacheSource

data class CacheKey(
    val source: CacheSource,
    val name: String?,
    val kind: CacheKind
) : Key()
