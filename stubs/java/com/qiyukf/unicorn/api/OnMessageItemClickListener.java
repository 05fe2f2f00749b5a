/* Stand-in for the QiYu customer-service SDK's link-click callback (the SDK is not served here). */
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
