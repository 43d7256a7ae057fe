/*
 * Record of one cleaning task's history (task id, start and end times, area, completion rate, mode
 * and status ints) that can be passed through a Parcel or serialised. writeToParcel and the Parcel
 * constructor move the same nine fields in the same order: taskId, beginTime and endTime as longs,
 * then six ints. CREATOR rebuilds objects through HistoryMapInfoCreator, which calls that
 * constructor.
 */
package com.welnorex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HistoryMapInfo implements Parcelable,Serializable
{

    /**
     * Times are longs while the other values are ints; each Parcel read and write must use the
     * matching readLong or readInt.
     */
    public long beginTime;  //开始时间
    public long taskId;
    public long endTime;    //结束时间
    public int totalArea;   //面积
    public int cleanRate;   //完成率
    public int cleanType;   //清扫方式
    public int Status;      //完成情况
    public int ecoMode;     //节能模式
    public int repeatClean; //重复清扫

    /**
     * Reads in exactly the order writeToParcel writes; swapping the first two reads would put the
     * start time into taskId and the task id into beginTime.
     */
    public HistoryMapInfo(Parcel source)
    {
        this.taskId = source.readLong();
        this.beginTime = source.readLong();
        this.endTime = source.readLong();
        this.totalArea = source.readInt();
        this.cleanRate = source.readInt();
        this.cleanType = source.readInt();
        this.Status = source.readInt();
        this.ecoMode = source.readInt();
        this.repeatClean = source.readInt();
    }

    public long getBeginTime()
    {
        return beginTime;
    }
    public void setBeginTime(long beginTime)
    {
        this.beginTime = beginTime;
    }

    public long getEndTime()
    {
        return endTime;
    }
    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public int getTotalArea()
    {
        return totalArea;
    }
    public void setTotalArea(int totalArea)
    {
        this.totalArea = totalArea;
    }

    public int getCleanRate()
    {
        return cleanRate;
    }
    public void setCleanRate(int cleanRate)
    {
        this.cleanRate = cleanRate;
    }

    public int getCleanType()
    {
        return cleanType;
    }
    public void setCleanType(int cleanType)
    {
        this.cleanType = cleanType;
    }

    public int getStatus()
    {
        return Status;
    }
    public void setStatus(int status)
    {
        Status = status;
    }

    public int getEcoMode()
    {
        return ecoMode;
    }
    public void setEcoMode(int ecoMode)
    {
        this.ecoMode = ecoMode;
    }

    public int getRepeatClean()
    {
        return repeatClean;
    }
    public void setRepeatClean(int repeatClean)
    {
        this.repeatClean = repeatClean;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // taskId goes first here, not in declaration order; the Parcel constructor depends on this
        // order.
        dest.writeLong(this.taskId);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.totalArea);
        dest.writeInt(this.cleanRate);
        dest.writeInt(this.cleanType);
        dest.writeInt(this.Status);
        dest.writeInt(this.ecoMode);
        dest.writeInt(this.repeatClean);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild the object; it is a raw Creator, so
     * its results are unchecked.
     */
    public static final Parcelable.Creator CREATOR=new HistoryMapInfoCreator();

    @Override
    public String toString() {
        return "HistoryMapInfo{" +
                "beginTime=" + beginTime +
                ", taskId=" + taskId +
                ", endTime=" + endTime +
                ", totalArea=" + totalArea +
                ", cleanRate=" + cleanRate +
                ", cleanType=" + cleanType +
                ", Status=" + Status +
                ", ecoMode=" + ecoMode +
                ", repeatClean=" + repeatClean +
                '}';
    }
}
