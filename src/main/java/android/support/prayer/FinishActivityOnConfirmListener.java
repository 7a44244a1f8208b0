/*
 * Dialog click listener that finishes the given QuranImportActivity on any button press, ignoring
 * which one. It behaves like FinishActivityOnClickListener and is built through create.
 */
package android.support.prayer;

import android.content.DialogInterface;

import com.quran.labs.androidquran.QuranImportActivity;

public final class FinishActivityOnConfirmListener implements DialogInterface.OnClickListener {
  private final QuranImportActivity activity;

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    activity.finish();
  }

  private FinishActivityOnConfirmListener(QuranImportActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(QuranImportActivity activity) {
    return new FinishActivityOnConfirmListener(activity);
  }
}
