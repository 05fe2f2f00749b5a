/* Stand-in for youth banner 1.4.x's OnBannerListener (com.youth.banner:banner, not served here): position counts from 0. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
