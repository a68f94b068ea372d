// Stand-in for the Bugtags crash-report SDK (not served): start does nothing; nothing is reported.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {
    public static void start(String appKey, Application app, int invocationMode, BugtagsOptions options) {
    }
}
