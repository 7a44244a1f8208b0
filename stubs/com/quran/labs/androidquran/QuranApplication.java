// Stand-in for the embedded Quran reader's application class, which is not part of this build.
// It applies the app's language and holds the bookmarks imported while the app runs.
package com.quran.labs.androidquran;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.prayer.AppSettings;
import android.support.prayer.BookmarkModel;

import java.util.Locale;

public class QuranApplication extends Application {

    public final BookmarkModel bookmarkModel = new BookmarkModel();

    /** Makes locale the default one and the one of the context's resources. */
    public void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Applies the language chosen in the settings. */
    public void applyLocale(Context context) {
        setLocale(context, new Locale(AppSettings.getInstance(context).language));
    }
}
