package android.support.prayer;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brisavan.qnetramadan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for creating the "ways to keep in touch" dialog, It also determines which items can be
 * populated in our list.
 */
public final class KeepInTouchFragment extends DialogFragment
{
    /**
     * The list is static and rebuilt on every view creation, so every instance shares the most
     * recent list.
     */
    static List<KeepInTouchAdapter.KeepInTouchItem> items;
    ListView listView;

    /**
     * This is called automatically at the point that the fragment should create its view hierarchy
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment
     * @param container          This is the parent view that the fragment's UI should be attached to
     * @param savedInstanceState This is the fragment being reconstructed from a previous saved state if it is non-null
     * @return a view for the fragment UI
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Type numbers 1 to 6 must stay in step with the switch in KeepInTouchAdapter. For types 1
        // to 4 the subtitle string is the handle that gets opened.
        items = new ArrayList<KeepInTouchAdapter.KeepInTouchItem>();
        items.add(new KeepInTouchAdapter.KeepInTouchItem(1, getResources().getString(R.string.media_facebook), "ExamplePage",
                R.drawable.facebook));
        items.add(new KeepInTouchAdapter.KeepInTouchItem(2, getResources().getString(R.string.media_twitter), "@example_account",
                R.drawable.twitter));
        items.add(new KeepInTouchAdapter.KeepInTouchItem(3, getResources().getString(R.string.media_instagram), "example_account",
                R.drawable.instagram));
        items.add(new KeepInTouchAdapter.KeepInTouchItem(4, getResources().getString(R.string.media_youtube), "ExampleChannel",
                R.drawable.youtube));
        items.add(new KeepInTouchAdapter.KeepInTouchItem(5, getResources().getString(R.string.contact_us), "contact@app.example",
                R.drawable.contact));
        items.add(new KeepInTouchAdapter.KeepInTouchItem(6, getResources().getString(R.string.tahajjud), "",
                R.drawable.ic_web_page));

        // The layout is inflated straight into the container with no attachToRoot argument, so it
        // is attached to the container.
        View view = inflater.inflate(R.layout.keep_in_touch_dialog, container);

        // Passing this fragment lets the adapter dismiss the dialog and reach the fragment's
        // activity.
        final KeepInTouchAdapter adapter = new KeepInTouchAdapter(getContext(), items, this);
        listView = (ListView) view.findViewById(R.id.keepInTouchListView);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Use this to do final initialization once the activity's window decor view has been created
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Requires the dialog and its window to exist, which they do by the time this runs after
        // super.onActivityCreated.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
