// Stands in for the support library's Fragment. Nothing in the app uses it; Glide 3.7 names it in
// an overload of Glide.with(..), so javac needs the type to pick the android.app.Fragment one.
package android.support.v4.app;

public class Fragment {
}
