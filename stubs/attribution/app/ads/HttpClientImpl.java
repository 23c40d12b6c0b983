// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

public final class HttpClientImpl implements HttpClient {
}
