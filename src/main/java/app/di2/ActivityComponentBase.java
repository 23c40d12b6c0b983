/*
 * Gathers under one abstract type the interfaces the activity-level component in this package must
 * implement: Hilt's activity component and view-model factory entry points, MainActivity injection
 * and the ads-consent dependencies. It declares no members of its own.
 */
package app.di2;

import app.activity.MainActivityInjector;

import app.ads2.AdsConsentController;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase
        implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent, MainActivityInjector,
        AdsConsentController.ConsentDependencies {
}
