/*
 * Parses the bundled duaa JSON asset into DuaaCategory objects, one per array element, each filled
 * with its Duaa entries in file order. The whole file is read into memory through StreamUtils,
 * decoded as UTF-8 and walked with org.json. Every call rereads the asset and builds new lists, so
 * callers never share one list through this loader.
 */
package android.support.prayer;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the duaa categories from assets/duaa/duaas.json: an array of
 * {"title": .., "duaas": [{"text": .., "seconds": ..}, ..]}.
 */
public final class DuaaCategoryLoader {
    static final String FILE = "duaa/duaas.json";

    public static List<DuaaCategory> loadCategories(Context context) {
        List<DuaaCategory> categories = new ArrayList<>();
        // try-with-resources closes the asset stream, which toByteArray leaves open.
        try (InputStream in = context.getAssets().open(FILE)) {
            JSONArray array = new JSONArray(new String(StreamUtils.toByteArray(in), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DuaaCategory category = new DuaaCategory();
                category.title = item.getString("title");
                JSONArray duaas = item.getJSONArray("duaas");
                for (int j = 0; j < duaas.length(); j++) {
                    DuaaCategory.Duaa duaa = new DuaaCategory.Duaa();
                    duaa.text = duaas.getJSONObject(j).getString("text");
                    // A missing key or a non-integer seconds value throws JSONException, which the
                    // catch below turns into IllegalStateException, so a partial list is never
                    // returned.
                    duaa.seconds = duaas.getJSONObject(j).getInt("seconds");
                    category.duaas.add(duaa);
                }
                categories.add(category);
            }
        } catch (Exception e) {
            // The file ships inside the app, so failing to read it is a packaging error.
            throw new IllegalStateException("Cannot read " + FILE, e);
        }
        return categories;
    }
}
