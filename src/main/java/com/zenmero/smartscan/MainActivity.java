package com.zenmero.smartscan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ViewTreeLifecycleOwner;
import unnamed.ResourceUtils;
import unnamed.ThemeHolder;
import unnamed.ThemeMode;
import unnamed.PreferencesInitializer;
import unnamed.ViewTreeViewModelStoreOwner;
import unnamed.IntentHelper;
import unnamed.ParentJob;
import unnamed.ScopeFactory;
import unnamed.ThemeOption;
import unnamed.ComponentHolder;
import unnamed.ComposeView;
import unnamed.BaseActivity;
import unnamed.AppSettings;
import unnamed.ComposeContentFactory;
import unnamed.EdgeToEdgeRunnable;
import unnamed.ViewTreeSavedStateRegistryOwner;
import unnamed.LayoutDefaults;
import unnamed.AppDispatchers;
import unnamed.MediaType;
import unnamed.KeepOnScreenCondition;
import unnamed.RangeUtils;
import unnamed.ActivityTaskLambda;
import unnamed.CoroutineScopeHolder2;
import unnamed.ObjectUtils;
import unnamed.SplashScreenApi31;
import unnamed.StringUtils;
import unnamed.DualValueSelector;
import unnamed.Unreachable;
import unnamed.BuildersKt;
import unnamed.SplashScreenCompat;
import unnamed.EdgeToEdgeMarkerView;
import unnamed.ComposableLambda;
import unnamed.EdgeToEdgeHolder;
import unnamed.BackgroundTaskLambda;
import unnamed.EdgeToEdgeMarker;
import unnamed.KeepOnScreenState;
import unnamed.Owner;
import unnamed.Lazy;
import unnamed.LazyMode;
import unnamed.UriSource;
import unnamed.CoroutineUtilsKt;
import unnamed.EdgeToEdgeController;
import unnamed.ScopedContext;
import unnamed.TextSource;
import unnamed.EdgeToEdgeControllerApi35;
import unnamed.PreferencesLoader;
import unnamed.ThemeColors;
import unnamed.LifecycleScope;
import unnamed.LongHolder;
import unnamed.ScrimColorProvider;

public final class MainActivity extends BaseActivity {
   public static final int $stable;
   public final Lazy preferences;

   static {
      $stable = 0;
   }

   public MainActivity() {
      // The synchronized lazy opens the preferences once, on first access from whichever thread
      // reads them.
      PreferencesInitializer initializer = new PreferencesInitializer(2, this);
      this.preferences = RangeUtils.lazy(LazyMode.SYNCHRONIZED, initializer);
   }

   public final void enableEdgeToEdge() {
      Resources resources = this.getResources();
      // The mapping depends on ThemeMode's constant order: 0 is light, 1 is dark, 2 follows the
      // system. Reordering the enum changes the result.
      int ordinal = ((ThemeMode) ThemeHolder.themeMode.getValue()).ordinal();
      boolean darkTheme;
      if (ordinal == 0) {
         darkTheme = false;
      } else if (ordinal == 1) {
         darkTheme = true;
      } else if (ordinal == 2) {
         // follow the night mode bits of the current configuration
         darkTheme = (resources.getConfiguration().uiMode & 0x30) == 32;
      } else {
         // Any other ordinal fails here. The return then skips the whole edge-to-edge setup.
         Unreachable.fail();
         return;
      }

      // Dark mode uses primary for both colors with mode 2; light mode pairs primary with
      // secondary and uses mode 1. The navigation bar below is built the same way.
      DualValueSelector statusBarStyle;
      if (darkTheme) {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         statusBarStyle = new DualValueSelector(primary, primary, 2, new ScrimColorProvider(19));
      } else {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         int secondary = ResourceUtils.getColor(ThemeColors.secondary);
         statusBarStyle = new DualValueSelector(primary, secondary, 1, new ScrimColorProvider(18));
      }

      DualValueSelector navBarStyle;
      if (darkTheme) {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         navBarStyle = new DualValueSelector(primary, primary, 2, new ScrimColorProvider(19));
      } else {
         int primary = ResourceUtils.getColor(ThemeColors.primary);
         int secondary = ResourceUtils.getColor(ThemeColors.secondary);
         navBarStyle = new DualValueSelector(primary, secondary, 1, new ScrimColorProvider(18));
      }

      View decorView = this.getWindow().getDecorView();
      // The controller is cached in a static holder and chosen once by SDK level (35 and up gets
      // the API 35 variant). Later calls reuse it.
      EdgeToEdgeController controller = EdgeToEdgeHolder.controller;
      if (controller == null) {
         controller = Build.VERSION.SDK_INT >= 35 ? new EdgeToEdgeControllerApi35() : new EdgeToEdgeController();
         EdgeToEdgeHolder.controller = controller;
      }

      EdgeToEdgeRunnable runnable =
         new EdgeToEdgeRunnable(controller, statusBarStyle, navBarStyle, this, decorView, 1)
      ;
      // The marker view is added at most once. A decor child whose tag is an EdgeToEdgeMarker ends
      // the scan without adding another, so repeated calls do not stack views.
      boolean reachedEnd = false;
      ViewGroup group = (ViewGroup)decorView;
      int index = 0;

      // add the marker view unless a child already carries the marker tag
      while (true) {
         if (reachedEnd) {
            EdgeToEdgeMarkerView markerView =
               new EdgeToEdgeMarkerView(runnable, group.getContext());
            markerView.setTag(controller);
            // 8 is View.GONE. The marker takes no space and never draws; it only hosts the
            // runnable.
            markerView.setVisibility(8);
            markerView.setWillNotDraw(true);
            group.addView(markerView);
            break;
         }

         if (index >= group.getChildCount()) {
            reachedEnd = true;
         } else {
            int current = index++;
            View child = group.getChildAt(current);
            if (child == null) {
               throw new IndexOutOfBoundsException();
            }

            Object tag = child.getTag();
            if (tag instanceof EdgeToEdgeMarker) {
               break;
            }
         }
      }

      // The bar styles are applied now rather than waiting for the marker view, and only then is
      // the window configured.
      runnable.run();
      Window win = this.getWindow();
      controller.configureWindow(win);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SplashScreenCompat splashScreen;
      if (Build.VERSION.SDK_INT >= 31) {
         splashScreen = new SplashScreenApi31(this);
      } else {
         splashScreen = new SplashScreenCompat(this);
      }

      // The splash is installed before any content is set. It stays up while keepOnScreen is true,
      // and this same state object is handed to the content factory below.
      splashScreen.install();
      KeepOnScreenState condition = new KeepOnScreenState();
      condition.keepOnScreen = true;
      splashScreen.setKeepOnScreenCondition(new KeepOnScreenCondition(16, condition));
      AppSettings settings =
         PreferencesLoader.load((SharedPreferences)this.preferences.getValue())
      ;
      ThemeOption themeOption = settings.themeOption;
      // The theme state must be updated before enableEdgeToEdge, which reads
      // ThemeHolder.themeMode. Swapping the order would style the bars for the previous mode.
      ThemeHolder.themeOption.updateState(null, themeOption);
      ThemeMode themeMode = settings.themeMode;
      ThemeHolder.themeMode.updateState(null, themeMode);
      this.enableEdgeToEdge();
      ComponentHolder lifecycle = this.lifecycleRegistry;
      CoroutineScopeHolder2 scopeHolder = lifecycle.scopeHolder;
      LifecycleScope scope;
      // create the lifecycle scope once; if another thread stores one first, use that one
      createScope:
      while (true) {
         // Only the thread whose compareAndSet stores the scope launches its background task. A
         // loser of the race reads and uses the stored scope instead.
         scope = (LifecycleScope)((AtomicReference)scopeHolder.scopeRef).get();
         if (scope != null) {
            break;
         }

         ParentJob job = CoroutineUtilsKt.supervisorJob();
         ScopedContext context = ScopeFactory.combine(job, AppDispatchers.main.immediate);
         scope = new LifecycleScope(lifecycle, context);
         AtomicReference scopeRef = (AtomicReference)scopeHolder.scopeRef;
         do {
            if (scopeRef.compareAndSet(null, scope)) {
               BuildersKt.launch(scope, AppDispatchers.main.immediate, null, new BackgroundTaskLambda(8, null, scope), 2);
               break createScope;
            }
         } while (scopeRef.get() == null);
      }

      BuildersKt.launch(scope, null, null, new ActivityTaskLambda(11, null, this), 3);
      Intent intent = this.getIntent();
      // A missing "media_type" extra falls back to IMAGE.
      String mediaTypeExtra = intent.getStringExtra("media_type");
      MediaType resolvedType;
      if (mediaTypeExtra != null) {
         MediaType parsed = MediaType.valueOf(mediaTypeExtra);
         resolvedType = parsed == null ? MediaType.IMAGE : parsed;
      } else {
         resolvedType = MediaType.IMAGE;
      }

      MediaType mediaType = resolvedType;
      LongHolder sharedContent = new LongHolder();
      Intent sendIntent = this.getIntent();
      String action =
         sendIntent != null ? sendIntent.getAction() : null;
      String sendAction = "android.intent.action.SEND";
      Intent typeIntent;
      String type;
      // Only a SEND intent whose type starts with "image/" is treated as a shared image. Text is
      // checked only when that test fails.
      if (ObjectUtils.equal(action, sendAction) && (typeIntent = this.getIntent()) != null
            && (type = typeIntent.getType()) != null && StringUtils.startsWith(type, "image/", false)) {
         // On API 33 and up the stream is read through the typed helper. Older versions use the
         // untyped getter and keep the value only if it is a Uri.
         if (Build.VERSION.SDK_INT >= 33) {
            Intent streamIntent = this.getIntent();
            Uri uri =
               (Uri)IntentHelper.getStreamUri(streamIntent);
            if (uri != null) {
               sharedContent.content = new UriSource(uri, new Owner(mediaType));
            }
         } else {
            Intent streamIntent = this.getIntent();
            Parcelable parcelable = streamIntent.getParcelableExtra("android.intent.extra.STREAM");
            if (parcelable instanceof Uri) {
               sharedContent.content = new UriSource((Uri)parcelable, new Owner(mediaType));
            }
         }
      } else {
         Intent actionIntent = this.getIntent();
         action =
            actionIntent != null ? actionIntent.getAction() : null;
         if (ObjectUtils.equal(action, sendAction)) {
            Intent textIntent = this.getIntent();
            String textType =
               textIntent != null ? textIntent.getType() : null;
            // Only the exact type "text/plain" is accepted. A missing TEXT extra leaves
            // sharedContent empty.
            if (ObjectUtils.equal(textType, "text/plain")) {
               String text =
                  this.getIntent()
                     .getStringExtra("android.intent.extra.TEXT");
               if (text != null) {
                  sharedContent.content = new TextSource(text, new Owner(mediaType));
               }
            }
         }
      }

      ComposeContentFactory contentFactory = new ComposeContentFactory(sharedContent, this, condition, 0);

      ComposableLambda content =
         new ComposableLambda(1039253873, contentFactory, true);
      View firstChild = ((ViewGroup)this.getWindow()
         .getDecorView()
         .findViewById(android.R.id.content)).getChildAt(0);
      ComposeView existingView;
      // If a ComposeView is already the content's first child, it gets the new content and nothing
      // is added. The owner tags and setContentView are then skipped.
      if (firstChild instanceof ComposeView) {
         existingView = (ComposeView)firstChild;
      } else {
         existingView = null;
      }

      if (existingView != null) {
         existingView.setParentCompositionContext(null);
         existingView.setContent(content);
         return;
      }

      ComposeView composeView = new ComposeView(this);
      composeView.setParentCompositionContext(null);
      composeView.setContent(content);
      View decorView = this.getWindow().getDecorView();
      // The owners are set on the decor view only when absent, and before setContentView, so the
      // composition can find its lifecycle, view model store and saved state.
      if (ViewTreeLifecycleOwner.get(decorView) == null) {
         decorView.setTag(R.id.view_tree_lifecycle_owner, this);
      }

      if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
         decorView.setTag(R.id.view_tree_view_model_store_owner, this);
      }

      if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
         decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
      }

      this.setContentView(composeView, LayoutDefaults.DEFAULT_PARAMS);
   }

   @Override
   public final void onResume() {
      super.onResume();
   }
}
