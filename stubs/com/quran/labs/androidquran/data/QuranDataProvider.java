// Stand-in for the embedded Quran reader's content provider, which is not part of this build.
// AppComponent and PagerComponent only name this type.
package com.quran.labs.androidquran.data;

public class QuranDataProvider {
}
