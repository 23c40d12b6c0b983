/*
 * The closed set of three tabs, so when-expressions over them can be exhaustive.
 */
package promptinput


internal sealed interface Tab {
    data object SceneTab : Tab
    data object SubjectTab : Tab
    data object AestheticsTab : Tab
}
