/* Stand-in for the QiYu customer-service SDK's image-loader hook (the SDK is not served here). */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    interface Listener {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed(Throwable error);
    }

    /** Loads the image at uri, at most width x height (0: as it is), and tells the listener. */
    void loadImage(String uri, int width, int height, Listener listener);
}
