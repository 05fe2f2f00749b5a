package com.cyverel.baselibrary.data.bean;

/** The EventBus message that switches tabs and hands on codes: bonus (what) and id (which; the first tab's "0" when a poster sets none, as MainActivity reads it as a number). */
public class EventBean {
    private String bonus = "";
    private String id = "0";

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
