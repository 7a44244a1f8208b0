// Stands in for the design library's BottomNavigationView: a row of items read from the menu in
// app:menu, each an icon over a label, with the menu item's id as the item view's id. A click on
// an item view selects that item. With more than three items the view is "shifting": only the
// checked item shows its label, until setShiftingMode(false).
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final TextView[] labels;
    private OnNavigationItemSelectedListener listener;
    private int checked;
    private boolean shiftingMode = true;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuAttr = context.getResources().getIdentifier("menu", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {menuAttr});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();

        // A popup menu is the framework's public way to get an empty Menu to inflate into.
        menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        labels = new TextView[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            final int index = i;
            MenuItem item = menu.getItem(i);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setId(item.getItemId());
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            itemView.addView(icon);
            labels[i] = new TextView(context);
            labels[i].setText(item.getTitle());
            labels[i].setGravity(Gravity.CENTER);
            itemView.addView(labels[i]);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateItems();
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Whether only the checked item shows its label when there are more than three items. */
    public void setShiftingMode(boolean shiftingMode) {
        this.shiftingMode = shiftingMode;
        updateItems();
    }

    /** As in the real view, the item becomes checked unless the listener returns false. */
    private void select(int index) {
        if (listener == null || listener.onNavigationItemSelected(menu.getItem(index))) {
            checked = index;
            updateItems();
        }
    }

    private void updateItems() {
        boolean shifting = shiftingMode && labels.length > 3;
        for (int i = 0; i < labels.length; i++) {
            getChildAt(i).setSelected(i == checked);
            labels[i].setVisibility(!shifting || i == checked ? VISIBLE : INVISIBLE);
        }
    }
}
