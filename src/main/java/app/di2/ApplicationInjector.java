/*
 * Declares the single injection point that fills a MainApplication's fields from the application
 * component.
 */
package app.di2;

import net.solbeno.glaad.MainApplication;

public interface ApplicationInjector {

    void inject(MainApplication target);
}
