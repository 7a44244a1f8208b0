/*
 * Fragment with the tahajjud title that loads one fixed page into a WebView and shows a progress
 * bar while it loads. The cache mode depends on connectivity: with a connection the normal mode is
 * used, and without one cached content is preferred. On an AppCompat host it also puts a white
 * left arrow on the support action bar as the home indicator.
 */
package android.support.prayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brisavan.qnetramadan.R;

public final class WebPageFragment extends BaseFragment {

    /**
     * The same URL is loaded online and offline; only the cache mode differs.
     */
    private static String privacyUrl = "https://app-site.example/privacy.html";
    public static WebPageFragment newInstance() {

        WebPageFragment fragment = new WebPageFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Context context) {
        // Must run before super.onAttach(context), which applies the stored
        // action bar config.
        setActionBarConfig(getResources().getString(R.string.tahajjud), true, true);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tahajud_plan, container, false);
    }

    @Override
    public void onViewCreated(final View root, Bundle savedInstanceState) {
        WebView webView = (WebView) root.findViewById(R.id.webview);

        // Turns on the WebView's built-in zoom, including pinch zoom.
        webView.getSettings().setBuiltInZoomControls(true);

        // The client shows the progress bar when each page starts loading. When a page finishes it
        // hides the bar again and makes the WebView visible.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                root.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                root.findViewById(R.id.progressBar).setVisibility(View.GONE);
                root.findViewById(R.id.webview).setVisibility(View.VISIBLE);
            }
        });
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no active network, so it is checked
        // before isConnected() is called.
        if ( conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.loadUrl(privacyUrl);
        } else {
            // Offline, LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and it
            // falls back to the network only when nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            webView.loadUrl(privacyUrl);
        }

        // Only AppCompat hosts get the custom arrow, because it is set through the support action
        // bar.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
            // SRC_ATOP paints white only over the arrow's opaque pixels, so its shape is kept.
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(drawable);
        }

    }
}
