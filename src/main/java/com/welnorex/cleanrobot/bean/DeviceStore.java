/*
 * Keeps the currently selected device and relays device switches. It observes UserStore from its
 * constructor and is itself an Observable. When UserStore notifies with a String, update wraps it
 * in a new DeviceDetail as its serial number and passes that detail on to this store's own
 * observers; a null argument just clears the selection. When no device is selected,
 * getCurrentDevsn returns null and updateAbnormal does nothing. DeviceDetail holds a device's
 * identity and compares by serial number only.
 */
package com.welnorex.cleanrobot.bean;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * 设备Store
 */
public class DeviceStore extends Observable implements Observer
{

    public static final String TAG = "UserStore";

    public static DeviceStore instance = null;

    //设备详细信息
    public DeviceDetail currentDeviceDetail;


    /**
     * Lazily creates the shared store under a lock on the class; the first call also registers it
     * with UserStore.
     */
    public static DeviceStore getInstance()
    {
        if (instance == null)
        {
            synchronized (DeviceStore.class)
            {
                if (instance == null)
                {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }

    /**
     * Every construction registers another observer with UserStore, so an object made outside
     * getInstance also receives device switches.
     */
    public DeviceStore()
    {
        UserStore.getInstance().addObserver(this);
    }

    /**
     * Only detaches from UserStore; observers attached to this store stay attached.
     */
    public void removeObserver()
    {
        UserStore.getInstance().deleteObserver(this);
    }


    /**
     * 改变设备
     * @param deviceDetail
     */
    public void changeDevice(DeviceDetail deviceDetail)
    {
        // Swaps the reference without notifying anyone; only update calls notifyObservers.
        this.currentDeviceDetail = deviceDetail;

        Log.d(TAG, "new DeviceDetail" + (deviceDetail == null ? "null" : deviceDetail.getDevsn()));
    }

    /**
     * 设备在线状态
     * @param isOnline
     */
    public void deviceOnline(boolean isOnline)
    {
        if (currentDeviceDetail != null)
        {
        }
    }



    public String getCurrentDevsn()
    {

        if (this.currentDeviceDetail != null)
        {
            return currentDeviceDetail.getDevsn();
        }
        return null;
    }

    /**
     * 监听用户UserStore中切换设备
     * @param o UserStore
     * @param arg User Changing DeviceId
     */
    @Override
    public void update(Observable o, Object arg)
    {

        // A null argument clears the selection, and since null fails the instanceof check below,
        // no observer is told. Arguments that are neither null nor a String are ignored.
        if (arg == null)
        {
            changeDevice(null);
        }
        if (arg instanceof String)
        {

            // For an argument "A1", the new detail has devsn "A1" and all other fields unset, and
            // that detail is what observers receive.
            changeDevice(new DeviceDetail((String)arg));
            Log.d("UserStore", "new DeviceDetail By User changing the ID : " + arg);

            // Activity中会Observe这个对象，对设备改变进行界面切换
            setChanged();
            // The setChanged call just above is needed because Observable.notifyObservers does
            // nothing unless the changed flag is set; the flag is cleared again after notifying.
            notifyObservers(currentDeviceDetail);
        }
    }

    /**
     * Ignored if no device is selected.
     */
    public void updateAbnormal(FromAbnormal fromAbnormal, long timestamp)
    {
        // Reads the field once, so a change of device between the null check and the call cannot
        // leave it null.
        DeviceDetail deviceDetail = this.currentDeviceDetail;
        if (deviceDetail != null)
        {
            deviceDetail.updateAbnormal(fromAbnormal, timestamp);
        }
    }

    /**
     * 设备信息
     */
    public static class DeviceDetail
    {

        // 设备MAC地址
        public String devmac;
        // 软件版本号
        public String softversion;
        // 硬件版本号
        public String hardversion;
        // 设备SN号
        public String devsn;
        // 设备IP地址
        public String ipaddr;
        // 设备类型
        public int devtype;
        // 端口号
        public int port;


        /**
         * 设备状态
         */
        public static final int DEVICE_IDLE = 0; // 空闲

        public static final int DEVICE_AUTO_CONTROL = 1; // 自动控制

        public static final int DEVICE_MANU_CONTROL = 2; // 手动控制

        public static final int DEVICE_PARTIAL_CLEAN = 3; // 局部清扫

        public static final int DEVICE_AUTO_PAUSED = 4; // 自动暂停

        public static final int DEVICE_CHARGING = 5; // 充电

        public static final int DEVICE_CLEAN_POINT = 6; // 定点清扫

        public static final int DEVICE_MOVE_POINT = 7; // 移动到点



        /**
         * The argument becomes the serial number; update passes the string that UserStore sent.
         */
        public DeviceDetail(String clientSession)
        {
            this.devsn = clientSession;
        }

        public void updateInfo(String softversion, String hardversion, int devtype, int devstatus, int apptype)
        {
        }

        public void updateStatus(int devstatus, int floor, int battery, boolean charge, int errorCode, int speedmode, JSONObject abnormal)
        {

        }

        public void updateAbnormal(FromAbnormal fromAbnormal, long timestamp)
        {

        }

        /**
         * Two details are equal when their serial numbers match, two null serials included; all
         * other fields are ignored.
         */
        @Override
        public boolean equals(Object device)
        {
            return device instanceof DeviceDetail && TextUtils.equals(((DeviceDetail) device).devsn, devsn);
        }

        public String getDevmac()
        {
            return devmac;
        }

        public void setDevmac(String devmac)
        {
            this.devmac = devmac;
        }

        public String getSoftversion()
        {
            return softversion;
        }

        public void setSoftversion(String softversion)
        {
            this.softversion = softversion;
        }

        public String getHardversion()
        {
            return hardversion;
        }

        public void setHardversion(String hardversion)
        {
            this.hardversion = hardversion;
        }

        public String getDevsn()
        {
            return devsn;
        }

        public void setDevsn(String devsn)
        {
            this.devsn = devsn;
        }

        public String getIpaddr()
        {
            return ipaddr;
        }

        public void setIpaddr(String ipaddr)
        {
            this.ipaddr = ipaddr;
        }

        public int getDevtype()
        {
            return devtype;
        }

        public void setDevtype(int devtype)
        {
            this.devtype = devtype;
        }

        public int getPort()
        {
            return port;
        }

        public void setPort(int port)
        {
            this.port = port;
        }

        @Override
        public String toString()
        {
            return "DeviceDetail{" +
                    "devmac='" + devmac + '\'' +
                    ", softversion='" + softversion + '\'' +
                    ", hardversion='" + hardversion + '\'' +
                    ", devsn='" + devsn + '\'' +
                    ", ipaddr='" + ipaddr + '\'' +
                    ", devtype=" + devtype +
                    ", PORT=" + port +
                    '}';
        }
    }
}
