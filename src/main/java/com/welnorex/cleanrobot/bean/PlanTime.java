/*
 * Schedule entry whose order number, enable flag, repeat, time of day and weekday are stored as
 * ints. It is Serializable and orders itself by day_time alone, so sorting puts smaller times
 * first and ignores weekday, enable state and order number.
 */
package com.welnorex.cleanrobot.bean;

import android.util.Log;

import java.io.Serializable;

/**
 * 计划时间
 */
public class PlanTime implements Comparable ,Serializable
{

    public static final String TAG = PlanTime.class.getSimpleName();

    public int orderid; //序号

    public int enable;    //有效状态

    public int repeat;    //重复性

    public int day_time;  //时间

    public int weekday;   //星期

    /**
     * Returns 1, 0 or -1 from day_time: 480 against 600 gives -1. Anything that is not a PlanTime,
     * null included, is logged and counts as equal.
     */
    @Override
    public int compareTo(Object o)
    {
        PlanTime planTime = null;

        if (o instanceof PlanTime) {
            planTime = (PlanTime) o;
        }

        if (planTime != null) {

            // Compares directly instead of subtracting, so large or negative times cannot overflow
            // the result.
            if (this.getDay_time() > planTime.getDay_time()) {
                return 1;
            } else if (this.getDay_time() == planTime.getDay_time()) {
                // Equal times on different weekdays return 0, so a stable sort such as
                // Collections.sort keeps their existing order.
                return 0;
            } else {
                return -1;
            }

        } else {

            Log.d(TAG, "请输入PlanTime对象");

        }
        return 0;
    }

    public int getOrderid()
    {
        return orderid;
    }
    public void setOrderid(int orderid)
    {
        this.orderid = orderid;
    }

    public int getEnable()
    {
        return enable;
    }
    public void setEnable(int enable)
    {
        this.enable = enable;
    }

    public int getRepeat()
    {
        return repeat;
    }
    public void setRepeat(int repeat)
    {
        this.repeat = repeat;
    }

    public int getDay_time()
    {
        return day_time;
    }
    public void setDay_time(int day_time)
    {
        this.day_time = day_time;
    }

    public int getWeekday()
    {
        return weekday;
    }
    public void setWeekday(int weekday)
    {
        this.weekday = weekday;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("PlanTime{ ").append("orderid=").append(orderid)
        .append(",enable=").append(enable).append(", repeat=").append(repeat)
        .append(", day_time=").append(day_time).append(", weekday=").append(weekday)
        .append('}');
        return sb.toString();
    }
}
