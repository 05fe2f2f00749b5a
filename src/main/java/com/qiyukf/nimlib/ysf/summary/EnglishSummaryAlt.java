/*
 * Maps a message to a short English label by testing its attachment against audio, image, file,
 * location and YsfAttachment in that order. It also hands out one lazily created EnglishStrings
 * set per instance, typed as NimStrings. A message whose attachment is absent or unrecognised gets
 * an empty string.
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
public final class EnglishSummaryAlt implements SummaryProvider {

    /**
     * Null until getStrings first runs, then kept and reused for every later call.
     */
    private EnglishStrings strings;

    @Override
    public final String getSummary(IMMessage message) {
        if (message == null) {
            // A null message short-circuits here, before any attachment check runs.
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
            // The attachment's content is shown as it is; only when it is null or empty does
            // "Custom Message" replace it.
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
