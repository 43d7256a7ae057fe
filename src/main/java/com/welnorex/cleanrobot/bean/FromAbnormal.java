package com.welnorex.cleanrobot.bean;

/**
 * 机器反馈-警报（被障碍、灰尘盒、电池温等）
 */
public class FromAbnormal
{
    /**
     * Each flag is true when the named alarm is active.
     */
    public boolean along_wall_left; // 左侧障碍

    public boolean along_wall_right; // 右侧障碍

    public boolean battery_temp_high; // 电池温度高

    public boolean brush_left; // 左刷

    public boolean brush_right; // 右刷

    public boolean dust_box_motor; // 尘盒电机

    public boolean dust_obstruction; // 灰尘阻塞

    public boolean motor_left; // 左轮电机

    public boolean motor_right; // 右轮电机

    public boolean no_dust_box; // 没有灰尘盒

    public boolean recharge_left; // 左侧回充信号

    public boolean recharge_right; // 右侧回充信号

    public boolean ultra_wave; // 超声波异常

    public boolean view_front; // 前方引导

    public boolean view_left; // 左侧引导

    public boolean view_right; // 右侧引导
}
