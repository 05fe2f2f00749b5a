/*
 * Stand-in for the QiYu customer-service chat screen (the SDK and its chat service are not
 * served here): shows the title and the page the visitor came from; a typed message is shown
 * and posted to the app's server stand-in (qiyu/message) when "ka_cn.server" is set; a link
 * tapped in the screen goes to the app's OnMessageItemClickListener.
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ServiceActivity extends Activity {
    public static final String TITLE = "title";
    public static final String SOURCE = "source";

    LinearLayout messages;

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
            TextView shown = new TextView(this);
            shown.setText(text);
            messages.addView(shown);
            input.setText("");
            post(text, source);
        });
        root.addView(send);
        setContentView(root);
    }

    /** A tapped link goes to the app's handler, as the SDK hands links on. */
    void openLink(String url) {
        YSFOptions options = Unicorn.options;
        if (url != null && !url.isEmpty() && options != null && options.onMessageItemClickListener != null) {
            options.onMessageItemClickListener.onURLClicked(this, url);
        }
    }

    private void post(String text, String source) {
        String server = System.getProperty("ka_cn.server");
        if (server == null) return;
        String uid = Unicorn.userInfo == null ? "" : Unicorn.userInfo.userId;
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(server + "/qiyu/message").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("uid=" + URLEncoder.encode(uid, "UTF-8") + "&source=" + URLEncoder.encode(source, "UTF-8")
                            + "&text=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
                // the chat service is not there: the message stays on the screen only
            }
        }).start();
    }
}
