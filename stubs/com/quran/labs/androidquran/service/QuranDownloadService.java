// Stand-in for the embedded Quran reader's download service, which is not part of this build.
// AppComponent and PagerComponent only name this type.
package com.quran.labs.androidquran.service;

public class QuranDownloadService {
}
