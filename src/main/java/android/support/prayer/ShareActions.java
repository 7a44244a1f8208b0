package android.support.prayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page of a handle on a social service with a VIEW intent.
 */
public final class ShareActions {

    public static void openFacebook(Context context, String handle) {
        open(context, "https://www.facebook.com/" + handle);
    }

    public static void openTwitter(Context context, String handle) {
        // Handles are written with their leading @, which the page address leaves out.
        open(context, "https://twitter.com/" + handle.replaceFirst("^@", ""));
    }

    public static void openInstagram(Context context, String handle) {
        open(context, "https://www.instagram.com/" + handle);
    }

    public static void openYoutube(Context context, String handle) {
        open(context, "https://www.youtube.com/" + handle);
    }

    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
