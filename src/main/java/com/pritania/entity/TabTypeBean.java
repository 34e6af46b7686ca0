/*
 * Wraps a list of Type entries, each an id and a title.
 */
package com.pritania.entity;

import java.util.List;

public class TabTypeBean {
    private List<Type> list;

    public List<Type> getList() {
        return list;
    }
}
