/*
 * Sets up app-wide services once the process starts. It registers a startup task and installs an
 * image-loader factory as Coil's singleton source. It then creates three notification channels and
 * deletes two other channel ids. It also hands WorkManager a default configuration when
 * WorkManager asks for one.
 */
package com.zenmero.smartscan;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.work.Configuration;
import coil3.SingletonImageLoader;
import java.util.Arrays;

import unnamed.ImageLoaderFactory;
import unnamed.ObjectUtils;
import unnamed.StartupTask;

public final class App extends Application implements Configuration.Provider {
   public static final int $stable;

   static {
      $stable = 0;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      // The task and the image-loader factory both receive this Application, so neither of them is
      // tied to an activity.
      ObjectUtils.register(new StartupTask(4, this));
      ImageLoaderFactory factory = new ImageLoaderFactory(this);
      SingletonImageLoader.setSafe(factory);
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      // The channel ids "index",
      // "index_service" and "concept_reminders" are what notifications must post to.
      NotificationChannel[] channels = new NotificationChannel[]{new NotificationChannel("index", this.getString(R.string.index_channel_name), NotificationManager.IMPORTANCE_HIGH), new NotificationChannel("index_service", this.getString(R.string.service_index_channel_name), NotificationManager.IMPORTANCE_LOW), new NotificationChannel("concept_reminders", this.getString(R.string.concept_reminders_channel_name), NotificationManager.IMPORTANCE_HIGH)};
      // Only channels[0] ("index") and channels[2] ("concept_reminders") get descriptions; the
      // low-importance "index_service" channel keeps none.
      NotificationChannel channel = channels[0];
      String description = this.getString(R.string.index_channel_description);
      channel.setDescription(description);
      channel = channels[2];
      description = this.getString(R.string.concept_reminders_channel_description);
      channel.setDescription(description);
      // Creating a channel whose id already exists updates its name and description but keeps the
      // importance the user may have changed.
      manager.createNotificationChannels(Arrays.asList(channels));
      // These two ids are not among the three created above, so any channels under them are
      // removed.
      manager.deleteNotificationChannel("Media Index");
      manager.deleteNotificationChannel("Background Tasks");
   }

   /** WorkManager's configuration: it starts on first use, and builds IndexWorker by its constructor. */
   @Override
   public Configuration getWorkManagerConfiguration() {
      return new Configuration.Builder().build();
   }
}
