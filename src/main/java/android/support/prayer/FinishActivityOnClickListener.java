/*
 * Dialog click listener that finishes the given QuranImportActivity whichever button is pressed,
 * because the button index is ignored. Instances are built only through the static create factory.
 */
package android.support.prayer;

import android.content.DialogInterface;

import com.quran.labs.androidquran.QuranImportActivity;

public final class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
  private final QuranImportActivity activity;


  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    activity.finish();
  }

  private FinishActivityOnClickListener(QuranImportActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(QuranImportActivity activity) {
    return new FinishActivityOnClickListener(activity);
  }
}
