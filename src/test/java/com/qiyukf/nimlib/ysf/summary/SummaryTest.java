/*
 * Checks message summary text in two ways. First, each of the three language providers gets the
 * same seven attachments plus a null message, and its joined output is compared as one string.
 * Second, an image message is saved through the service and its status updated, and the
 * recent-contact summary is read under a Taiwan default locale.
 */
package com.qiyukf.nimlib.ysf.summary;

import static org.junit.Assert.assertEquals;

import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.RecentStore;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;
import com.qiyukf.nimlib.ysf.service.YsfServiceImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
    /**
     * The list order fixes the field order in the expected strings. The two custom attachments
     * cover text and empty text, and the trailing null covers a message with no attachment.
     */
    private static final List<MsgAttachment> KINDS = Arrays.asList(new AudioAttachment(), new ImageAttachment(),
            new FileAttachment(), new LocationAttachment(), new YsfAttachment("hi"), new YsfAttachment(""), null);

    private static String summaries(SummaryProvider provider) {
        StringBuilder out = new StringBuilder();
        for (MsgAttachment kind : KINDS) {
            // Each summary is followed by '|', so a null attachment shows as an empty field
            // ('||'). The null-message summary is appended last, after the seventh bar.
            out.append(provider.getSummary(new MessageImpl("v", SessionTypeEnum.Ysf, kind, ""))).append('|');
        }
        return out.append(provider.getSummary(null)).toString();
    }

    @Test
    public void eachLanguageNamesEachKind() {
        // Traced: YsfAttachment("hi") gives hi, YsfAttachment("") gives Custom Message, the null
        // attachment gives an empty field, and the null message gives the lower-case custom
        // message.
        assertEquals("[Voice]|[picture]|[File]|[Location]|hi|Custom Message||custom message", summaries(new EnglishSummary()));
        assertEquals("[语音]|[图片]|[文件]|[位置]|hi|自定义消息||自定义消息", summaries(new SimplifiedSummary()));
        assertEquals("[語音]|[圖片]|[文件]|[位置]|hi|自定義消息||自定義消息", summaries(new TraditionalSummary()));
    }

    @Test
    public void aStatusUpdateOfTheLatestMessageGivesTheSessionItsSummary() {
        Locale before = Locale.getDefault();
        // The expected [圖片] is the Traditional text, and the finally block puts the earlier
        // default back so later tests keep their locale.
        Locale.setDefault(Locale.TAIWAN);
        try {
            // A nanoTime-based id keeps this message from matching one stored earlier in the same
            // store.
            MessageImpl message = new MessageImpl("v" + System.nanoTime(), SessionTypeEnum.Ysf, new ImageAttachment(), "");
            YsfServiceImpl service = new YsfServiceImpl();
            service.saveMessageToLocal(message, true);
            // The save must report 200 before the status update, because the summary is read only
            // after that update.
            assertEquals(200, service.lastSession().getResultCode());
            service.updateIMMessageStatus(message, true);
            assertEquals("[圖片]", RecentStore.queryRecentContact(message.getSessionId(), SessionTypeEnum.Ysf).getContent());
        } finally {
            Locale.setDefault(before);
        }
    }
}
