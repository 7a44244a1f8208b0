// Stands in for the support library's ViewPager: shows the current page's view, filling the
// pager. Only the current page is instantiated; there is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        destroyCurrentPage();
        this.adapter = adapter;
        currentItem = 0;
        showPage(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Like the real pager, the item is clamped to the adapter's pages. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && currentPage != null) {
            return;
        }
        destroyCurrentPage();
        currentItem = item;
        showPage(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void showPage(int position) {
        if (adapter != null && position < adapter.getCount()) {
            currentPage = adapter.instantiateItem(this, position);
        }
    }

    private void destroyCurrentPage() {
        if (adapter != null && currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentPage = null;
    }
}
