// Stands in for the support library's NotificationCompat (obfuscated name ez) and its Builder
// (ez.b), over the framework's Notification.Builder. The platform (API 26+) needs a channel, so
// the builder posts through a channel of its own.
package android.support.prayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public final class ez {

    public static final class b {
        private static final String CHANNEL_ID = "notifications";
        private final Context context;
        private final Notification.Builder builder;
        private Uri sound;

        public b(Context context) {
            this.context = context;
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        /** setContentTitle */
        public b a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public b b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setSmallIcon */
        public b a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setSound */
        public b a(Uri sound) {
            this.sound = sound;
            builder.setSound(sound);
            return this;
        }

        /** setWhen */
        public b a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** setShowWhen */
        public b a(boolean show) {
            builder.setShowWhen(show);
            return this;
        }

        /** setContentIntent */
        public b a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /**
         * build. A channel's sound is fixed once it exists, so each sound gets a channel of its own.
         */
        public Notification d() {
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
