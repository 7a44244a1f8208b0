// Stand-in for the embedded Quran reader's bookmark store, which is not part of this build.
// It keeps the imported bookmarks in memory while the app runs.
package android.support.prayer;

import com.quran.labs.androidquran.dao.BookmarkData;

import java.util.ArrayList;
import java.util.List;

public class BookmarkModel {

    private final List<BookmarkData.Bookmark> bookmarks = new ArrayList<>();

    /** Adds the bookmarks of data and returns how many were added. */
    public synchronized int importBookmarks(BookmarkData data) {
        bookmarks.addAll(data.bookmarks);
        return data.bookmarks.size();
    }

    public synchronized List<BookmarkData.Bookmark> getBookmarks() {
        return new ArrayList<>(bookmarks);
    }
}
