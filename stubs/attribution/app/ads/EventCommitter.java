// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

/** Would commit the written events; there is no attribution server to take them. */
public final class EventCommitter {
    public void commit() {
    }
}
