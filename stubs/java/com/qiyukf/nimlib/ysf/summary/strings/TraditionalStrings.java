/* Stand-in for the QiYu SDK's Traditional Chinese notification texts. */
package com.qiyukf.nimlib.ysf.summary.strings;

import com.qiyukf.nimlib.sdk.NimStrings;

public class TraditionalStrings extends NimStrings {
}
