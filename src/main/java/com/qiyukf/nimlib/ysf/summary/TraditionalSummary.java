/*
 * Turns a message into a short Traditional Chinese label chosen by attachment type and lazily
 * supplies a TraditionalStrings set as NimStrings. The checks run from audio through
 * YsfAttachment, and the first match wins. When there is no attachment or none of the listed types
 * matches, the result is an empty string.
 */
package com.qiyukf.nimlib.ysf.summary;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;
import com.qiyukf.nimlib.ysf.summary.SummaryProvider;
import com.qiyukf.nimlib.ysf.summary.strings.TraditionalStrings;

/**
 * 消息摘要 繁体
 */
public final class TraditionalSummary implements SummaryProvider {

    /**
     * Built on the first getStrings call and then reused, so one instance always returns the same
     * object.
     */
    private TraditionalStrings strings;

    @Override
    public final String getSummary(IMMessage message) {
        if (message == null) {
            // The null case uses the same label as an empty YsfAttachment, so both look alike in a
            // summary list.
            return "自定義消息";
        }

        String str = "";
        if (message.getAttachment() instanceof AudioAttachment) {
            str = "[語音]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            str = "[圖片]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            str = "[文件]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
            str = "[位置]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // Non-empty YsfAttachment content is returned unchanged; null or empty content falls
            // back to the custom-message label.
            str = TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent()) ? "自定義消息" : ((YsfAttachment) message.getAttachment()).getContent();
        }
        return str;
    }

    @Override
    public final NimStrings getStrings() {
        if (strings == null) {
            strings = new TraditionalStrings();
        }
        return strings;
    }
}
