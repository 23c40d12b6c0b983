package inpaint.ui

/** The system attaches the app's file provider when its process starts; under Robolectric a test does. */
fun attachFileProvider(context: android.content.Context) {
    org.robolectric.Robolectric.buildContentProvider(net.solbeno.glaad.provider.GlaadFileProvider::class.java).create(
        android.content.pm.ProviderInfo().apply {
            authority = context.getString(net.solbeno.glaad.R.string.fileprovider_authority)
            grantUriPermissions = true
        },
    )
}
