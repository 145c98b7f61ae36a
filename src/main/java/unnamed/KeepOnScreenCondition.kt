package unnamed

import androidx.core.splashscreen.SplashScreen

/** Whether the splash screen stays; the root content clears it when it is ready. */
class KeepOnScreenState {
    @JvmField @Volatile var keepOnScreen = false
}

class KeepOnScreenCondition(private val kind: Int, private val state: KeepOnScreenState) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = state.keepOnScreen
}
