// Stand-in for the embedded Quran reader's page reading screen, which is not part of this build.
// AppComponent and PagerComponent only name this type.
package com.quran.labs.androidquran.ui;

public class PagerActivity {
}
