/*
 * Runs as the single activity. It loads stored settings into the shared theme state and styles the
 * system bars to match. It shows a splash screen that stays up while a shared flag is set, and
 * turns an incoming share intent (an image stream or plain text) into a request tagged with a
 * media type. It passes the request and the splash flag to a Compose content factory. The content
 * is either placed into an existing ComposeView or set on a new one after the view-tree owners it
 * needs are registered.
 */
package com.zenmero.smartscan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.IntentCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import java.util.Arrays;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import unnamed.ResourceUtils;
import unnamed.ThemeHolder;
import unnamed.ThemeMode;
import unnamed.PreferencesInitializer;
import unnamed.ThemeOption;
import unnamed.AppSettings;
import unnamed.ComposeContentFactory;
import unnamed.MediaType;
import unnamed.KeepOnScreenCondition;
import unnamed.ActivityTaskLambda;
import unnamed.ObjectUtils;
import unnamed.KeepOnScreenState;
import unnamed.Owner;
import unnamed.TextRequest;
import unnamed.UriRequest;
import unnamed.PreferencesLoader;
import unnamed.ThemeColors;
import unnamed.LongHolder;

public final class MainActivity extends ComponentActivity {
   public static final int $stable;
   /**
    * Created on first read by the PreferencesInitializer built in the constructor; onCreate reads
    * it before any UI exists.
    */
   public final Lazy preferences;

   static {
      $stable = 0;
   }

   public MainActivity() {
      PreferencesInitializer initializer = new PreferencesInitializer(2, this);
      // SYNCHRONIZED mode runs the initializer at most once, even when several threads read the
      // value at the same moment.
      this.preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer);
   }

   /**
    * Reads ThemeHolder.themeMode, so it must run after onCreate has stored the loaded mode there;
    * otherwise it styles the bars for whatever mode was held before.
    */
   public final void enableEdgeToEdge() {
      Resources resources = this.getResources();
      // Ordinal 0 gives light, 1 gives dark, and 2 follows the system night mode.
      int ordinal = ((ThemeMode) ThemeHolder.themeMode.getValue()).ordinal();
      boolean darkTheme;
      if (ordinal == 0) {
         darkTheme = false;
      } else if (ordinal == 1) {
         darkTheme = true;
      } else if (ordinal == 2) {
         // follow the night mode bits of the current configuration
         darkTheme = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
      } else {
         // Any other ordinal fails here, before any edge-to-edge setup.
         throw new NoWhenBranchMatchedException();
      }

      // Dark mode uses primary for both colors; light mode pairs primary with secondary. The
      // navigation bar below is built the same way.
      SystemBarStyle statusBarStyle;
      if (darkTheme) {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         statusBarStyle = SystemBarStyle.dark(primary);
      } else {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         int secondary = ResourceUtils.getColor(ThemeColors.secondary);
         statusBarStyle = SystemBarStyle.light(primary, secondary);
      }

      SystemBarStyle navBarStyle;
      if (darkTheme) {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         navBarStyle = SystemBarStyle.dark(primary);
      } else {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         int secondary = ResourceUtils.getColor(ThemeColors.secondary);
         navBarStyle = SystemBarStyle.light(primary, secondary);
      }

      // Both styles are fixed at this call, so a later theme change only shows if this method runs
      // again.
      EdgeToEdge.enable(this, statusBarStyle, navBarStyle);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The splash screen must be installed before content is set, which is why this comes well
      // ahead of setContentView below.
      SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
      // keepOnScreen starts true, so the splash stays up until something clears it; the same
      // object is later handed to the content factory.
      KeepOnScreenState condition = new KeepOnScreenState();
      condition.keepOnScreen = true;
      splashScreen.setKeepOnScreenCondition(new KeepOnScreenCondition(16, condition));
      // This first read of the lazy preferences runs the initializer, and the settings are read
      // synchronously on the main thread.
      AppSettings settings =
         PreferencesLoader.load((SharedPreferences)this.preferences.getValue())
      ;
      ThemeOption themeOption = settings.themeOption;
      ThemeHolder.themeOption.setValue(themeOption);
      // Both theme values are stored before enableEdgeToEdge, which reads themeMode.
      ThemeMode themeMode = settings.themeMode;
      ThemeHolder.themeMode.setValue(themeMode);
      this.enableEdgeToEdge();
      LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
      // The coroutine runs in the activity's lifecycle scope, so it is cancelled when the activity
      // is destroyed.
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTaskLambda(11, null, this));
      Intent intent = this.getIntent();
      // A missing or unknown "media_type" extra falls back to IMAGE.
      String mediaTypeExtra = intent.getStringExtra("media_type");
      MediaType resolvedType;
      if (mediaTypeExtra != null) {
         // Matching uses the exact enum name, so "image" does not match IMAGE and falls back to
         // IMAGE through the null branch.
         MediaType parsed = Arrays.stream(MediaType.values()).filter(t -> t.name().equals(mediaTypeExtra)).findFirst().orElse(null);
         resolvedType = parsed == null ? MediaType.IMAGE : parsed;
      } else {
         resolvedType = MediaType.IMAGE;
      }

      MediaType mediaType = resolvedType;
      // This holder stays unset when the intent is not a share or carries nothing usable.
      LongHolder sharedContent = new LongHolder();
      Intent sendIntent = this.getIntent();
      String action =
         sendIntent != null ? sendIntent.getAction() : null;
      String sendAction = "android.intent.action.SEND";
      Intent typeIntent;
      String type;
      // Any ACTION_SEND whose type starts with "image/" takes this branch, e.g. "image/png". If no
      // Uri is found, no text fallback is tried, because the else branch is skipped.
      if (ObjectUtils.equal(action, sendAction) && (typeIntent = this.getIntent()) != null
            && (type = typeIntent.getType()) != null && type.startsWith("image/")) {
         // From API 33 the typed IntentCompat lookup is used. Older releases use the untyped extra
         // and accept it only when it is a Uri.
         if (Build.VERSION.SDK_INT >= 33) {
            Intent streamIntent = this.getIntent();
            Uri uri =
               IntentCompat.getParcelableExtra(streamIntent, Intent.EXTRA_STREAM, Uri.class);
            if (uri != null) {
               sharedContent.content = new UriRequest(uri, new Owner(mediaType));
            }
         } else {
            Intent streamIntent = this.getIntent();
            Parcelable parcelable = streamIntent.getParcelableExtra("android.intent.extra.STREAM");
            if (parcelable instanceof Uri) {
               sharedContent.content = new UriRequest((Uri)parcelable, new Owner(mediaType));
            }
         }
      } else {
         Intent actionIntent = this.getIntent();
         action =
            actionIntent != null ? actionIntent.getAction() : null;
         // Reached only when the image branch failed; a send of another type, such as text/plain,
         // is checked for a text extra.
         if (ObjectUtils.equal(action, sendAction)) {
            Intent textIntent = this.getIntent();
            String textType =
               textIntent != null ? textIntent.getType() : null;
            if (ObjectUtils.equal(textType, "text/plain")) {
               String text =
                  this.getIntent()
                     .getStringExtra("android.intent.extra.TEXT");
               // A text/plain send with no text extra leaves the holder unset.
               if (text != null) {
                  sharedContent.content = new TextRequest(text, new Owner(mediaType));
               }
            }
         }
      }

      // The factory receives the shared request and the splash flag, linking the share handling
      // and the splash to the composed UI.
      ComposeContentFactory contentFactory = new ComposeContentFactory(sharedContent, this, condition, 0);

      // The integer is the group key by which the Compose runtime identifies this lambda; true
      // lets the lambda be tracked.
      ComposableLambda content =
         ComposableLambdaKt.composableLambdaInstance(1039253873, true, contentFactory);
      // Looks at the first child of the content frame so that a ComposeView already there is
      // reused instead of stacking a second one.
      View firstChild = ((ViewGroup)this.getWindow()
         .getDecorView()
         .findViewById(android.R.id.content)).getChildAt(0);
      ComposeView existingView;
      if (firstChild instanceof ComposeView) {
         existingView = (ComposeView)firstChild;
      } else {
         existingView = null;
      }

      if (existingView != null) {
         // A null parent context makes the view create its own composition root from its window.
         existingView.setParentCompositionContext(null);
         existingView.setContent((kotlin.jvm.functions.Function2) content);
         return;
      }

      ComposeView composeView = new ComposeView(this);
      composeView.setParentCompositionContext(null);
      composeView.setContent((kotlin.jvm.functions.Function2) content);
      View decorView = this.getWindow().getDecorView();
      // A ComposeView needs lifecycle, ViewModelStore and SavedStateRegistry owners on its view
      // tree to compose. Each tag is set only when missing so an existing owner is kept, and all
      // are set before setContentView attaches the view.
      if (ViewTreeLifecycleOwner.get(decorView) == null) {
         decorView.setTag(R.id.view_tree_lifecycle_owner, this);
      }

      if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
         decorView.setTag(R.id.view_tree_view_model_store_owner, this);
      }

      if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
         decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
      }

      // Attaching the view triggers composition, which is why it is last.
      this.setContentView(composeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
   }

   @Override
   public final void onResume() {
      super.onResume();
   }
}
