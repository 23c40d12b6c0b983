/*
 * Marker base for a component that provides Hilt's fragment view-model factory entry point; it
 * declares nothing.
 */
package app.di2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponentBase
        implements DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
