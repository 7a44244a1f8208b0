// Stand-in for the embedded Quran reader's start screen, which is not part of this build.
// It only says so.
package com.quran.labs.androidquran;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;

public class QuranDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.quran_reader_stand_in);
        setContentView(text);
    }
}
