package android.support.prayer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Pages through the duaas of one category, one centred text per page.
 */
public final class DuaaPagerAdapter extends PagerAdapter {
    /**
     * The duaas of the category most recently given to a new adapter; the slideshow reads it.
     */
    public static List<DuaaCategory.Duaa> duaas;
    private final Context context;
    private final List<DuaaCategory.Duaa> items;

    public DuaaPagerAdapter(Context context, int category) {
        this.context = context;
        items = DuaaCategoryLoader.loadCategories(context).get(category).duaas;
        duaas = items;
    }

    /**
     * How long the slideshow shows the duaa at this position.
     */
    public static int getDurationSeconds(int position) {
        return duaas.get(position).seconds;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setText(items.get(position).text);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(Color.WHITE);
        page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        page.setPadding(padding, padding, padding, padding);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
