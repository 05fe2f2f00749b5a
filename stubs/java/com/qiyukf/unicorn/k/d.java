/*
 * Stand-in for the QiYu SDK's (obfuscated) session manager, as the evaluation helper calls it:
 * per session id its state (d: g = 1 open for evaluation), info (b), close record (j/k), and the
 * evaluation manager (e) that shows the rating dialog and keeps the ratings given.
 */
package com.qiyukf.unicorn.k;

import android.app.Activity;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.g.n;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    public static class State {
        public int g;
    }

    public static class Evaluations {
        /** Ratings given, by session id: score and comment. */
        public final Map<String, String> given = new ConcurrentHashMap<>();

        public void b(Activity activity, IMMessage message) {
            new com.qiyukf.unicorn.ui.evaluate.c(activity, message.getSessionId(), 2).show();
        }

        public void a(String sessionId, int score, String content, List<String> tags, long dissatisfyReplyId, RequestCallbackWrapper<Void> callback) {
            given.put(sessionId, score + ":" + (content == null ? "" : content) + ":" + tags);
            callback.onResult(200, null, null);
        }
    }

    private static final d instance = new d();
    public final Map<String, State> states = new ConcurrentHashMap<>();
    public final Map<String, n> infos = new ConcurrentHashMap<>();
    /** Closed sessions, by id: whether the close was "not to be evaluated". */
    public final Map<String, Boolean> closed = new ConcurrentHashMap<>();
    private final Evaluations evaluations = new Evaluations();

    public static d b() {
        return instance;
    }

    public Evaluations e() {
        return evaluations;
    }

    public State d(String sessionId) {
        return sessionId == null ? null : states.get(sessionId);
    }

    public n b(String sessionId) {
        return sessionId == null ? null : infos.get(sessionId);
    }

    public Boolean j(String sessionId) {
        return sessionId == null ? null : closed.get(sessionId);
    }

    public boolean k(String sessionId) {
        return Boolean.TRUE.equals(j(sessionId));
    }
}
