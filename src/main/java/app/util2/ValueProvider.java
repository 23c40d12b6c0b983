package app.util2;

/**
 * A simple provider interface for a value
 *
 * @param <T> type of the provided value
 */
public interface ValueProvider<T> {
    /**
     * The interface sets no rule on null results or on caching between calls.
     */
    T get();
}
