// Stand-in for the Bugtags crash-report SDK's options (not served): the Builder's setters are fluent and keep nothing.
package com.bugtags.library;

public class BugtagsOptions {

    public static class Builder {

        public Builder crashWithScreenshot(boolean b) {
            return this;
        }

        public Builder trackingLocation(boolean b) {
            return this;
        }

        public Builder trackingCrashLog(boolean b) {
            return this;
        }

        public Builder trackingConsoleLog(boolean b) {
            return this;
        }

        public Builder trackingUserSteps(boolean b) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String regex) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
