/* Stand-in for the QiYu SDK's HTTP-DNS request filter (held by the config only). */
package com.qiyukf.unicorn.httpdns.filter;

public interface RequestFilter {
}
