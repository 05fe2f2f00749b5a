/*
 * Builds a short English summary of a message from its attachment type and lazily supplies an
 * EnglishStrings set through the NimStrings return type. The instanceof checks run in a fixed
 * order, and the first match picks the label. A missing or unrecognised attachment yields an empty
 * string.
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
import com.qiyukf.nimlib.ysf.summary.strings.EnglishStrings;

/**
 * 消息摘要 英文
 */
public final class EnglishSummary implements SummaryProvider {

    /**
     * Created on the first getStrings call and then returned unchanged on every later call to this
     * instance.
     */
    private EnglishStrings strings;

    @Override
    public final String getSummary(IMMessage message) {
        if (message == null) {
            // A null message returns lowercase "custom message", while an empty YsfAttachment
            // returns "Custom Message".
            return "custom message";
        }

        String str = "";
        if (message.getAttachment() instanceof AudioAttachment) {
            str = "[Voice]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            str = "[picture]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            str = "[File]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
            str = "[Location]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // Non-empty YsfAttachment content is returned as the summary itself, so its length and
            // text come from the attachment.
            str = TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent()) ? "Custom Message" : ((YsfAttachment) message.getAttachment()).getContent();
        }
        return str;
    }

    @Override
    public final NimStrings getStrings() {
        if (strings == null) {
            strings = new EnglishStrings();
        }
        return strings;
    }
}
