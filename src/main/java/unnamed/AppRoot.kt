package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenmero.smartscan.R

/** The app's root: its theme, its screens, and the release of the splash screen once it is composed. */
@Composable
fun AppRoot(shared: Request?, splash: KeepOnScreenState) {
    LaunchedEffect(Unit) { splash.keepOnScreen = false }
    AppTheme {
        val nav = rememberNavController()
        Scaffold { padding ->
            NavHost(nav, startDestination = "search", modifier = Modifier.padding(padding)) {
                composable("search") {
                    Box(Modifier.fillMaxSize()) {
                        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        }
    }
}
