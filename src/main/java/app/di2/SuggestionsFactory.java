/*
 * Creates a SuggestionsUiModel for a caller-supplied coroutine scope, taking dispatchers from the
 * view-model component and building a new GetSuggestionsUseCase on each create call. That use case
 * draws its auth API and suggestions repository from the owning component, reached through
 * indexedProvider.owner.
 */
package app.di2;

import kotlinx.coroutines.CoroutineScope;

import app.account.PromptSuggestionMapper;

import app.prompt.PromptMapper;

import app.suggestions.SuggestionsUiModel;

import auth.AuthApi;

import net.solbeno.glaad.features.suggestions.GetSuggestionsUseCase;

public final class SuggestionsFactory implements SuggestionsUiModel.Factory {

    public final ViewModelComponent.IndexedProvider indexedProvider;

    public SuggestionsFactory(ViewModelComponent.IndexedProvider indexedProvider) {
        this.indexedProvider = indexedProvider;
    }

    @Override
    public SuggestionsUiModel create(CoroutineScope scope) {
        // The prompt mapper is created fresh for each view model, not taken from a provider.
        return new SuggestionsUiModel(
                indexedProvider.component.dispatchers.get(),
                getGetSuggestionsUseCase(),
                PromptSuggestionMapper.INSTANCE,
                new PromptMapper(),
                scope);
    }

    /**
     * Builds a new use case on every call, so nothing is shared between view models; the authApi
     * value is cast to AuthApi before being passed in.
     */
    private GetSuggestionsUseCase getGetSuggestionsUseCase() {
        return new GetSuggestionsUseCase(
                (AuthApi) indexedProvider.owner.component.authApi.get(),
                indexedProvider.owner.component.suggestionsRepository.get());
    }
}
