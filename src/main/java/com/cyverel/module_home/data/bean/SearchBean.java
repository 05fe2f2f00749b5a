/*
 * Stores a search-history entry as a Realm object with an int id primary key, a name and a time
 * string.
 */
package com.cyverel.module_home.data.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchBean extends RealmObject {

    @PrimaryKey private int id;
    private String name;
    private String time;

    public SearchBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
