/*
 * Navigation targets; ExitScreen is currently the only one.
 */
package offerwall.navigation

sealed interface Destination {
    data object ExitScreen : Destination
}
