/*
 * Robolectric tests for the keep-in-touch dialog reached from a button on the prayer-times tab.
 * click opens the dialog, checks its six rows against string resources and clicks one, after which
 * the dialog must be dismissed and its fragment removed. The four social rows must start VIEW
 * intents for their pages, and the contact row asks before starting a mailto SENDTO intent. The
 * last row puts WebPageFragment in the content area; the test checks its action bar and tinted up
 * arrow, and then checks that back removes it.
 */
package android.support.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The keep-in-touch button on the prayer-times tab, its dialog and the web page it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // tall enough for the dialog to lay out all six rows
public class KeepInTouchTest {
    /**
     * The tag the dialog fragment is shown under; click finds the fragment by it to reach its
     * Dialog.
     */
    private static final String TAG = "fragment_edit_name";
    private MainActivity main;

    @Before
    public void start() {
        main = AppState.startMain();
        // Clearing what startup started leaves getNextStartedActivity with only what the tested
        // click starts.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void close() {
        AppState.close();
    }

    /** Opens the dialog from the tab's button, checks its rows and clicks row i. */
    private void click(int i) {
        main.findViewById(R.id.keepintouch_btn).performClick();
        idle();
        Dialog dialog = ((KeepInTouchFragment) main.getFragmentManager().findFragmentByTag(TAG)).getDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.keepInTouchListView);
        int[] titles = {R.string.media_facebook, R.string.media_twitter, R.string.media_instagram,
                R.string.media_youtube, R.string.contact_us, R.string.tahajjud};
        // getChildCount counts only the rows laid out, so all six must fit on screen.
        assertEquals(titles.length, list.getChildCount());
        for (int t = 0; t < titles.length; t++) {
            assertEquals(main.getString(titles[t]), ((TextView) list.getChildAt(t).findViewById(R.id.textView)).getText());
        }
        // Row i is clicked directly, so i follows the order of titles: 0 to 3 social, 4 contact, 5
        // the web page.
        list.getChildAt(i).performClick();
        idle();
        // Every row closes the dialog and removes the fragment before whatever it does next.
        assertFalse(dialog.isShowing());
        assertNull(main.getFragmentManager().findFragmentByTag(TAG));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogListsTheItemsAndSocialItemsOpenTheirPages() {
        String[] pages = {"https://www.facebook.com/ExamplePage", "https://twitter.com/example_account",
                "https://www.instagram.com/example_account", "https://www.youtube.com/ExampleChannel"};
        // Index i in pages matches row i, and each click must start one VIEW intent with that
        // page.
        for (int i = 0; i < pages.length; i++) {
            click(i);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }
    }

    @Test
    public void contactUsAsksThenSendsMail() {
        click(4);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.contactus), shadowOf(alert).getMessage());
        // Nothing is started until the alert is confirmed.
        assertNull(shadowOf(main).getNextStartedActivity());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@app.example", mail.getDataString());
    }

    @Test
    public void webPageItemShowsThePageWithTheActionBarAndBackReturns() {
        ActionBar bar = main.getActionBar();
        // The bar starts hidden; the fragment's action bar config is what shows it, as checked
        // below.
        assertFalse(bar.isShowing());
        click(5);
        // The page occupies android.R.id.content, so it is found there by id.
        WebPageFragment page = (WebPageFragment) main.getFragmentManager().findFragmentById(android.R.id.content);
        WebView web = page.getView().findViewById(R.id.webview);
        assertEquals("https://app-site.example/privacy.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the client's onPageFinished is called
        // directly to make the WebView visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());

        assertTrue(bar.isShowing());
        assertEquals(main.getString(R.string.tahajjud), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The platform action bar is a Toolbar in the decor view with the framework id action_bar;
        // its navigation icon is the up indicator the fragment set.
        Toolbar toolbar = main.getWindow().getDecorView().findViewById(
                main.getResources().getIdentifier("action_bar", "id", "android"));
        Drawable up = toolbar.getNavigationIcon();
        assertEquals(R.drawable.ic_keyboard_arrow_left_black_24dp, shadowOf(up).getCreatedFromResId());
        // PorterDuffColorFilter compares by color and mode, so this checks the white SRC_ATOP
        // tint.
        assertEquals(new PorterDuffColorFilter(main.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP), up.getColorFilter());

        // Going back must remove the fragment, hide the bar again and leave the activity open.
        reflector(Back.class, main).onBackPressed();
        idle();
        assertNull(main.getFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(bar.isShowing());
        assertFalse(main.isFinishing());
    }

    /** The framework's back handling; Robolectric's shadow would only finish the activity. */
    @ForType(Activity.class)
    interface Back {
        @Direct
        void onBackPressed();
    }
}
