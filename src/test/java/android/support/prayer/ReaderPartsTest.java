/*
 * Checks three small reader helpers in one test. Setting the children-alpha property fans the
 * value out to every child view, and reading it back returns that value. A range selection's size
 * counts both ends. Page bounds hand out a copy that can change without touching the stored
 * rectangle.
 */
package android.support.prayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReaderPartsTest {

    @Test
    public void childrenAlphaRangeSizeAndBoundsCopy() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout group = new FrameLayout(context);
        View first = new View(context);
        View second = new View(context);
        group.addView(first);
        group.addView(second);
        // A fresh group reads 1, the default alpha of its children.
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);
        ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f);
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);
        assertEquals(0.25f, first.getAlpha(), 0f);
        assertEquals(0.25f, second.getAlpha(), 0f);

        // The size is end - start + 1, so 4..6 gives 3 and a single page 7..7 gives 1.
        assertEquals(3, new RangeSelection(4, 6, "4-6", Arrays.asList("4", "5", "6")).rangeSize);
        assertEquals(1, new RangeSelection(7, 7, "7", Arrays.asList("7")).rangeSize);

        // The last four arguments are left, top, right and bottom, as the RectF compared at the
        // end shows.
        PageBounds page = new PageBounds(1, 0, 10, 20, 30, 40);
        RectF copy = page.copyBounds();
        assertEquals(page.bounds, copy);
        // Moving the copy must leave page.bounds at (10, 20, 30, 40), which shows copyBounds
        // returns a separate RectF.
        copy.offset(5, 5);
        assertEquals(new RectF(10, 20, 30, 40), page.bounds);
    }
}
