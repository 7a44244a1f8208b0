// Stands in for the support library's Fragment (obfuscated name ei). Built on the framework's
// DialogFragment so that eh can extend it: added to a container it is a plain fragment, shown it
// is a dialog. The framework callbacks hand on to the support library's obfuscated hooks.
package android.support.prayer;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class ei extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        i();
    }

    @Override
    public void onResume() {
        super.onResume();
        B();
    }

    @Override
    public void onPause() {
        super.onPause();
        C();
    }

    @Override
    public void onStop() {
        super.onStop();
        D();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        b(isVisibleToUser);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onAttach */
    public void a(Context context) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated */
    public void a(View view) {
    }

    /** onActivityCreated */
    public void c(Bundle savedInstanceState) {
    }

    /** onStart */
    public void i() {
    }

    /** onResume */
    public void B() {
    }

    /** onPause */
    public void C() {
    }

    /** onStop */
    public void D() {
    }

    /** setUserVisibleHint */
    public void b(boolean isVisibleToUser) {
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /** getResources */
    public Resources o() {
        return getResources();
    }

    /** getContext */
    public Context n() {
        return getContext();
    }

    /** getFragmentManager */
    public em p() {
        return new em(getFragmentManager());
    }

    /** getChildFragmentManager */
    public em q() {
        return new em(getChildFragmentManager());
    }

    /** getView */
    public View A() {
        return getView();
    }

    /** getString */
    public String d(int resId) {
        return getString(resId);
    }
}
