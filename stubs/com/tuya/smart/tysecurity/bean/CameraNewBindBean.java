// Stand-in for the security SDK's bind state of one camera: whether it is bound, who bought the
// binding (0 the device itself, 1 the home), and the plans it is compatible with.
package com.tuya.smart.tysecurity.bean;

import java.util.ArrayList;
import java.util.List;

public class CameraNewBindBean {
    private String uuid = "";
    private boolean isBind;
    /**
     * Always 1 in this stub and cannot be set, where the SDK takes it from the cloud's answer.
     */
    private final int ownerType = 1;
    private final List<String> compatibleCode = new ArrayList<>();

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public boolean isIsBind() { return isBind; }
    public void setIsBind(boolean isBind) { this.isBind = isBind; }
    public int getOwnerType() { return ownerType; }
    public List<String> getCompatibleCode() { return compatibleCode; }
}
