// Stands in for the support library's FragmentActivity. Nothing in the app uses it; Glide 3.7
// names it in an overload of Glide.with(..), so javac needs the type to pick another one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
