/* Stand-in for youth banner 1.4.x's ImageLoaderInterface (com.youth.banner:banner, not served here):
   the app's loader makes each page's view and shows an image path in it. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
