package com.zenmero.smartscan;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ComponentRegistry;
import unnamed.Errors;
import unnamed.ImageLoaderDefaults;
import unnamed.ImageLoaderFactory;
import unnamed.ImageLoaderKey;
import unnamed.ListUtils;
import unnamed.MediaSource;
import unnamed.ObjectUtils;
import unnamed.SingletonImageLoader;
import unnamed.StartupTask;

public final class App extends Application {
   public static final int $stable;

   static {
      $stable = 0;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      // The startup task is registered before the image loader is set up, so it runs ahead of any
      // loader use that follows.
      ObjectUtils.register(new StartupTask(4, this));
      ImageLoaderFactory factory = new ImageLoaderFactory(this);
      AtomicReference reference = SingletonImageLoader.reference;
      Object current = reference.get();
      // A MediaSource here means a loader was already built. If its registry holds the loader key,
      // this reports an illegal state and returns, which also skips the notification channel setup
      // below.
      if (current instanceof MediaSource) {
         MediaSource loader = (MediaSource) current;
         ComponentRegistry registry = loader.options.defaults.registry;
         ImageLoaderKey key = ImageLoaderDefaults.loaderKey;
         if (registry.entries.get(key) != null) {
            Errors.illegalState("The singleton image loader has already been created. This indicates that 'setSafe' is being called after the first 'get' call. Ensure that 'setSafe' is called before any Coil API usages (e.g. `load`, `AsyncImage`, `rememberAsyncImagePainter`, etc.).");
            return;
         }
      } else {
         // store the factory unless another thread replaced the current value first
         while (!reference.compareAndSet(current, factory) && reference.get() == current) {
         }
      }
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      // Importance 4 is IMPORTANCE_HIGH and 2 is IMPORTANCE_LOW. The channel ids "index",
      // "index_service" and "concept_reminders" are what notifications must post to.
      NotificationChannel[] channels = new NotificationChannel[]{new NotificationChannel("index", this.getString(R.string.index_channel_name), 4), new NotificationChannel("index_service", this.getString(R.string.service_index_channel_name), 2), new NotificationChannel("concept_reminders", this.getString(R.string.concept_reminders_channel_name), 4)};
      // Descriptions are assigned by array position (0 and 2; "index_service" gets none), so
      // reordering the array moves them to the wrong channel.
      NotificationChannel channel = channels[0];
      String description = this.getString(R.string.index_channel_description);
      channel.setDescription(description);
      channel = channels[2];
      description = this.getString(R.string.concept_reminders_channel_description);
      channel.setDescription(description);
      manager.createNotificationChannels(ListUtils.toList(channels));
      // These ids are not among the channels created above. Deleting them removes any channel
      // still registered under these names.
      manager.deleteNotificationChannel("Media Index");
      manager.deleteNotificationChannel("Background Tasks");
   }
}
