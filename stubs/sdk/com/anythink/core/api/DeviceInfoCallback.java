// Stand-in for the TopOn SDK (com.anythink): receives the device info as a JSON string.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
