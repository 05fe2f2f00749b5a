/*
 * Builds a short one-line summary of a message from its attachment type, using fixed Simplified
 * Chinese labels, and lazily supplies a plain NimStrings set. getSummary checks audio, image,
 * file, location and then YsfAttachment, so the first matching type decides the result.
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

public final class SimplifiedSummary implements SummaryProvider {

    private NimStrings strings;

    @Override
    public final String getSummary(IMMessage message) {
        // A null message gets the same custom-message label that an empty YsfAttachment gets, not
        // an empty string or an exception.
        if (message == null) {
            return "自定义消息";
        }

        // Stays empty when there is no attachment or its type matches none of the checks below.
        String str = "";
        if (message.getAttachment() instanceof AudioAttachment) {
            str = "[语音]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            str = "[图片]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            str = "[文件]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
            str = "[位置]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // A YsfAttachment's own content becomes the summary; TextUtils.isEmpty sends null or
            // "" content to the fallback label.
            str = TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent()) ? "自定义消息" : ((YsfAttachment) message.getAttachment()).getContent();
        }
        return str;
    }

    @Override
    public final NimStrings getStrings() {
        if (strings == null) {
            strings = new NimStrings();
        }
        return strings;
    }
}
