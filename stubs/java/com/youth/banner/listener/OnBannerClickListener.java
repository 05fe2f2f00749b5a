/* Stand-in for youth banner 1.4.x's deprecated OnBannerClickListener (com.youth.banner:banner, not served here):
   position counts from 1, as its README says. */
package com.youth.banner.listener;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
