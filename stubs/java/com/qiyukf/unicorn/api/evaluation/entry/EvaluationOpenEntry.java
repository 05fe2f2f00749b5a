/* Stand-in for the QiYu SDK's data handed to a custom evaluation page. */
package com.qiyukf.unicorn.api.evaluation.entry;

import java.util.List;

public class EvaluationOpenEntry {
    public int evaluatorScenes;
    public String exchange;
    public String lastRemark;
    public String lastSource;
    public long sessionId;
    public List<?> evaluationEntryList;
    public String title;
    public int type;
    public boolean resolvedEnabled;
    public boolean resolvedRequired;

    public void setEvaluatorScenes(int v) { evaluatorScenes = v; }

    public void setExchange(String v) { exchange = v; }

    public void setLastRemark(String v) { lastRemark = v; }

    public void setLastSource(String v) { lastSource = v; }

    public void setSessionId(long v) { sessionId = v; }

    public void setEvaluationEntryList(List<?> v) { evaluationEntryList = v; }

    public void setTitle(String v) { title = v; }

    public void setType(int v) { type = v; }

    public void setResolvedEnabled(boolean v) { resolvedEnabled = v; }

    public void setResolvedRequired(boolean v) { resolvedRequired = v; }
}
