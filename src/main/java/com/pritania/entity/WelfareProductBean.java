/*
 * Wraps a list of Product records.
 */
package com.pritania.entity;

import java.util.List;

public class WelfareProductBean {
    private List<Product> list;

    public List<Product> getList() {
        return list;
    }
}
