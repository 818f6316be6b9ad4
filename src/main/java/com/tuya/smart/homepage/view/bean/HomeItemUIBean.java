/*
 * Holds the display and sorting data of one device row in the home list as mutable fields behind
 * plain getters and setters, with no validation and no equals or hashCode of its own, so two rows
 * are equal only when they are the same object. It implements IHomeUIItem so device rows can sit
 * in one list with the other row types.
 */
package com.tuya.smart.homepage.view.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/** A device row: what it shows, the room it belongs to, how it sorts, and a mark (the selection). */
public class HomeItemUIBean implements IHomeUIItem {
    /**
     * Unlike the other strings, id starts non-null.
     */
    private String id = "";
    private String title;
    private String iconUrl;
    private String statusTip;
    private String roomBelong;
    private long roomBelongId;
    /**
     * This class has no setter for activeTime, roomSortId or shared, so through its own methods
     * they read as 0, 0 and false.
     */
    private long activeTime;
    private int cameraType;
    private int clientSortId;
    private int roomSortId;
    private boolean shared;
    /**
     * The SDK device this row was built from; the setter stores the reference it is given.
     */
    private DeviceBean deviceBean;
    /**
     * Untyped, so a reader must cast it to whatever type the writer stored.
     */
    private Object tag;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getStatusTip() { return statusTip; }
    public void setStatusTip(String statusTip) { this.statusTip = statusTip; }
    public String getRoomBelong() { return roomBelong; }
    public void setRoomBelong(String roomBelong) { this.roomBelong = roomBelong; }
    public long getRoomBelongId() { return roomBelongId; }
    public void setRoomBelongId(long roomBelongId) { this.roomBelongId = roomBelongId; }
    public long getActiveTime() { return activeTime; }
    public int getCameraType() { return cameraType; }
    public void setCameraType(int cameraType) { this.cameraType = cameraType; }
    public int getClientSortId() { return clientSortId; }
    public void setClientSortId(int clientSortId) { this.clientSortId = clientSortId; }
    public int getRoomSortId() { return roomSortId; }
    public boolean isShared() { return shared; }
    public DeviceBean getDeviceBean() { return deviceBean; }
    public void setDeviceBean(DeviceBean deviceBean) { this.deviceBean = deviceBean; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
