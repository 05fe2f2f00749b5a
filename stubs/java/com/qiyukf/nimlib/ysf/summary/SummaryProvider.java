/* Stand-in for the QiYu SDK's message-summary interface (the summary classes implement it). */
package com.qiyukf.nimlib.ysf.summary;

import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface SummaryProvider {
    String getSummary(IMMessage message);

    NimStrings getStrings();
}
