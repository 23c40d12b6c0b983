/*
 * Runs the view model's login use case from a suspending context.
 */
package tos

internal suspend fun ensureLogin(viewModel: TosViewModel) {
    viewModel.logInIfNeeded()
}
