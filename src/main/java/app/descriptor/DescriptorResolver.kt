package app.descriptor

import descriptors.ClassifierDescriptor
import descriptors.DescriptorFactory
import descriptors.ResolvedDescriptor

/**
 * Resolves a [ClassifierDescriptor] to its fully resolved form.
 *
 * Checks the cache first and returns the cached [ResolvedDescriptor] if present.
 * Otherwise, creates a new descriptor via [DescriptorFactory] and returns it.
 */
fun ClassifierDescriptor.resolveDescriptor(): ResolvedDescriptor {
    // A cache hit is returned as is. On a miss, each call builds a new descriptor through
    // DescriptorFactory, and nothing here writes it back to ResolverCache.
    var descriptor = ResolverCache.cache[this]
    descriptor = if (descriptor != null) {
        descriptor
    } else {
        DescriptorFactory.create(this)
    }
    return descriptor
}
