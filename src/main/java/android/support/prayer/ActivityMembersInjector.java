package android.support.prayer;

import com.quran.labs.androidquran.QuranImportActivity;

public final class ActivityMembersInjector implements aop<QuranImportActivity> {
  private final ayw<QuranImportPresenter> provider;

  @Override
  public void a(QuranImportActivity instance) {
    // A null target fails at once instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.a();
  }

  private ActivityMembersInjector(ayw<QuranImportPresenter> provider) {
    // The assert only runs with assertions enabled. Otherwise a null provider is accepted here and
    // fails at the first injection.
    assert provider != null;
    this.provider = provider;
  }

  public static aop<QuranImportActivity> create(ayw<QuranImportPresenter> provider) {
    return new ActivityMembersInjector(provider);
  }
}
