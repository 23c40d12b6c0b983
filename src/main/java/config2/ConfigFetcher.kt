/*
 * A single suspending operation that loads config; callers wait until it finishes.
 */
package config2

public interface ConfigFetcher {
    public suspend fun fetch()
}
