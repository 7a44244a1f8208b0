/*
 * Dagger-style injector that sets a QuranImportActivity's presenter field from a provider; the
 * constructor is private, so instances come only from create.
 */
package android.support.prayer;

import com.quran.labs.androidquran.QuranImportActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<QuranImportActivity> {
  private final Provider<QuranImportPresenter> provider;

  @Override
  public void injectMembers(QuranImportActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls provider.get() on every injection, so whether activities share one presenter depends
    // on the provider.
    instance.presenter = provider.get();
  }

  private ActivityMembersInjector(Provider<QuranImportPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<QuranImportActivity> create(Provider<QuranImportPresenter> provider) {
    return new ActivityMembersInjector(provider);
  }
}
