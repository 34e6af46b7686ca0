/*
 * Pair of an id and a title. It is the only entity shown with a constructor, so it can be built
 * locally as well as parsed.
 */
package com.pritania.entity;

public class Type {
    private int id;
    private String title;

    public Type(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
