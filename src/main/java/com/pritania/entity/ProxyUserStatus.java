/*
 * Holds a single string status, read-only.
 */
package com.pritania.entity;

public class ProxyUserStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
