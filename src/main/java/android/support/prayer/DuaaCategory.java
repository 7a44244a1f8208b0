package android.support.prayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of duaas, as listed in assets/duaa/duaas.json.
 */
public final class DuaaCategory {
    public String title;
    public List<Duaa> duaas = new ArrayList<>();

    /**
     * One duaa and how many seconds the slideshow shows it.
     */
    public static final class Duaa {
        public String text;
        public int seconds;
    }
}
