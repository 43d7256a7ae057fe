package com.welnorex.cleanrobot.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One robot of the account, as the device list reply (2012) lists it under "devlist". Gson fills
 * it by field name; the list is cached on disk (CacheUtil), so it is Serializable. Two entries
 * are the same device when their ids match.
 */
public class Device implements Serializable, Cloneable {
    /**
     * Fixed, so device lists already cached on disk still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private int devid;
    private String alias;
    private String version;
    private String devsn;
    private int deviceType;
    private String ctrlVersion;
    /**
     * 1 online, 0 offline
     */
    private int status;
    /**
     * 0 while the device is not yet the account's default one
     */
    @SerializedName("default")
    private int defaultID;

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCtrlVersion() {
        return ctrlVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDefaultID() {
        return defaultID;
    }

    public void setDefaultID(int defaultID) {
        this.defaultID = defaultID;
    }

    @Override
    public Device clone() {
        try {
            // Shallow copy. All fields are ints or immutable Strings, so the copy shares nothing
            // that can change.
            return (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because Device implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts: two entries with a different alias or status are still equal.
        return o instanceof Device && ((Device) o).devid == devid;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, which stays consistent with equals.
        return devid;
    }

    @Override
    public String toString() {
        return "Device{devid=" + devid + ", alias='" + alias + "', version='" + version + "', devsn='" + devsn
                + "', deviceType=" + deviceType + ", ctrlVersion='" + ctrlVersion + "', status=" + status
                + ", default=" + defaultID + "}";
    }
}
