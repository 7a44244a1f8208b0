// Stand-in for the embedded Quran reader's import task, which is not part of this build.
// Called on a background thread, it imports the data into the model and returns the count.
package android.support.prayer;

import com.quran.labs.androidquran.dao.BookmarkData;

import java.util.concurrent.Callable;

public final class BookmarkImportCallable implements Callable<Integer> {
    private final BookmarkModel model;
    private final BookmarkData data;

    private BookmarkImportCallable(BookmarkModel model, BookmarkData data) {
        this.model = model;
        this.data = data;
    }

    @Override
    public Integer call() {
        return model.importBookmarks(data);
    }

    public static BookmarkImportCallable create(BookmarkModel model, BookmarkData data) {
        return new BookmarkImportCallable(model, data);
    }
}
