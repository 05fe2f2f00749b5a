/* Stand-in for the QiYu SDK's evaluation API: the app's own evaluation page, if it set one (none here). */
package com.qiyukf.unicorn.api.evaluation;

import android.app.Activity;

import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;

public class EvaluationApi {
    public interface OnEvaluationEventListener {
        void onEvaluationMessageClick(EvaluationOpenEntry entry, Activity activity);
    }

    private static final EvaluationApi instance = new EvaluationApi();
    private OnEvaluationEventListener listener;

    public static EvaluationApi getInstance() {
        return instance;
    }

    public OnEvaluationEventListener getOnEvaluationEventListener() {
        return listener;
    }
}
