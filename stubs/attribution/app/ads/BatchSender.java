// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.content.Context;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/** Holds the events waiting to be sent; nothing is sent, as the attribution server is not served. */
public final class BatchSender {
    public static BatchSender instance;

    public Semaphore sendLock;
    public Semaphore storeLock;
    public boolean batchingEnabled;
    public boolean aggregationEnabled;
    public String sessionKey;
    public String[] groupingKeys;
    public ConcurrentHashMap pendingEvents;
    public PersistentStore store;
    public SendHandler sendHandler;
    public StorageHandler storageHandler;
    public long sendId;
    public Context context;
    public boolean started;

    public void start() {
        started = true;
    }

    public void flush() {
    }

    public interface SendHandler {
    }

    public interface StorageHandler {
    }
}
