/*
 * Stand-in for the QiYu customer-service chat screen (the SDK and its chat service are not
 * served here): shows the title and the page the visitor came from; a typed message is sent
 * through YsfServiceImpl, which posts it to the app's server stand-in (qiyu/message) when
 * "ka_cn.server" is set, and shown (its summary text) once the service took it, or as not sent
 * when it refused it or could not be reached; a link
 * tapped in the screen goes to the app's OnMessageItemClickListener.
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;
import com.qiyukf.nimlib.ysf.service.YsfServiceImpl;
import com.qiyukf.nimlib.ysf.summary.SummaryRegistry;

public class ServiceActivity extends Activity {
    public static final String TITLE = "title";
    public static final String SOURCE = "source";

    LinearLayout messages;
    final YsfServiceImpl service = new YsfServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(TITLE));
        title.setTextSize(20);
        root.addView(title);
        final String source = getIntent().getStringExtra(SOURCE);
        TextView link = new TextView(this);
        link.setText(source);
        link.setOnClickListener(v -> openLink(source));
        root.addView(link);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        root.addView(messages, new LinearLayout.LayoutParams(-1, 0, 1));
        final EditText input = new EditText(this);
        input.setHint("message");
        root.addView(input);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.isEmpty()) return;
            // sent through the SDK's service (YsfServiceImpl -> SessionSender, to the server stand-in);
            // the screen shows the message's summary text in the device language
            MessageImpl message = new MessageImpl(Unicorn.userInfo == null ? null : Unicorn.userInfo.userId,
                    SessionTypeEnum.Ysf, new YsfAttachment(text), source);
            service.sendMessage(message, false);
            input.setText("");
            showWhenSent(message);
        });
        root.addView(send);
        setContentView(root);
    }

    /** Shows the message once the sender has its result: its summary when the service took it, else an error. */
    void showWhenSent(final MessageImpl message) {
        if (message.getStatus() == MessageImpl.STATUS_SENDING) {
            new Thread(() -> {
                while (message.getStatus() == MessageImpl.STATUS_SENDING) SystemClock.sleep(20);
                runOnUiThread(() -> showWhenSent(message));
            }).start();
            return;
        }
        TextView shown = new TextView(this);
        String summary = SummaryRegistry.get().getSummary(message);
        if (message.getStatus() == MessageImpl.STATUS_SUCCESS) {
            shown.setText(summary);
        } else {
            shown.setText("Not sent: " + summary);
            shown.setTextColor(0xFFD32F2F);
        }
        messages.addView(shown);
    }

    /** A tapped link goes to the app's handler, as the SDK hands links on. */
    void openLink(String url) {
        YSFOptions options = Unicorn.options;
        if (url != null && !url.isEmpty() && options != null && options.onMessageItemClickListener != null) {
            options.onMessageItemClickListener.onURLClicked(this, url);
        }
    }
}
