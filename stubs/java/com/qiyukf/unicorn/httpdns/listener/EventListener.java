/* Stand-in for the QiYu SDK's HTTP-DNS event listener (the manager is one; no events are called). */
package com.qiyukf.unicorn.httpdns.listener;

public interface EventListener {
}
