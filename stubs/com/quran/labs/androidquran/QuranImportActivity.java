// Stand-in for the embedded Quran reader's bookmark import screen, which is not part of this
// build. Opened with a bookmarks file (see dao.BookmarkData) as its data, it asks whether to
// import them, imports them into the app's bookmark model and says when it is done.
package com.quran.labs.androidquran;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.prayer.ActivityMembersInjector;
import android.support.prayer.BookmarkImportClickListener;
import android.support.prayer.BookmarkModel;
import android.support.prayer.FinishActivityOnCancelListener;
import android.support.prayer.FinishActivityOnClickListener;
import android.support.prayer.FinishActivityOnConfirmListener;
import android.support.prayer.QuranImportPresenter;
import android.support.prayer.StreamUtils;

import com.brisavan.qnetramadan.R;
import com.quran.labs.androidquran.dao.BookmarkData;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class QuranImportActivity extends Activity {

    public QuranImportPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookmarkModel model = ((QuranApplication) getApplication()).bookmarkModel;
        ActivityMembersInjector.create(() -> new QuranImportPresenter(this, model)).injectMembers(this);

        BookmarkData data;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            data = BookmarkData.fromJson(
                    new String(StreamUtils.toByteArray(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.quran_import_prompt, data.bookmarks.size()))
                .setPositiveButton(android.R.string.ok, BookmarkImportClickListener.create(this, data))
                .setNegativeButton(android.R.string.cancel, FinishActivityOnClickListener.create(this))
                .setOnCancelListener(FinishActivityOnCancelListener.create(this))
                .show();
    }

    /** Called by the presenter on the main thread once count bookmarks are imported. */
    public void showImportComplete(int count) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.quran_import_done, count))
                .setPositiveButton(android.R.string.ok, FinishActivityOnConfirmListener.create(this))
                .setOnCancelListener(FinishActivityOnCancelListener.create(this))
                .show();
    }
}
