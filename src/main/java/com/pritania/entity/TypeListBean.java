/*
 * Wraps a list of Type entries, the same shape as TabTypeBean.
 */
package com.pritania.entity;

import java.util.List;

public class TypeListBean {
    private List<Type> list;

    public List<Type> getList() {
        return list;
    }
}
