// Stand-in for the Bugtags crash-report SDK's options (not served): a plain holder filled by its Builder.
package com.bugtags.library;

public class BugtagsOptions {
    boolean crashWithScreenshot, trackingLocation, trackingCrashLog, trackingConsoleLog, trackingUserSteps;
    String trackingNetworkURLFilter;

    public static class Builder {
        private final BugtagsOptions o = new BugtagsOptions();

        public Builder crashWithScreenshot(boolean b) {
            o.crashWithScreenshot = b;
            return this;
        }

        public Builder trackingLocation(boolean b) {
            o.trackingLocation = b;
            return this;
        }

        public Builder trackingCrashLog(boolean b) {
            o.trackingCrashLog = b;
            return this;
        }

        public Builder trackingConsoleLog(boolean b) {
            o.trackingConsoleLog = b;
            return this;
        }

        public Builder trackingUserSteps(boolean b) {
            o.trackingUserSteps = b;
            return this;
        }

        public Builder trackingNetworkURLFilter(String regex) {
            o.trackingNetworkURLFilter = regex;
            return this;
        }

        public BugtagsOptions build() {
            return o;
        }
    }
}
