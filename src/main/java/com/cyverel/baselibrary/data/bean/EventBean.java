package com.cyverel.baselibrary.data.bean;

/** The EventBus message that switches tabs and hands on codes: bonus (what) and id (which). */
public class EventBean {
    private String bonus = "";
    private String id = "";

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
