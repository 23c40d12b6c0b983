package app.di2;

import app.activity.MainActivityInjector;

import app.ads2.AdsConsentController;

/**
 * Declares interfaces only; ActivityComponent supplies every implementation.
 */
public abstract class ActivityComponentBase
        implements m5.a_2, m5.e, q5.a_2, MainActivityInjector, AdsConsentController.ConsentDependencies {
}
