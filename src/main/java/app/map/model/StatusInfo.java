package app.map.model;

import java.nio.ByteBuffer;

/**
 * Section bit 0x0001 of the masked global-info block (MapDataParser.parseGlobalInfo); the buffer
 * is in native byte order. Layout, 40 bytes:
 * int32 areaCleanFlag, int32 cleanTime, int32 battery, int32 cleanSize, int32 chargeStatus,
 * int32 workMode, int32 cleanPreference, int32 repeatClean, int32 warnType, int32 warnCode.
 * The values mean what the 3500 work-status reply's keys of the same names mean.
 */
public class StatusInfo {
    public int areaCleanFlag;
    public int cleanTime;
    public int battery;
    public int cleanSize;
    public int chargeStatus;
    public int workMode;
    public int cleanPreference;
    public int repeatClean;
    public int warnType;
    public int warnCode;

    /**
     * The ten ints are read strictly in layout order. Nothing is keyed by name, so reordering
     * these lines shifts every value.
     */
    public StatusInfo(ByteBuffer buffer) {
        // Reading starts at the buffer's current position, which must be the section start. The
        // buffer advances by 40 bytes.
        areaCleanFlag = buffer.getInt();
        cleanTime = buffer.getInt();
        battery = buffer.getInt();
        cleanSize = buffer.getInt();
        chargeStatus = buffer.getInt();
        workMode = buffer.getInt();
        cleanPreference = buffer.getInt();
        repeatClean = buffer.getInt();
        warnType = buffer.getInt();
        warnCode = buffer.getInt();
    }

    @Override
    public String toString() {
        return "StatusInfo{areaCleanFlag=" + areaCleanFlag + ", cleanTime=" + cleanTime + ", battery=" + battery
                + ", cleanSize=" + cleanSize + ", chargeStatus=" + chargeStatus + ", workMode=" + workMode
                + ", cleanPreference=" + cleanPreference + ", repeatClean=" + repeatClean
                + ", warnType=" + warnType + ", warnCode=" + warnCode + "}";
    }
}
