/*
 * Composes the app's root: it releases the splash screen on first composition, then a Scaffold
 * holds a two-item bottom bar and a NavHost over four routes. The collections screen hands the
 * chosen cluster to the collection route through its own back-stack entry's saved state. The
 * collection route's filter screen pushes its top bar up through a callback into state held here,
 * and the Scaffold shows that bar only while the collection route is current.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenmero.smartscan.R

/** The app's root: its theme, its screens, and the release of the splash screen once it is composed. */
@Composable
fun AppRoot(shared: Request?, splash: KeepOnScreenState) {
    // Keyed on Unit, so this runs once when AppRoot enters composition, not on each recomposition.
    LaunchedEffect(Unit) { splash.keepOnScreen = false }
    AppTheme {
        val nav = rememberNavController()
        // Read as state, so the bar selection and the top bar recompose on every navigation. It is
        // null until the graph has a destination.
        val route = nav.currentBackStackEntryAsState().value?.destination?.route
        // What the collection items screen puts in the top bar (FilterScreen's setTopBar), and its grid's column count.
        var topBar by remember { mutableStateOf<TopBarSpec?>(null) }
        // Remembered above the NavHost, so the grid's column count, 3 at first, outlives leaving
        // and reentering the collection route.
        val columns = remember { MutableStateFlow(3) }
        Scaffold(topBar = { topBar?.takeIf { route == "collection" }?.let { FilterScreenParts.AppTopBar(it) } }, bottomBar = {
            NavigationBar {
                for ((target, label) in listOf("search" to R.string.search_action, "collections" to R.string.collections_title)) {
                    // popUpTo("search") clears everything above the start screen and
                    // launchSingleTop avoids a second copy, so switching tabs never stacks
                    // screens.
                    NavigationBarItem(route == target, { nav.navigate(target) { popUpTo("search"); launchSingleTop = true } },
                        icon = {}, label = { Text(stringResource(label)) })
                }
            }
        }) { padding ->
            NavHost(nav, startDestination = "search", modifier = Modifier.padding(padding)) {
                composable("search") { SearchScreen(shared) }
                composable("collections") {
                    CollectionsScreen(onOpen = {
                        nav.currentBackStackEntry?.savedStateHandle?.set("collection", it)
                        nav.navigate("collection")
                    }, onOpenConcept = { nav.navigate("concept/$it") })
                }
                composable("concept/{id}") { entry -> ConceptItemsScreen(entry.arguments!!.getString("id")!!.toLong()) }
                composable("collection") {
                    // The cluster was stored on the collections entry just before navigating, so
                    // it is read from the previous entry. It is null if that entry holds none.
                    val collection = nav.previousBackStackEntry?.savedStateHandle?.get<ClusterItem>("collection")
                    Column {
                        if (collection?.type == CollectionType.TAG) TagActions(viewModel(factory = AppGraph.instance.viewModelFactory)) { nav.popBackStack() }
                        FilterScreen.MediaFilterScreen(columns, collection, { spec: TopBarSpec? -> topBar = spec }, { _: Any? -> }, { nav.popBackStack() },
                            null, null, currentComposer, 0)
                    }
                }
            }
        }
    }
}
