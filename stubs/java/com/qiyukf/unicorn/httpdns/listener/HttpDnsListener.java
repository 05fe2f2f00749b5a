/* Stand-in for the QiYu SDK's HTTP-DNS result listener (passed along only). */
package com.qiyukf.unicorn.httpdns.listener;

public interface HttpDnsListener {
}
