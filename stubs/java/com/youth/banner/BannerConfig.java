/* Stand-in for youth banner 1.4.x's BannerConfig (com.youth.banner:banner, not served here): indicator gravities and default delay. */
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    public static final int TIME = 2000;
}
