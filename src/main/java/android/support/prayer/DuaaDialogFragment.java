/*
 * Shows a full-screen dialog that pages through the duaas of one category over a background image,
 * with looping music, and moves to the next page on a timer. onCreate picks one of two music and
 * background pairs at random. onCreateView wires the toolbar menu and the category spinner, starts
 * the music, loads the background and selects a random category. onResume starts the slideshow
 * timer, whose task posts page changes to the UI thread. onPause and the close item both run
 * onDestroyView, which stops the music and the timer and picks a fresh pair for the next view.
 * Sharing draws the root view, with a brand image along the bottom, to a PNG file and offers it
 * through a share chooser.
 */
package android.support.prayer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brisavan.qnetramadan.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public final class DuaaDialogFragment extends BaseDialogFragment {
    /**
     * Log tag for the slide duration, the bitmap sizes and the saved file path messages below.
     */
    public static String TAG = "InteractiveDuaaDialog";
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Default values only; onCreate and onDestroyView replace both with a random pair from
     * musicTracks and backgroundImages.
     */
    private int currentMusic = R.raw.river;
    private int currentBackground = R.raw.river_bg;
    /**
     * Index of the page the slideshow shows next. The timer task raises it after each duaa's
     * duration and wraps it back to 0 once it passes the end of DuaaPagerAdapter.duaas.
     */
    private int currentPage = 0;
    /**
     * Replaced on every startSlideshow call, because a cancelled Timer cannot schedule again.
     */
    private Timer slideshowTimer;
    private MediaPlayer mediaPlayer;
    private ImageView backgroundImage;
    private View rootView;
    /**
     * The share item requests permissions with this code, and onRequestPermissionsResult matches
     * on it.
     */
    public final int PERMISSION_REQUEST_CODE = 1001;
    final int STORAGE_REQUEST_CODE = 1001;
    /**
     * Parallel to backgroundImages: one random index picks a track and its matching background.
     * Both arrays need at least two entries, because the index comes from nextInt(2).
     */
    private int[] musicTracks = {R.raw.river, R.raw.ocean};
    private int[] backgroundImages = {R.raw.river_bg, R.raw.ocean_bg};
    /**
     * Maps a toggle item's id to the icon it shows now. The click handler reads this map, not the
     * MenuItem, to decide which way the next tap switches.
     */
    private Map<Integer, Integer> menuIconStates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen light theme with no title and no action bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        menuIconStates = new HashMap<>();
        menuIconStates.put(R.id.action_play, R.drawable.ic_play);
        menuIconStates.put(R.id.action_mute, R.drawable.ic_volume_off);
        Random r = new Random();
        // Either 0 or 1, used for both arrays so the music and the background stay paired.
        int random = r.nextInt(2);
        currentMusic = musicTracks[random];
        currentBackground = backgroundImages[random];
        // Keeps the screen awake while the duaas play; onDestroyView clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.duaa_dialog, container, true);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                // close menu item
                if (i == R.id.action_close) {
                    // Closing goes through the same teardown as onPause: it stops the music,
                    // clears the keep-screen-on flag and clears the image.
                    // The slideshow stops too.
                    onDestroyView();

                // play button menu item
                } else if (i == R.id.action_play) {
                    // ic_play here means the slideshow is running, which is how the view starts
                    // after onResume. A tap then shows ic_pause and cancels the timer, and the
                    // next tap starts a new timer.
                    if (menuIconStates.get(i).compareTo(R.drawable.ic_play) == 0) {
                        item.setIcon(R.drawable.ic_pause);
                        menuIconStates.put(i, R.drawable.ic_pause);
                        slideshowTimer.cancel();
                    } else {
                        item.setIcon(R.drawable.ic_play);
                        menuIconStates.put(i, R.drawable.ic_play);
                        startSlideshow();
                    }

                // share button menu item
                } else if (i == R.id.action_share) {
                    boolean granted = true;
                    // Both storage permissions must be held. If either one is missing, both are
                    // requested and the share runs later from onRequestPermissionsResult instead
                    // of here.
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                    if (granted) shareScreenshot();

                // volume button menu item
                } else if (i == R.id.action_mute) {
                    // ic_volume_off is the starting state, while music plays. A tap stops and
                    // releases the player, and the next tap creates a fresh player for
                    // currentMusic.
                    if (menuIconStates.get(i).compareTo(R.drawable.ic_volume_off) == 0) {
                        item.setIcon(R.drawable.ic_volume_up);
                        menuIconStates.put(i, R.drawable.ic_volume_up);
                        stopMusic();
                    } else {
                        item.setIcon(R.drawable.ic_volume_off);
                        menuIconStates.put(i, R.drawable.ic_volume_off);
                        playMusic(currentMusic);
                    }
                }

                // Every click counts as handled, including ids that match no branch.
                return true;
            }
        });
        // The menu must be inflated before the category item and its spinner action view can be
        // looked up below.
        toolbar.inflateMenu(R.menu.duaa_menu);

        // duaa categories spinner
        MenuItem categoryItem = toolbar.getMenu().findItem(R.id.duaa_category);
        // The spinner is the action view of the duaa_category menu item.
        Spinner spinner = (Spinner) categoryItem.getActionView();

        // load the duaa categories
        List<DuaaCategory> categories = DuaaCategoryLoader.loadCategories(getActivity());

        // get titles of each category and store them in a string array;
        String[] categoryTitles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            // Titles keep the category order, so a spinner position is also a category index for
            // DuaaPagerAdapter.
            categoryTitles[i] = categories.get(i).title;
        }

        // add on the spinner selection listener
        ArrayAdapter<String> spinnerTypesAdapter = new ArrayAdapter<>(getContext(), R.layout.duaa_dialog_spinner_item, categoryTitles);
        spinnerTypesAdapter.setDropDownViewResource(R.layout.duaa_dialog_spinner_item);
        spinner.setAdapter(spinnerTypesAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection builds a new adapter for that category index, so the pager starts
                // that category from its first page.
                viewPager.setAdapter(new DuaaPagerAdapter(getContext(), position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // toolbar properties
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        // image and animation manipulation points
        backgroundImage = (ImageView) rootView.findViewById(R.id.animatedBg);
        // The raw background is read fully into bytes, and Glide then decodes it from the byte
        // array.
        final InputStream backgroundStream = getResources().openRawResource(currentBackground);
        try {
            // The music starts inside the try block. If it throws, the background load is skipped
            // and the error is only printed.
            playMusic(currentMusic);
            byte[] data = StreamUtils.toByteArray(backgroundStream);
            backgroundStream.close();
            // A random signature together with no disk cache gives every load a new cache key. A
            // background shown earlier is therefore never served from the cache.
            Glide.with(this).load(data).signature(new StringSignature(UUID.randomUUID().toString())).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade().into(backgroundImage);
        } catch (Throwable ten) {
            ten.printStackTrace();
        }
        backgroundImage.invalidate();

        // viewpager for the duaa category views
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // default selection for the spinner and pager
        Random r = new Random();
        // Picks a random starting category. nextInt throws when the category list is empty, so at
        // least one category is needed.
        int randomInt = r.nextInt(categoryTitles.length);
        // viewPager has been assigned just above, before this selection, because the selection
        // listener uses it. The next line also sets the same category on the pager directly.
        spinner.setSelection(randomInt, true);
        viewPager.setAdapter(new DuaaPagerAdapter(getContext(), randomInt));

        return rootView;
    }

    private void playMusic(int backgroundMusic) {
        // Each call replaces mediaPlayer, so an earlier player has to be released through
        // stopMusic first. The mute toggle and onDestroyView do this.
        mediaPlayer = MediaPlayer.create(getContext(), backgroundMusic);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starts the same player again when the track ends, which keeps the music looping.
                mediaPlayer.start();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Stops and releases the player, then sets it to null. Later calls do nothing, and playMusic
     * builds a new player.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen tears the dialog down fully, including music and the screen-on flag.
        // The slideshow stops too.
        onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // The animation is set and the slideshow started only when the fragment is shown as a
            // dialog.
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
            startSlideshow();
        }
    }

    @Override
    public void onDestroyView() {
        // Picks a new pair for the next onCreateView, which can run again without onCreate.
        Random r = new Random();
        int i = r.nextInt(2);
        currentMusic = musicTracks[i];
        currentBackground = backgroundImages[i];
        stopMusic();
        // The slideshow stops with the view; onResume starts a new one while a dialog is shown.
        if (slideshowTimer != null) slideshowTimer.cancel();
        // Clears the keep-screen-on flag that onCreate added.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cancels any Glide load into backgroundImage and frees its image.
        Glide.clear(backgroundImage);
        // Errors from the superclass teardown are printed and swallowed. This method also runs
        // directly from onPause and from the close item.
        try { super.onDestroyView(); } catch (Throwable ten) { ten.printStackTrace(); }
    }

    /**
     * Runs on the Timer thread once a second. It posts the page change to the UI thread and waits
     * on the semaphore until that change is done. Then it sleeps for the current duaa's duration.
     * Timer runs tasks on one thread, so the next tick waits until this sleep ends.
     * With no activity, nothing is posted and it does not wait.
     */
    final class SlideshowTimerTask extends TimerTask {
        public void run() {
            // Starts with no permits, so acquire below blocks until the UI-thread runnable, or the
            // no-activity branch, releases one.
            final Semaphore semaphore = new Semaphore(0);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // update the slide view
                        currentPage = (currentPage >= DuaaPagerAdapter.duaas.size()) ? 0 : currentPage;
                        // With an empty duaa list, 0 is not below 0, so no page is set.
                        if (currentPage < DuaaPagerAdapter.duaas.size()) {
                            viewPager.setCurrentItem(currentPage);
                        }
                        semaphore.release();
                    }
                });
            } else {
                semaphore.release();
            }
            try {
                semaphore.acquire();
                // The duration is read for the page just shown and turned into milliseconds. A
                // duaa of 7 seconds sleeps for 7000 ms.
                Log.w(TAG, DuaaPagerAdapter.getDurationSeconds(currentPage) + " seconds");
                Thread.sleep(DuaaPagerAdapter.getDurationSeconds(currentPage) * 1000);
                // The page index moves forward only after the sleep. The next tick's runnable
                // wraps it if needed.
                currentPage++;
            } catch (InterruptedException e) {
                // An interrupt skips the increment, so the next tick shows the same page again.
                e.printStackTrace();
            }
        }
    }

    public void startSlideshow() {
        slideshowTimer = new Timer();
        // Starts at once and ticks every 1000 ms. Each call makes a new Timer, so cancel the old
        // one before calling this again.
        // The play toggle and onDestroyView do so.
        slideshowTimer.scheduleAtFixedRate(new SlideshowTimerTask(), 0, 1000);
    }

    /**
     * Scales by the screen density and truncates. At density 2.0, 24 dp gives 48 px.
     */
    private int dpToPx(int dp) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public void shareScreenshot() {
        // Hides the toolbar so it does not appear in the capture; the last line shows it again.
        toolbar.setVisibility(View.INVISIBLE);
        Bitmap brand = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_brand);

        View v = rootView;
        // The drawing cache is copied into a new bitmap before it is disabled, because disabling
        // it discards the cached bitmap.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false); //clear drawing cache

        // scale brand image
        Log.i(TAG, "before: H:" + brand.getHeight() + ",W:" + brand.getWidth());
        int brandHeight = brand.getHeight();
        int brandWidth = brand.getWidth();
        Log.i(TAG, "S.H:" + brandHeight + ",R.H:" + dpToPx(Math.round(getResources().getDimension(R.dimen.toolbar_total_height))) + ",C.W:" + b.getWidth() + ",S.W:" + brandWidth);

        // The brand image keeps its size only if it is narrower than the capture and shorter than
        // the toolbar height value, which has passed through dpToPx. Otherwise it is resized.
        if (!(b.getWidth() > brandWidth && brandHeight < dpToPx(Math.round(getResources().getDimension(R.dimen.toolbar_total_height))))) {
            Log.i(TAG, "resize brand image");
            int maxWidth = b.getWidth();
            // The brand height is capped at a third of that value. For example, 300 px gives a cap
            // of 100 px.
            int maxHeight = dpToPx(Math.round(getResources().getDimension(R.dimen.toolbar_total_height))) / 3 * 1;
            if (maxHeight > 0 && maxWidth > 0) {
                // Fits the brand inside maxWidth by maxHeight and keeps its aspect ratio. A
                // 400x200 brand (ratio 2) in a 1080x100 box (ratio 10.8) uses the full height, so
                // its width becomes 100*2 = 200, giving 200x100.
                float ratioBitmap = (float) brand.getWidth() / (float) brand.getHeight();
                float ratioMax = (float) maxWidth / (float) maxHeight;
                int finalWidth = maxWidth;
                int finalHeight = maxHeight;
                if (ratioMax > ratioBitmap) {
                    finalWidth = (int) ((float) maxHeight * ratioBitmap);
                } else {
                    finalHeight = (int) ((float) maxWidth / ratioBitmap);
                }
                brand = Bitmap.createScaledBitmap(brand, finalWidth, finalHeight, true);
            }
        }
        Log.i(TAG, "after: H:" + brand.getHeight() + ",W:" + brand.getWidth());

        // find center point based on remaining left over
        int centerWidth = (b.getWidth() - brand.getWidth()) / 2;

        // The brand is placed at the bottom edge, centred horizontally. A 1080 px capture with a
        // 200 px brand puts its left edge at (1080-200)/2 = 440. The capture is drawn first and
        // the brand on top of it.
        Bitmap finalImage = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canv = new Canvas(finalImage);
        canv.drawBitmap(b, 0, 0, null);
        canv.drawBitmap(brand, centerWidth, b.getHeight() - brand.getHeight(), null);

        // The file name is fixed, so each share overwrites the previous screenshot.
        Uri imageToShare = Uri.fromFile(saveBitmap(finalImage, "duaa.png"));
        Intent sharing = new Intent();
        sharing.setAction(Intent.ACTION_SEND);
        sharing.setType("image/*");
        // The subject and text are sent empty; only the image stream carries content.
        sharing.putExtra(Intent.EXTRA_SUBJECT, "");
        sharing.putExtra(Intent.EXTRA_TEXT, "");
        sharing.putExtra(Intent.EXTRA_STREAM, imageToShare);

        try {
            Intent chooser = Intent.createChooser(sharing, "Share Screenshot");
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the chooser intent.
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }

        // The toolbar is shown again once the chooser has been started or the toast shown.
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE
                // because it was requested first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot();
                }
                break;
            default:
                break;
        }
    }

    private static File saveBitmap(Bitmap bitmap, String filename) {
        final File rFile;
        // A Screenshots folder at the root of external storage, created if it is missing.
        File progFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots");
        if (!progFolder.exists()) {
            progFolder.mkdirs();
        }
        rFile = new File(progFolder, filename);
        Log.i(TAG, rFile.getAbsolutePath());
        try {
            if (!rFile.exists()) rFile.getParentFile().mkdirs();
            try (FileOutputStream savOut = new FileOutputStream(rFile)) {
                // PNG is lossless, so Android ignores the quality value of 85.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, savOut);
                savOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is returned even if writing failed; that error is only printed.
        return rFile;
    }
}
