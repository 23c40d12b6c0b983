/*
 * Delayed step of the retry loop: running it fetches config again through the same source and
 * listener with one fewer retry allowed, so a task built with 3 fetches with 2.
 */
package app.ads;

import app.ads.ConfigSource.ConfigListener;

public final class RetryTask implements Runnable {
    public final NetworkConfigSource source;
    public final ConfigListener listener;
    public final int retries;

    public RetryTask(NetworkConfigSource source, ConfigListener listener, int retries) {
        this.source = source;
        this.listener = listener;
        this.retries = retries;
    }

    @Override
    public final void run() {
        NetworkConfigSource configSource = this.source;
        ConfigListener listener = this.listener;
        int currentRetries = this.retries;
        int newRetries = currentRetries - 1;
        configSource.fetchConfig(listener, newRetries);
        return;
    }
}
