/*
 * Cancel listener that finishes the given QuranImportActivity when its dialog is cancelled, for
 * example with the back button. The private constructor means instances come from create.
 */
package android.support.prayer;

import android.content.DialogInterface;

import com.quran.labs.androidquran.QuranImportActivity;

public final class FinishActivityOnCancelListener implements DialogInterface.OnCancelListener {
  private final QuranImportActivity activity;

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    activity.finish();
  }

  private FinishActivityOnCancelListener(QuranImportActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnCancelListener create(QuranImportActivity activity) {
    return new FinishActivityOnCancelListener(activity);
  }
}
