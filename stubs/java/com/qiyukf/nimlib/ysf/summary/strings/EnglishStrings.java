/* Stand-in for the QiYu SDK's English notification texts. */
package com.qiyukf.nimlib.ysf.summary.strings;

import com.qiyukf.nimlib.sdk.NimStrings;

public class EnglishStrings extends NimStrings {
}
