package appconfig

/**
 * The one base URL every backend service is built with: the Java system property
 * `glaad.backend.url` when it is set (tests and the start command point it at the stand-in
 * server), else the production host. Always ends with '/', as Retrofit needs.
 */
object BackendUrl {
    const val PROPERTY = "glaad.backend.url"
    private const val DEFAULT = "https://api.prod.service.example/glaad"

    val baseUrl: String
        get() = (System.getProperty(PROPERTY) ?: DEFAULT).let { if (it.endsWith('/')) it else "$it/" }
}
