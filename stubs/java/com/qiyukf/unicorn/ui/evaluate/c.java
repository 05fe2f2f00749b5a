/*
 * Stand-in for the QiYu SDK's (obfuscated) evaluation dialog: a 1-5 rating and a comment; Submit
 * hands them to the listener; a(enabled) enables Submit, b(busy) shows that it is being sent.
 */
package com.qiyukf.unicorn.ui.evaluate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class c extends Dialog {
    public interface Listener {
        void submit(int score, List<String> tags, String content, String sessionId, long dissatisfyReplyId, int dissatisfyReplyScore);
    }

    final String sessionId;
    final int from;
    Listener listener;
    RatingBar rating;
    EditText comment;
    Button submit;

    public c(Context context, String sessionId, int from) {
        super(context);
        this.sessionId = sessionId;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        rating = new RatingBar(getContext());
        rating.setNumStars(5);
        rating.setStepSize(1);
        rating.setRating(5);
        root.addView(rating);
        comment = new EditText(getContext());
        comment.setHint("comment");
        root.addView(comment);
        submit = new Button(getContext());
        submit.setText("Submit");
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.submit((int) rating.getRating(), new ArrayList<>(), comment.getText().toString(), sessionId, 0L, 0);
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    public void a(Listener listener) {
        this.listener = listener;
    }

    public void a(boolean enabled) {
        if (submit != null) submit.setEnabled(enabled);
    }

    public void b(boolean busy) {
        if (submit != null) submit.setText(busy ? "Sending..." : "Submit");
    }
}
