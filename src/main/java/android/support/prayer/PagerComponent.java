/*
 * Injection subcomponent for the pager activity and fragment. It is built with a PagerModule and
 * exposes a ChildComponent builder.
 */
package android.support.prayer;

import com.quran.labs.androidquran.ui.PagerActivity;

public interface PagerComponent {
  void inject(PagerActivity activity);
  void inject(PagerFragment fragment);

  ChildComponent.Builder getBuilder();

  interface PagerComponentBuilder {
    PagerComponentBuilder setModule(PagerModule module);
    PagerComponent build();
  }
}
