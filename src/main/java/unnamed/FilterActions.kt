package unnamed

import androidx.compose.ui.graphics.vector.ImageVector

/** An action of the collection items screen's top bar or overflow menu. */
class FilterAction(val label: String, val onClick: () -> Unit, val enabled: Boolean)

/** An action of the selection's bottom bar, shown with its icon. */
class IconAction(val label: String, val onClick: () -> Unit, val enabled: Boolean, val icon: ImageVector)

/** What a screen puts in the app's top bar: its title, its back action, and its actions. */
class TopBarSpec(val title: String, val onBack: () -> Unit, val actions: List<FilterAction>)
