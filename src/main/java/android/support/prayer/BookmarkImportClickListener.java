/*
 * Dialog click listener that starts a bookmark import on the activity's presenter. It wraps
 * BookmarkImportCallable in an observable that runs on the io scheduler, stores a cached form on
 * the presenter and then calls subscribeToImport().
 */
package android.support.prayer;

import android.content.DialogInterface;

import com.quran.labs.androidquran.QuranImportActivity;
import com.quran.labs.androidquran.dao.BookmarkData;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class BookmarkImportClickListener implements DialogInterface.OnClickListener {
  private final QuranImportActivity activity;
  private final BookmarkData bookmark;


  @Override
  public void onClick(DialogInterface dialog, int which) {
    QuranImportPresenter presenter = activity.presenter;
    Observable<Integer> source = Observable.fromCallable(BookmarkImportCallable.create(presenter.bookmarkModel, bookmark)).subscribeOn(Schedulers.io());
    // cache() lets later subscribers receive the same result without running the import again. The
    // field is set before subscribeToImport() is called.
    presenter.importObservable = source.cache();
    presenter.subscribeToImport();

  }


  private BookmarkImportClickListener(QuranImportActivity activity,
      BookmarkData bookmark) {
    this.activity = activity;
    this.bookmark = bookmark;
  }

  public static DialogInterface.OnClickListener create(QuranImportActivity activity, BookmarkData bookmark) {
    return new BookmarkImportClickListener(activity, bookmark);
  }
}
