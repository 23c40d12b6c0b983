/*
 * Gathers install referrers from several sources in one background run, writes each result into
 * the shared AppState, then calls AppState.onReferrersFetched with the stored timestamp. The
 * Facebook/Instagram provider and the preinstall tracker providers are queried synchronously. The
 * Play and Samsung referrers answer asynchronously, so both share a CountDownLatch of two that
 * their callbacks or failure paths count down. The run blocks on that latch for at most three
 * seconds and then reports completion whether or not both answered. With referrer collection off
 * it reports completion at once, and with no AppState.instance it does nothing.
 */
package app.ads;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import playreferrer.PlayReferrerClient;
import referrer.ExtraParams;
import referrer.PlayReferrerListener;
import referrer.ProviderQueryFlags;
import referrer.ReferrerResultHandler;
import referrer.SamsungReferrerFetcher;
import referrer.TrackerReader;

public final class ReferrerFetchTask implements Runnable {
    /**
     * Passed unchanged to AppState.onReferrersFetched so the caller can match the completion to
     * the request that started it.
     */
    public final long timestamp;
    public final AppState manager;

    public ReferrerFetchTask(long timestamp, AppState appState) {
        this.manager = appState;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Without a live singleton the task returns without writing any referrer or reporting
        // completion.
        if (AppState.instance != null) {
            AppState appState = this.manager;
            long timestamp = this.timestamp;
            if (appState.collectReferrers) {
                Context context = appState.context;
                // Facebook / Instagram install referrer
                if (context != null) {
                    if (Utils.isNullOrEmpty(null)) {
                        appState.facebookReferrer = null;
                    } else {
                        Cursor cursor = null;
                        try {
                            String uriFormat = "content://%s/%s";
                            Uri uri = null;
                            // The Facebook provider is tried first, so when both apps are
                            // installed only Facebook's referrer is read.
                            if (context.getPackageManager().resolveContentProvider("com.facebook.katana.provider.InstallReferrerProvider", 0) != null) {
                                uri = Uri.parse(String.format(uriFormat, "com.facebook.katana.provider.InstallReferrerProvider", null));
                            } else if (context.getPackageManager().resolveContentProvider("com.instagram.contentprovider.InstallReferrerProvider", 0) != null) {
                                uri = Uri.parse(String.format(uriFormat, "com.instagram.contentprovider.InstallReferrerProvider", null));
                            }
                            if (uri == null) {
                                appState.facebookReferrer = null;
                            } else {
                                cursor = context.getContentResolver().query(uri, new String[]{"install_referrer", "is_ct", "actual_timestamp"}, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        int referrerIndex = cursor.getColumnIndex("install_referrer");
                                        int timestampIndex = cursor.getColumnIndex("actual_timestamp");
                                        int isCtIndex = cursor.getColumnIndex("is_ct");
                                        // Type 3 is Cursor.FIELD_TYPE_STRING, so a missing or
                                        // non-string column yields null here and -1 for the two
                                        // numeric fields below.
                                        String installReferrer = (referrerIndex == -1 || cursor.getType(referrerIndex) != 3) ? null : cursor.getString(referrerIndex);
                                        // Both numbers are stored as strings, so a value such as
                                        // "12345" becomes 12345, while a non-numeric or
                                        // out-of-int-range string throws NumberFormatException and
                                        // the catch below discards the whole Facebook referrer.
                                        int actualTimestamp = (timestampIndex == -1 || cursor.getType(timestampIndex) != 3) ? -1 : Integer.parseInt(cursor.getString(timestampIndex));
                                        int isCt = (isCtIndex == -1 || cursor.getType(isCtIndex) != 3) ? -1 : Integer.parseInt(cursor.getString(isCtIndex));
                                        HashMap<String, Object> referrerData = new HashMap<>();
                                        referrerData.put("facebook_install_referrer", installReferrer);
                                        referrerData.put("facebook_actual_timestamp", Integer.valueOf(actualTimestamp));
                                        referrerData.put("facebook_is_ct", Integer.valueOf(isCt));
                                        appState.facebookReferrer = referrerData;
                                    } else {
                                        cursor.close();
                                        appState.facebookReferrer = null;
                                    }
                                } else {
                                    appState.facebookReferrer = null;
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, including a security or parse error, leaves the
                            // Facebook referrer null rather than partly filled.
                            appState.facebookReferrer = null;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } else {
                    appState.facebookReferrer = null;
                }
                // Preinstall referrer from providers of apps allowed to install packages
                new TrackerReader();
                if (context != null) {
                    HashMap<String, Object> dtReferrerMap = new HashMap<>();
                    int trackerLevel = TrackerReader.logLevel;
                    String dtReferrer;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent = new Intent("com.singular.preinstall.READ_PERMISSION_SINGULAR");
                        List<ResolveInfo> providers;
                        // From API 33 the query takes a flags object, which ProviderQueryFlags
                        // supplies; older releases take a plain int.
                        if (Build.VERSION.SDK_INT >= 33) {
                            providers = packageManager.queryIntentContentProviders(intent, ProviderQueryFlags.get());
                        } else {
                            providers = packageManager.queryIntentContentProviders(intent, 131072);
                        }
                        ArrayList<String> trackerList = new ArrayList<>();
                        for (ResolveInfo resolveInfo : providers) {
                            // Zero is PackageManager.PERMISSION_GRANTED, so only providers whose
                            // package holds INSTALL_PACKAGES are read.
                            if (context.getPackageManager().checkPermission("android.permission.INSTALL_PACKAGES", resolveInfo.providerInfo.packageName) == 0) {
                                String authority = resolveInfo.providerInfo.authority;
                                String trackers;
                                if (!Utils.isNullOrEmpty(authority)) {
                                    ContentProviderClient client = null;
                                    try {
                                        // An unstable client keeps a crash in the other app's
                                        // provider from taking this process down with it; the
                                        // finally block releases it on every path.
                                        client = context.getContentResolver().acquireUnstableContentProviderClient(authority);
                                        trackers = TrackerReader.readTrackers(context, String.format("content://%s/%s", authority, "trackers"), client);
                                    } catch (Throwable e) {
                                        trackers = null;
                                    } finally {
                                        if (client != null) {
                                            client.release();
                                        }
                                    }
                                } else {
                                    trackers = null;
                                }
                                // Null or empty tracker strings are dropped, so one silent
                                // provider does not hide another's answer.
                                if (!Utils.isNullOrEmpty(trackers)) {
                                    trackerList.add(trackers);
                                }
                            }
                        }
                        if (!trackerList.isEmpty()) {
                            trackerList.toString();
                            // When several providers answer, only the first in query order is
                            // kept.
                            dtReferrer = trackerList.get(0);
                        } else {
                            dtReferrer = null;
                        }
                    } catch (Throwable e) {
                        dtReferrer = null;
                    }
                    if (dtReferrer != null) {
                        dtReferrerMap.put("dt_referrer", dtReferrer);
                        if (dtReferrerMap.containsKey("dt_referrer")) {
                            appState.dtReferrer = dtReferrerMap.get("dt_referrer").toString();
                        }
                    }
                }
                int utilsLevel = Utils.logLevel;
                // The start time lets ReferrerLatchCallback measure how long the Play referrer
                // took to arrive.
                long currentTimeMillis = System.currentTimeMillis();
                // The count of 2 matches the two handlers that receive this latch,
                // ReferrerLatchCallback and LatchCallback.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                new ExtraParams();
                ReferrerLatchCallback timedResponseHandler = new ReferrerLatchCallback(appState, countDownLatch, currentTimeMillis);
                try {
                    if (context == null) {
                        // The throw is caught just below, so a null context counts the Play share
                        // of the latch down at once.
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }
                    PlayReferrerClient playReferrerClient = new PlayReferrerClient(context);
                    playReferrerClient.startConnection(new PlayReferrerListener(playReferrerClient, timedResponseHandler, context));
                } catch (Throwable e) {
                    HashMap params = ExtraParams.params;
                    // The Play callback will never fire on this path, so its count is released
                    // here to keep the wait from running the full three seconds.
                    countDownLatch.countDown();
                }
                // Samsung install referrer, reached through reflection
                LatchCallback configLoadHandler = new LatchCallback(appState, countDownLatch);
                ReferrerResultHandler resultHandler = new ReferrerResultHandler(configLoadHandler);
                SamsungReferrerFetcher samsungFetcher = new SamsungReferrerFetcher(context, resultHandler);
                int fetcherLevel = SamsungReferrerFetcher.logLevel;
                if (context == null) {
                    // With no context the Samsung path reports a null result to the handler that
                    // wraps the second latch callback.
                    resultHandler.onResult(null);
                } else {
                    Object samsungClient;
                    try {
                        Method newBuilder = Class.forName("com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient")
                                .getMethod("newBuilder", Context.class);
                        // Calls the static newBuilder(context) and then has ReflectionHelper
                        // invoke build on the returned builder; a missing Samsung SDK throws
                        // ClassNotFoundException and ends in null.
                        samsungClient = ReflectionHelper.invoke(newBuilder == null ? null : newBuilder.invoke(null, context), "build", null);
                    } catch (Throwable e) {
                        e.getMessage();
                        samsungClient = null;
                    }
                    // Kept on the fetcher so the reflective startConnection call below can reach
                    // it.
                    samsungFetcher.client = samsungClient;
                    if (samsungClient == null) {
                        // Each failed reflection step reports null, so the latch callback still
                        // gets exactly one answer on these paths.
                        resultHandler.onResult(null);
                    } else {
                        Class<?> listenerClass;
                        try {
                            listenerClass = Class.forName("com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener");
                        } catch (Exception e) {
                            e.getMessage();
                            listenerClass = null;
                        }
                        if (listenerClass == null) {
                            resultHandler.onResult(null);
                        } else {
                            Object stateListener;
                            try {
                                // The proxy implements the Samsung listener interface and routes
                                // every listener call to samsungFetcher as its InvocationHandler.
                                stateListener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, samsungFetcher);
                            } catch (Exception e) {
                                e.getMessage();
                                stateListener = null;
                            }
                            if (stateListener == null) {
                                resultHandler.onResult(null);
                            } else {
                                try {
                                    ReflectionHelper.invoke(samsungFetcher.client, "startConnection", new Class[]{listenerClass}, stateListener);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }
                    }
                }
                // Wait for both referrer callbacks, at most three seconds
                try {
                    // The timeout result is ignored, so completion is reported after three seconds
                    // even if a referrer never answered.
                    countDownLatch.await(3L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                AppState.onReferrersFetched(timestamp);
                return;
            }
            // Reached when referrer collection is off, so callers still get their completion
            // signal.
            AppState.onReferrersFetched(timestamp);
        }
    }
}
