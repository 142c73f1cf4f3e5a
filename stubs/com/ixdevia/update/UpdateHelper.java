// Stand-in for the com.ixdevia updater's UpdateHelper. Its update server is not rebuilt (and the app's
// check URL is a fixed address), so check() looks nothing up and finds no update.
package com.ixdevia.update;

import android.content.Context;

public class UpdateHelper {

    public void check() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder checkUrl(String url) {
            return this;
        }

        public Builder isAutoInstall(boolean autoInstall) {
            return this;
        }

        public Builder isHintNewVersion(boolean hint) {
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper();
        }
    }
}
