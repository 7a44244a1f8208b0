// Stands in for the support library's NotificationCompat and its Builder, over the framework's
// Notification.Builder. The platform (API 26+) needs a channel, so the builder posts through a
// channel of its own.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public final class NotificationCompat {

    public static final class Builder {
        private static final String CHANNEL_ID = "notifications";
        private final Context context;
        private final Notification.Builder builder;
        private Uri sound;

        public Builder(Context context) {
            this.context = context;
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            builder.setSound(sound);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            builder.setShowWhen(show);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** A channel's sound is fixed once it exists, so each sound gets a channel of its own. */
        public Notification build() {
            String channelId = sound == null ? CHANNEL_ID : CHANNEL_ID + ":" + sound;
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder.setChannelId(channelId);
            return builder.build();
        }
    }
}
