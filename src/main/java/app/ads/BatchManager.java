/*
 * Builds the process-wide batch manager and its batch sender in one pass. initialize publishes the
 * manager statically and asks the remote source for configuration through a ManagerListener. It
 * then opens a persistent store on the secondary context and restores the saved send id and
 * pending events. The sender is wrapped in a BatchEventSender registered under a fresh session
 * key. Config outcomes reach registered sessions through the StateListener callbacks, and the
 * sender becomes the static instance and is started last.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public final class BatchManager {
    /**
     * Set inside initialize before the remote request goes out; the session registration further
     * down looks the manager up through this field.
     */
    public static BatchManager instance;

    public boolean configured;
    public boolean active;
    public ConfigSource configSource;
    public ConfigData config;
    /**
     * Maps session key strings to StateListener queues; ManagerListener walks it to broadcast each
     * config outcome.
     */
    public HashMap sessions;

    /**
     * params must be an AppContexts because it is cast without a check; a null config is replaced
     * by a default ConfigData.
     */
    public static void initialize(ConfigSource localSource, ConfigSource remoteSource, ConfigData config, ContextSource params) {
        BatchManager manager = new BatchManager();
        manager.sessions = new HashMap();
        boolean active = false;
        manager.active = active;
        manager.configured = active;
        manager.configSource = localSource;
        if (config == null) {
            ConfigData config2 = new ConfigData();
            manager.config = config2;
        } else {
            manager.config = config;
        }
        // Published before the remote request so that the lookup through instance further down
        // returns this same manager.
        instance = manager;
        ConfigSource.ConfigListener stateListener = new ManagerListener(manager);
        // The remote answer may arrive before or after the session below is registered, which is
        // why the flags are replayed later.
        remoteSource.requestConfig(stateListener);
        AppContexts contexts = (AppContexts) params;
        Context context = contexts.primaryApp.context;
        Context context2 = contexts.secondaryApp.context;
        PersistentStore store = new PersistentStore();
        // The database is opened on the secondary application's context, the same context whose
        // shared preferences hold the send id.
        PersistentStore.DbOpenHelper dbHelper = store.dbHelper =
                new PersistentStore.DbOpenHelper(context2, "singular-batch-managerx-1.db", null, 1);
        store.context = context2;
        BatchSendHandler sendHandler = new BatchSendHandler(contexts);
        BatchStorageHandler storageHandler = new BatchStorageHandler(contexts);
        BatchSender sender = BatchSender.instance;
        String shortName = PersistentStore.class.getName();
        "init with persistence: ".concat(shortName);
        BatchSender sender2 = new BatchSender();
        boolean fair = true;
        // Fair single-permit semaphores let only one thread send, and one thread touch storage, at
        // a time, granting waiters in arrival order.
        sender2.sendLock = new Semaphore(1, fair);
        sender2.storeLock = new Semaphore(1, fair);
        sender2.batchingEnabled = false;
        sender2.aggregationEnabled = false;
        sender2.sessionKey = null;
        String[] strings = {"ad_platform", "ad_currency", "pcc"};
        sender2.groupingKeys = strings;
        sender2.pendingEvents = new ConcurrentHashMap();
        sender2.store = store;
        sender2.sendHandler = sendHandler;
        sender2.storageHandler = storageHandler;
        String str = "batch_send_id";
        long longVal;
        // Reads the last saved send id under the store's lock; it is 0 when none was ever saved.
        synchronized (store) {
            int l = SdkUtils.FLAGS;
            longVal = context2.getSharedPreferences(str, 0).getLong("sendId", 0);
        }
        sender2.sendId = longVal;
        sender2.batchingEnabled = false;
        sender2.aggregationEnabled = false;
        sender2.context = context;
        HashSet entries;
        synchronized (store) {
            int c = PersistentStore.FLAGS;
            // Loaded under the same lock; each entry pairs a key with the serialised event string
            // parsed in the loop below.
            entries = dbHelper.loadEntries();
            entries.size();
        }
        // Entries that fail to parse are logged and skipped
        for (Map.Entry entry : (HashSet<Map.Entry>) entries) {
            try {
                String value = (String) entry.getValue();
                ConcurrentHashMap asyncEventMap = sender2.pendingEvents;
                // Each stored value is parsed back into an event and keyed as it was saved, so
                // restored events sit in the same map new ones use.
                asyncEventMap.put(entry.getKey(), ValueParser.parse(value));
            } catch (Throwable t) {
                BatchSender currentSender = BatchSender.instance;
                SdkUtils.logException(t);
            }
        }
        BatchSender lastSender = BatchSender.instance;
        sender2.pendingEvents.size();
        BatchManager manager3 = BatchManager.instance;
        BatchEventSender queue = new BatchEventSender(sender2);
        boolean configState = manager3.configured;
        // Replays whichever manager flags are already set, so a config answer that arrived before
        // this queue was registered still reaches it.
        if (configState) {
            queue.onConfigReady();
        }
        boolean state = manager3.active;
        if (state) {
            queue.onConfigMissing();
        }
        // The session key is a random UUID, an underscore and the current time in milliseconds,
        // for example a UUID followed by _123456 for a clock reading of 123456.
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        StringBuilder builder = new StringBuilder();
        builder.append(uuidStr);
        String underscore = "_";
        builder.append(underscore);
        long t = System.currentTimeMillis();
        builder.append(t);
        String str10 = builder.toString();
        manager3.sessions.put(str10, queue);
        sender2.sessionKey = str10;
        // The sender becomes the static instance only once it is fully configured and registered,
        // and it is started after that.
        BatchSender.instance = sender2;
        sender2.start();
    }

    /**
     * Callbacks each registered session queue receives when the manager learns whether a config
     * was loaded.
     */
    public interface StateListener {
        void onConfigReady();
        void onConfigMissing();
    }

    /**
     * Marker type for initialize's params; initialize itself requires an AppContexts.
     */
    public interface ContextSource {
    }
}
