/*
 * List of users, each with a name and a prize. The nested class is also Serializable, which
 * serializing the outer list needs.
 */
package com.pritania.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Lucky people: users who won or exchanged a prize.
 */
public class KnifePeopleBean implements Serializable {
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        private String name;
        private String prize;

        public String getName() {
            return name;
        }

        public String getPrize() {
            return prize;
        }
    }
}
