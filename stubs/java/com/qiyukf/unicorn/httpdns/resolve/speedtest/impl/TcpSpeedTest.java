/* Stand-in for the QiYu SDK's TCP speed test: connect time. */
package com.qiyukf.unicorn.httpdns.resolve.speedtest.impl;

import com.qiyukf.unicorn.httpdns.Connect;
import com.qiyukf.unicorn.httpdns.resolve.speedtest.SpeedTestModule;

public class TcpSpeedTest implements SpeedTestModule {
    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public int measure(String ip) {
        return Connect.millis(ip);
    }
}
