package android.support.prayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;

import java.util.List;

/**
 * This adapter provides the prayer times of the day and their adhan alarm toggles to the prayer list.
 */
public final class PrayerListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private Context context;
    List<PrayerTimeEntry> prayers;

    private AppSettings settings;

    public PrayerListAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        settings = AppSettings.getInstance(this.context);
    }

    /**
     * Returns the number of types of Views that will be created by this adapter.
     * @return an integer representing the number of types of views that will be created by this adapter
     */
    @Override
    public final int getViewTypeCount()
    {
        // There are two row layouts: one for the next prayer and one for the other prayers.
        return 2;
    }

    /**
     * Returns the type of view used for the prayer at the given position
     * @param position of the prayer
     * @return 1 if this is the next prayer, 0 otherwise
     */
    @Override
    public final int getItemViewType(int position)
    {
        // prayers must be set before the list asks for view types. getCount treats null as empty,
        // but this method and getView do not check for null.
        return prayers.get(position).isNext ? 1 : 0;
    }

    public final int getCount()
    {
        // Returns 0 until a refresh assigns prayers, so no rows are built before then.
        return (prayers != null) ? prayers.size() : 0;
    }

    public final Object getItem(int position)
    {
        return prayers.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * Generates the views with the specified inflator service
     * @param position    The position of the item within the adapter's data set of the item whose view we want
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an
     *                    appropriate type before using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view
     * @param parent      The parent that this view will eventually be attached to
     * @return the View corresponding to the data at the specified position
     */
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        final Context context = parent.getContext();

        int type = getItemViewType(position);
        View view = convertView;
        boolean isNext;
        if (view == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Despite the name, isNext is true for type 0, which is a row that is not the next
            // prayer. That row gets prayer_time_item, and the next prayer gets the _active layout.
            // Recycled views are kept in their layout by getItemViewType.
            isNext = type == 0;
            view = isNext ? vi.inflate(R.layout.prayer_time_item, parent, false)
                    : vi.inflate(R.layout.prayer_time_item_active, parent, false);
        }

        final PrayerTimeEntry entry = prayers.get(position);

        // Both typefaces are loaded from assets again on every getView call.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/DS-Digital-Italic.ttf");
        Typeface arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/CoconNextArabic-Light.ttf");
        TextView prayerName = (TextView) view.findViewById(R.id.prayerName);
        prayerName.setTypeface(arabicFont);
        TextView prayerTime = (TextView) view.findViewById(R.id.prayerTime);
        prayerTime.setTypeface(myFont);
        TextView prayerTimeAmPm = (TextView) view.findViewById(R.id.prayerTimeAmPMSymbol);
        prayerTimeAmPm.setTypeface(myFont);

        final ImageView soundImage = (ImageView) view.findViewById(R.id.soundImage);
        // Position 1 is the sunrise row. It shows a fixed sunrise icon and has no adhan toggle.
        // The other positions index adhanNotifications directly, so the array must be at least as
        // long as the list.
        if (position != 1)
        {

            Log.d("getAdhanNotifications[" + position + "]", "" + settings.adhanNotifications[ position ]);
            soundImage.setImageResource(settings.adhanNotifications[ position ] ? R.mipmap.alarm_on : R.mipmap.alarm_off);
        }
        else
        {
            soundImage.setImageResource(R.mipmap.sunrise);
        }

        // The next prayer's icon is tinted with the primary color and every other icon is tinted
        // white. The tint is set on every bind because rows are recycled.
        if (prayers.get(position).isNext)
            soundImage.setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        else
            soundImage.setColorFilter(context.getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        view.findViewById(R.id.soundImage).setOnClickListener(new View.OnClickListener()
        {
            /**
             * Toggles the adhan alarm of the prayer and reschedules the adhans
             * @param view the clicked sound image
             */
            @Override
            public final void onClick(final View view)
            {
                final Bitmap soundOnImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.alarm_on);
                final Bitmap soundOffImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.alarm_off);

                if (position != 1)
                {
                    /* Swap around the alarm button image and store the state for the prayer setting. */
                    Drawable.ConstantState currState = ((ImageView) view).getDrawable().getConstantState();
                    // The icon's current state is found by comparing ConstantState with the on and
                    // off drawables. If neither matches, the image is left as it is, but the
                    // setting still toggles.
                    // Otherwise the icon is swapped to the other one on the UI thread.
                    if (currState.equals(view.getResources().getDrawable(R.mipmap.alarm_on).getConstantState()))
                    {
                        view.post(new Runnable() {
                            public void run()
                            {
                                ((ImageView)view).setImageBitmap(soundOffImage);
                            }
                        });
                    }
                    else if (currState.equals(view.getResources().getDrawable(R.mipmap.alarm_off).getConstantState()))
                    {
                        view.post(new Runnable() {
                            public void run()
                            {
                                ((ImageView)view).setImageBitmap(soundOnImage);
                            }
                        });
                    }
                    // This is the same array held by settings, so flipping it changes the settings
                    // in place before save persists it.
                    boolean[] value;
                    value = settings.adhanNotifications;
                    value[ position ] = !value[ position ];
                    settings.adhanNotifications = value;

                    settings.save();

                    // recalculate adhans
                    new ScheduleTask().execute(context);
                }
            }
        });

        // entry.index is a string resource id for the prayer name.
        prayerName.setText(context.getString(entry.index));
        prayerTime.setText(entry.timeText);
        prayerTimeAmPm.setText(entry.dateText);

        return view;
    }

}
