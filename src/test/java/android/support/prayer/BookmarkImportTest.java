/*
 * Robolectric tests for the bookmark import screen. A two-entry JSON file in a temporary folder is
 * handed to QuranImportActivity as a VIEW intent, and the tests drive its confirmation dialog.
 * Accepting writes both bookmarks and shows a done dialog whose button finishes the activity.
 * Declining with the negative button, or cancelling the dialog, finishes it with nothing imported.
 */
package android.support.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quran.labs.androidquran.QuranImportActivity;
import com.quran.labs.androidquran.dao.BookmarkData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The import screen joins ActivityMembersInjector, the dialog listeners and the Rx pipeline. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkImportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call writes a new file and starts a new activity, so one test can open the screen
     * twice.
     */
    private QuranImportActivity open() throws Exception {
        File file = folder.newFile();
        // Two bookmarks, so the dialogs must read 2; the ayah and page values are checked after
        // the import, in file order.
        Files.write(file.toPath(), ("[{\"sura\": 2, \"ayah\": 255, \"page\": 42},"
                + " {\"sura\": 18, \"ayah\": 10, \"page\": 294}]").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        // setup() takes the activity through create, start and resume, so the ask dialog is
        // already showing when this returns.
        return Robolectric.buildActivity(QuranImportActivity.class, intent).setup().get();
    }

    /**
     * Runs whatever is queued on the main looper, including results posted back to it by the
     * import.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importKeepsBookmarksThenDoneDialogFinishes() throws Exception {
        QuranImportActivity activity = open();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Import 2 bookmarks?", shadowOf(ask).getMessage().toString());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // blockingFirst waits for the import's first emission, which must be 2, one per bookmark
        // in the file.
        assertEquals(2, (int) activity.presenter.importObservable.blockingFirst());
        // The done dialog may appear only after work posted to the main looper runs, so this idles
        // until some dialog other than the ask dialog is the latest.
        AppState.await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);

        List<BookmarkData.Bookmark> kept = activity.presenter.bookmarkModel.getBookmarks();
        assertEquals(2, kept.size());
        assertEquals(255, kept.get(0).ayah);
        assertEquals(294, kept.get(1).page);

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, done);
        assertEquals("2 bookmarks imported.", shadowOf(done).getMessage().toString());
        // The activity stays open until the done dialog's button is pressed.
        assertFalse(activity.isFinishing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutImport() throws Exception {
        QuranImportActivity activity = open();
        // The negative button here and a plain cancel on a second activity below cover both ways
        // of declining.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(activity.presenter.bookmarkModel.getBookmarks().isEmpty());

        QuranImportActivity other = open();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(other.isFinishing());
        // Without acceptance the import observable is never created.
        assertNull(other.presenter.importObservable);
    }
}
