/* Stand-in for the QiYu SDK's choice of summary language: by the device language. */
package com.qiyukf.nimlib.ysf.summary;

import java.util.Locale;

public class SummaryRegistry {
    public static SummaryProvider get() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return new EnglishSummary();
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript())
                ? new TraditionalSummary() : new SimplifiedSummary();
    }
}
