// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

public final class SessionData {
    public EventWriter eventWriter = new EventWriter();
    public String sdkVersion;
    public String packageName;
    public String appName;
    public String identifier;
    public String appVersion;
    public String customUserId;
}
