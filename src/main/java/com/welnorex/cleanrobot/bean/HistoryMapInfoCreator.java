/*
 * Rebuilds HistoryMapInfo objects, and arrays of a requested size, from a Parcel for the CREATOR
 * field, leaving all field reading to HistoryMapInfo's Parcel constructor.
 */
package com.welnorex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 历史地图信息的 Parcelable.Creator
 */
public final class HistoryMapInfoCreator implements Parcelable.Creator
{
    @Override
    public HistoryMapInfo createFromParcel(Parcel source)
    {
        //从Parcel反序列化本类对象
        return new HistoryMapInfo(source);
    }
    @Override
    public HistoryMapInfo[] newArray(int size)
    {
        //供外部类反序列化本类数组使用
        return new HistoryMapInfo[size];
    }
}
