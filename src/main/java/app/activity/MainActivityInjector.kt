package app.activity

import net.solbeno.glaad.activity.ui.MainActivity

/** Sets MainActivity's @Inject fields (Hilt's MainActivity_GeneratedInjector). */
interface MainActivityInjector {
    fun injectMembers(target: MainActivity)
}
