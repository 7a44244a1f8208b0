package android.support.prayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;

import java.util.List;

/**
 * This class is responsible for creating items representing ways to keep in touch with us.
 */

public final class KeepInTouchAdapter extends ArrayAdapter<KeepInTouchAdapter.KeepInTouchItem>

{
    Context context;
    int layoutRes;
    List<KeepInTouchItem> items;
    /**
     * The fragment is used to get a context for the share actions, a fragment manager and its root
     * view. It also dismisses the dialog after each click.
     */
    DialogFragment fragment;
    Activity activity;

    public KeepInTouchAdapter(Context context, List<KeepInTouchItem> items, DialogFragment fragment)
    {
        super(context, R.layout.keep_in_touch_item, items);
        this.context = context;
        this.layoutRes = R.layout.keep_in_touch_item;
        this.items = items;
        this.fragment = fragment;
        // The activity is read once at construction, so the adapter must be created while the
        // fragment is attached.
        this.activity = fragment.getActivity();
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
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated for every row and convertView is never reused. That is acceptable
        // only because this list holds a handful of items.
        View view = inflater.inflate(layoutRes, null, false);

        TextView title = (TextView) view.findViewById(R.id.textView);
        TextView subtitle = (TextView) view.findViewById(R.id.textViewDetails);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        title.setText(items.get(position).title);
        subtitle.setText(items.get(position).subtitle);
        icon.setImageResource(items.get(position).iconRes);

        view.setOnClickListener(new View.OnClickListener()
        {
            /**
             * Performs the action that belongs to the type of the clicked item, then dismisses the dialog
             * @param view representing the clicked item
             */
            @Override
            public final void onClick(View view)
            {
                // The item type picks the action, and for types 1 to 4 the subtitle is passed as
                // the handle to open. These type numbers must match the ones KeepInTouchFragment
                // assigns.
                switch (items.get(position).type)
                {
                    case 1:
                        // The share actions get fragment.getContext() as their context, while the
                        // contact dialog below uses the stored activity.
                        ShareActions.openFacebook(fragment.getContext(), items.get(position).subtitle);
                        break;
                    case 2:
                        ShareActions.openTwitter(fragment.getContext(), items.get(position).subtitle);
                        break;
                    case 3:
                        ShareActions.openInstagram(fragment.getContext(), items.get(position).subtitle);
                        break;
                    case 4:
                        ShareActions.openYoutube(fragment.getContext(), items.get(position).subtitle);
                        break;
                    case 5:
                        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.contact_us))
                                .setMessage(activity.getResources().getString(R.string.contactus))
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    /**
                                     * {@inheritDoc}
                                     * @param dialogInterface the interface representing the AlertDialog with the button
                                     * @param i               the specific positive button that was clicked; one of the constants {BUTTON_POSITIVE},
                                     *                        {BUTTON_NEGATIVE}, or {BUTTON_NEUTRAL}
                                     */
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        // The address here is fixed and does not come from the
                                        // item's subtitle.
                                        intent.setData(Uri.parse("mailto:contact@app.example"));
                                        try
                                        {
                                            activity.startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException ex)
                                        {
                                        }
                                    }
                                }).create();
                        alertDialog.show();
                        break;
                    case 6:
                        // Type 6 replaces the fragment's parent container with the web page fragment
                        // and commits.
                        FragmentManager fragmentManager = fragment.getFragmentManager();
                        FragmentTransaction fragmentTransaction =
                                fragmentManager.beginTransaction();

                        // Get the parent layout so we can replace it in place
                        ViewGroup parentLayout = (ViewGroup) fragment.getView().getParent();
                        fragmentTransaction.replace(parentLayout.getId(),
                                WebPageFragment.newInstance()).addToBackStack(null).commit();
                        fragmentTransaction.addToBackStack(null);
                        break;

                default:
                    break;
                }
                fragment.dismiss();
            }
        });

        return view;
    }

    /**
     * Plain holder for one row. Type selects the click action in KeepInTouchAdapter, and subtitle
     * is both the shown text and the handle passed to that action.
     */
    public static final class KeepInTouchItem
    {
        String title;
        String subtitle;
        int iconRes;
        int type;

        public KeepInTouchItem(int type, String title, String subtitle, int iconRes)
        {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
            this.type = type;
        }
    }
}
