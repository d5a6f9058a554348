/*
 * Stand-in for the Umeng update SDK class com.umeng.update.UmengUpdateAgent (not served on Maven
 * Central). Written from UpdateDialog's calls only. There is no update service here: nothing is
 * ever downloaded (downloadedFile finds none) and no installer is opened; each request is kept in
 * REQUESTS ("download", "install", "ignore" with the version or file) so tests can read it.
 */
package com.umeng.update;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmengUpdateAgent {

    /** Requests made, oldest first, e.g. {"download", "2.1.0"} or {"install", "/path/a.apk"}. */
    public static final List<String[]> REQUESTS = Collections.synchronizedList(new ArrayList<String[]>());

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
        REQUESTS.add(new String[]{"download", response.version});
    }

    public static void startInstall(Context context, File file) {
        REQUESTS.add(new String[]{"install", file.getPath()});
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
        REQUESTS.add(new String[]{"ignore", response.version});
    }
}
