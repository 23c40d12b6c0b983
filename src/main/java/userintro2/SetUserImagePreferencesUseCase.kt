/*
 * Holds the suggestions repository and app dependencies used to update preferences.
 */
package userintro2

import app.di.AppDependencies
import app.images.continuations.SuggestionsRepository

class SetUserImagePreferencesUseCase(
    val repository: SuggestionsRepository,
    val dispatchers: AppDependencies,
)
