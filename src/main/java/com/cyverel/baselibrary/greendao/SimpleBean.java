/*
 * A plain row of the greenDAO table: an id, a name and a number. It is filled either through the
 * three-argument constructor or through the empty one plus setters.
 */
package com.cyverel.baselibrary.greendao;

/** The stored language choice: its name and its number (the "language" header). */
public class SimpleBean {
    /**
     * Long rather than long, so a row can be held with no id.
     */
    private Long id;
    private String name;
    private String number;

    public SimpleBean(Long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public SimpleBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
