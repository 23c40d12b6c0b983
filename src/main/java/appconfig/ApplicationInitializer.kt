/*
 * A fun interface, so a lambda can implement this Application setup hook.
 */
package appconfig

import android.app.Application

public fun interface ApplicationInitializer {
    public fun initialize(application: Application)
}
