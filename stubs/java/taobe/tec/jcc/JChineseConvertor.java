/* Stand-in for JChineseConvertor (taobe.tec.jcc, not served here): simplified to traditional Chinese through opencc4j. */
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class JChineseConvertor {
    private static final JChineseConvertor INSTANCE = new JChineseConvertor();

    public static JChineseConvertor getInstance() {
        return INSTANCE;
    }

    public String s2t(String text) {
        return text == null ? null : ZhConverterUtil.toTraditional(text);
    }
}
