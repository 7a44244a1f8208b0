/*
 * Injection component interface that lists the fragments, activities, receiver, task, service and
 * content provider that take injected members, plus getBuilder, which returns a builder for a
 * PagerComponent that gets a PagerModule before build().
 */
package android.support.prayer;

import com.quran.labs.androidquran.QuranImportActivity;
import com.quran.labs.androidquran.data.QuranDataProvider;
import com.quran.labs.androidquran.service.QuranDownloadService;
import com.quran.labs.androidquran.ui.QuranActivity;
import com.quran.labs.androidquran.ui.TranslationManagerActivity;

public interface AppComponent {
  void inject(AppListFragment fragment);

  void inject(AppDialogFragment receiver);

  void inject(AppTask receiver);

  void inject(AppReceiver receiver);
  void inject(QuranImportActivity receiver);

  void inject(AppFragment fragment);
  void inject(QuranActivity activity);
  void inject(TranslationManagerActivity activity);

  void inject(QuranDownloadService service);
  void inject(QuranDataProvider provider);

  PagerComponent.PagerComponentBuilder getBuilder();
}
