/*
 * Customer service list payload; CustomerServiceDialog joins each entry's name and contact into
 * one row.
 */
package com.pritania.entity;

import java.util.List;

public class CustomerServiceBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String contact;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }
    }
}
