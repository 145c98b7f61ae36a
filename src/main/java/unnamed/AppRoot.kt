package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/** The app's root: its theme, its screens, and the release of the splash screen once it is composed. */
@Composable
fun AppRoot(shared: Request?, splash: KeepOnScreenState) {
    LaunchedEffect(Unit) { splash.keepOnScreen = false }
    AppTheme {
        val nav = rememberNavController()
        Scaffold { padding ->
            NavHost(nav, startDestination = "search", modifier = Modifier.padding(padding)) {
                composable("search") { SearchScreen(shared) }
                composable("collection") {
                    MediaFilterScreen(nav.previousBackStackEntry?.savedStateHandle?.get<Builder>("collection"), onBack = { nav.popBackStack() })
                }
            }
        }
    }
}
