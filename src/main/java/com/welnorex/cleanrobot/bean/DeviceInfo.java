/*
 * Plain data record for one device's version details, update state and cleaning and voice
 * settings, with public fields and no logic; being Serializable, it can be passed in an Intent or
 * Bundle extra.
 */
package com.welnorex.cleanrobot.bean;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {

    public String remoteUrl;
    /**
     * 机器包版本
     */
    public String otaPackageVersion;
    /**
     * 机器版本
     */
    public String systemVersion;
    /**
     * 是否有新版本
     */
    public int newVersion;

    /**
     * 节能模式
     */
    public int ecoMode;
    /**
     * 重复清扫
     */
    public int repeatClean;
    /**
     * 语音模式
     */
    public int voiceMode;
    /**
     * 语音音量
     */
    public int volume;
    /**
     * 默认任务
     */
    public String taskList;
    /**
     * 文件包大小
     */
    public String packageSize;
}
