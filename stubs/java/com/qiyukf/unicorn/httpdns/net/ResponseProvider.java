/* Stand-in for the QiYu SDK's HTTP-DNS response provider: answers in place of the network. */
package com.qiyukf.unicorn.httpdns.net;

import com.qiyukf.unicorn.httpdns.model.HttpResponse;

public interface ResponseProvider {
    HttpResponse provide();
}
