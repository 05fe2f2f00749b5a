/*
 * Drives one or more registered TextViews that act as an evaluate control for session b inside a
 * fragment. a(boolean) enables or disables evaluation, and b() then sets state e from
 * com.qiyukf.unicorn.d.c.n(b), or to 0 when disabled, before c() restyles every view. The click
 * handler a() debounces and checks e and several session lookups. It then either hands an
 * EvaluationOpenEntry to an app listener or shows a c instance and submits its result.
 */
package com.qiyukf.unicorn.ui.evaluate.a;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.k;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.g.n;
import com.qiyukf.unicorn.h.a.c.e;
import com.qiyukf.unicorn.h.a.f.u;
import com.qiyukf.unicorn.k.d;
import com.qiyukf.unicorn.n.f_2;
import com.qiyukf.unicorn.n.l;
import com.qiyukf.unicorn.n.o;
import com.qiyukf.unicorn.n.t;
import com.qiyukf.unicorn.ui.evaluate.c;

import java.util.ArrayList;
import java.util.List;

public final class a {
    /**
     * Host fragment; every UI step takes resources, context or activity from it, and paths return
     * early when it is null.
     */
    Fragment a_4;
    /**
     * The c built by the in-SDK path, kept so the submit callback can cancel it or re-enable it;
     * it is set to null after a 200 result.
     */
    c d_3;
    /**
     * Evaluation state: 0 greys out the views and rejects clicks, 2 shows the already-evaluated
     * text and takes the re-evaluation path, and any other value takes the first-evaluation path.
     */
    private int e = 0;
    String b;
    /**
     * When false, b() forces e to 0 whatever the session state is.
     */
    private boolean c_3;
    private List<TextView> f;
    /**
     * Time in milliseconds of the last accepted click, used for the one-second debounce.
     */
    private long g = 0L;

    public a(Fragment fragment, String sessionId) {
        this.a_4 = fragment;
        this.b = sessionId;
    }

    public final void a(String sessionId) {
        this.b = sessionId;
    }

    public final void a(TextView textView) {
        if (f == null) {
            f = new ArrayList<>();
        }
        f.add(textView);
    }

    /**
     * Each failed check passes a string resource to o.b and ends the click. The config from
     * com.qiyukf.unicorn.k.a.b(b) must exist, e must be nonzero, and an e of 2 also needs
     * evaluation.i() to be true.
     */
    public final void a() {
        // Ignore repeated clicks within one second
        if (System.currentTimeMillis() - this.g < 1000) {
            return;
        } else {
            this.g = System.currentTimeMillis();
        }

        if (a_4 == null) {
            return;
        }
        if (d.b() == null || d.b().e() == null) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        }
        d.b();
        e evaluation = com.qiyukf.unicorn.k.a.b(b);
        if (evaluation == null) {
            o.b(R.string.ysf_state_cannot_evaluation);
        } else if (e == 0 || (e == 2 && !evaluation.i())) {
            o.b(R.string.ysf_state_cannot_evaluation);
        } else {
            f_2.a(a_4);

            // The session passes if any of three lookups on d.b() succeeds, tried in order: d(b)
            // with g equal to 1, then b(b) with f set, then j(b) present while k(b) is false.
            boolean canEvaluate = d.b().d(b) != null && d.b().d(b).g == 1;
            if (!canEvaluate) {
                n sessionInfo = d.b().b(b);
                canEvaluate = sessionInfo != null && sessionInfo.f;
            }
            if (!canEvaluate) {
                canEvaluate = d.b().j(b) != null && !d.b().k(b);
            }
            if (!canEvaluate) {
                o.b(R.string.ysf_session_close_cannot_evaluation);
            } else if (e == 2) {
                // Re-evaluate using the previous evaluation message
                IMMessage imMessage = k.b(com.qiyukf.unicorn.d.c.o(b));
                // The attachment must be a u; it supplies the last remark, source and session id
                // for the entry, while exchange comes from the message itself.
                u evaluationAttachment = null;
                if (imMessage != null && imMessage.getAttachment() instanceof u) {
                    evaluationAttachment = (u) imMessage.getAttachment();
                }
                if (evaluationAttachment == null) {
                    o.b(R.string.ysf_state_cannot_evaluation);
                } else {
                    // A c() of 2 routes to the app's listener from EvaluationApi; with no listener
                    // set, only ysf_custom_evaluation_page is passed to o.b.
                    if (evaluation.c() == 2) {
                        if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                            EvaluationOpenEntry entry = new EvaluationOpenEntry();
                            entry.setEvaluatorScenes(1);
                            entry.setExchange(imMessage.getSessionId());
                            entry.setLastRemark(evaluationAttachment.e());
                            entry.setLastSource(evaluationAttachment.c());
                            entry.setSessionId(evaluationAttachment.d());
                            entry.setEvaluationEntryList(evaluation.k());
                            entry.setTitle(evaluation.e());
                            entry.setType(evaluation.d());
                            entry.setResolvedEnabled(evaluation.f());
                            entry.setResolvedRequired(evaluation.g());
                            EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, a_4.getActivity());
                        } else {
                            o.b(R.string.ysf_custom_evaluation_page);
                        }
                    } else {
                        d.b().e().b(a_4.getActivity(), imMessage);
                    }
                }
            } else {
                if (evaluation.c() == 2) {
                    if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                        EvaluationOpenEntry entry = new EvaluationOpenEntry();
                        entry.setEvaluatorScenes(1);
                        entry.setEvaluationEntryList(evaluation.k());
                        entry.setType(evaluation.d());
                        entry.setTitle(evaluation.e());
                        // A first evaluation has no earlier message, so exchange is b itself and
                        // the session id comes from com.qiyukf.unicorn.d.c.j(b).
                        entry.setExchange(b);
                        entry.setSessionId(com.qiyukf.unicorn.d.c.j(b));
                        entry.setResolvedEnabled(evaluation.f());
                        entry.setResolvedRequired(evaluation.g());
                        EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, a_4.getActivity());
                    } else {
                        o.b(R.string.ysf_custom_evaluation_page);
                    }
                } else {
                    if (a_4 != null) {
                        d_3 = new c(a_4.getContext(), b, 1);
                        d_3.setCanceledOnTouchOutside(false);
                        // On submit, a(false) and b(true) are set on the c before sending. A 200
                        // result cancels it; any other code, while it is still showing, restores
                        // a(true) and b(false) and passes the network-error text to o.a.
                        d_3.a(
                                (score, tags, content, id, dissatisfyReplyId, dissatisfyReplyScore) -> {
                                    if (a_4 == null) {
                                        return;
                                    }
                                    d_3.a(false);
                                    d_3.b(true);
                                    d.b().e().a(b, score, content, tags, dissatisfyReplyId, new RequestCallbackWrapper() {
                                        @Override
                                        public void onResult(int code, Object result, Throwable exception) {
                                            if (code == 200 && d_3 != null) {
                                                d_3.cancel();
                                                d_3 = null;
                                            } else {
                                                if (code != 200 && d_3 != null && d_3.isShowing()) {
                                                    d_3.a(true);
                                                    d_3.b(false);
                                                    o.a(a_4.getString(R.string.ysf_network_error));
                                                }
                                            }
                                        }
                                    });
                                });
                        d_3.show();
                    }
                }
            }
        }
    }

    /**
     * Setting the flag always recomputes e and restyles the views.
     */
    public final void a(boolean evaluateEnabled) {
        this.c_3 = evaluateEnabled;
        b();
    }

    public final void b() {
        if (c_3) {
            e = com.qiyukf.unicorn.d.c.n(b);
        } else {
            e = 0;
        }
        c();
    }

    /**
     * Returns at once when no views are registered. Otherwise t.a gets e != 0 for every view, and
     * then each view's drawable and text are chosen from e.
     */
    private void c() {
        if (f == null) {
            return;
        }
        for (TextView textView : f) {
            t.a(textView, e != 0);
        }

        for (int i = 0; i < f.size(); i++) {
            TextView textView = f.get(i);
            Drawable drawable;

            // Without the fragment there are no resources, so styling stops here, after t.a has
            // already run for every view.
            if (a_4 == null) {
                return;
            }

            if (e == 2) {
                drawable = a_4.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
                textView.setText(R.string.ysf_already_evaluation_str);
            } else if (e == 0) {
                drawable = a_4.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
                textView.setText(R.string.ysf_evaluation);
            } else {
                drawable = a_4.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
                textView.setText(R.string.ysf_evaluation);
            }

            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for a
            // drawable without bounds, so both sides are set from l.a(20.0F) first.
            drawable.setBounds(0, 0, l.a(20.0F), l.a(20.0F));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
