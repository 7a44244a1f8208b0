// Stand-in for the embedded Quran reader's bookmark export data, which is not part of this build.
// An import file is a JSON array of bookmarks: [{"sura": 2, "ayah": 255, "page": 42}, ...].
package com.quran.labs.androidquran.dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BookmarkData {

    public static class Bookmark {
        public final int sura;
        public final int ayah;
        public final int page;

        public Bookmark(int sura, int ayah, int page) {
            this.sura = sura;
            this.ayah = ayah;
            this.page = page;
        }
    }

    public final List<Bookmark> bookmarks = new ArrayList<>();

    /** Reads the bookmarks of an import file's text. */
    public static BookmarkData fromJson(String json) throws JSONException {
        BookmarkData data = new BookmarkData();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            data.bookmarks.add(new Bookmark(item.getInt("sura"), item.getInt("ayah"),
                    item.getInt("page")));
        }
        return data;
    }
}
