/*
 * Wraps an info object whose only field is an integer id, exposed through getters only.
 */
package com.pritania.entity;

public class FirstKinfeActivityInfoBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
