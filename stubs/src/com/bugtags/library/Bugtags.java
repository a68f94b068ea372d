// Stand-in for the Bugtags crash-report SDK (not served): start only remembers its arguments; nothing is reported.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {
    private static BugtagsOptions options;

    public static void start(String appKey, Application app, int invocationMode, BugtagsOptions options) {
        Bugtags.options = options;
    }
}
