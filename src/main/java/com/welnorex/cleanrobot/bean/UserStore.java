/*
 * Keeps the signed-in user in one shared instance. It saves the user's fields to the private
 * "user_info" preferences and copies the user's id and session into AppCache. saveUser writes uid,
 * nickname and session id through PreferenceUtil, and writes the default device id through a
 * direct editor. changeUser only updates the in-memory AppCache values, and neither method calls
 * the other.
 */
package com.welnorex.cleanrobot.bean;

import app.preference.PreferenceUtil;
import app.robot.util.AppCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Observable;

public class UserStore extends Observable {
    public static final String TAG = "UserStore";
    public static UserStore instance;

    /**
     * Builds the instance on the first call. The second null check inside the lock stops a thread
     * that was waiting on the lock from creating another instance.
     */
    public static UserStore getInstance() {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore();
                }
            }
        }
        return instance;
    }

    /**
     * isPwd is not among the values written here.
     */
    public void saveUser(Context context, User user) {
        PreferenceUtil.putInt(context, "user_info", "uid", user.getUid());
        PreferenceUtil.putString(context, "user_info", "nickname", user.getNickname());
        PreferenceUtil.putString(context, "user_info", "sessionid", user.getSessionid());
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        editor.putLong("dftDev", user.getDftDev());
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public void changeUser(User user) {
        if (user != null) {
            AppCache.userId = user.getUid();
            AppCache.sessionId = user.getSessionid();
        } else {
            // A null user leaves AppCache's previous user id and session id unchanged.
            Log.e(TAG, "user is null");
        }

    }

    public static class User {
        private long dftDev;
        private int uid;
        private String nickname;
        private String sessionid;
        private int isPwd;

        /**
         * The int default device id is widened into the long field. isPwd starts at 0 until
         * setIsPwd is called.
         */
        public User(int dftDevice, String nickname, String sessionid,int uid) {
           this.dftDev=dftDevice;
           this.nickname=nickname;
           this.sessionid=sessionid;
           this.uid=uid;
        }
        public long getDftDev() {
            return dftDev;
        }
        public int getIsPwd() {
            return isPwd;
        }
        public String getNickname() {
            return nickname;
        }
        public String getSessionid() {
            return sessionid;
        }
        public int getUid() {
            return uid;
        }
        public void setDftDev(long dftDev) {
            this.dftDev = dftDev;
        }
        public void setIsPwd(int isPwd) {
            this.isPwd = isPwd;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }
        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "User{" +
                    "dftDev=" + dftDev +
                    ", uid=" + uid +
                    ", nickname='" + nickname + '\'' +
                    ", sessionid='" + sessionid + '\'' +
                    ", isPwd=" + isPwd +
                    '}';
        }
    }
}
