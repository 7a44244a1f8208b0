// Stand-in for the embedded Quran reader's import presenter, which is not part of this build.
// BookmarkImportClickListener sets importObservable; subscribeToImport() runs it and tells the
// activity on the main thread.
package android.support.prayer;

import android.os.Handler;
import android.os.Looper;

import com.quran.labs.androidquran.QuranImportActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class QuranImportPresenter {
    public final BookmarkModel bookmarkModel;
    public Observable<Integer> importObservable;
    private final QuranImportActivity activity;

    public QuranImportPresenter(QuranImportActivity activity, BookmarkModel bookmarkModel) {
        this.activity = activity;
        this.bookmarkModel = bookmarkModel;
    }

    public void subscribeToImport() {
        importObservable
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(activity::showImportComplete);
    }
}
