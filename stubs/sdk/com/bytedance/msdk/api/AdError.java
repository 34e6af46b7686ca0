// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a load/show error carrying its message.
package com.bytedance.msdk.api;

public class AdError {
    public String message;

    public AdError(String message) {
        this.message = message;
    }
}
