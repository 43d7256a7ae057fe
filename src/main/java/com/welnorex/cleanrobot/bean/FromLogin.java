/*
 * Holds a login reply: an error code and message, the user record and a list of bound robot MACs,
 * as public fields with no parsing of its own. User is an inner, non-static class, so every User
 * instance belongs to an enclosing FromLogin. Each toString prints its fields in a fixed order,
 * with the outer one embedding the user's own text.
 */
package com.welnorex.cleanrobot.bean;

import java.util.ArrayList;

/**
 * 用户登录返回的信息
 */
public class FromLogin
{

    public String errcode;
    public String errmsg;

    public User user;

    /**
     * Raw list: its element type is not checked.
     */
    public ArrayList binding_robot_macs;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // The user is appended through User.toString, or as "null" when absent.
        sb.append("FromLogin{")
                .append("errcode='").append(errcode).append('\'')
                .append(", errmsg='").append(errmsg).append('\'')
                .append(", user=").append(user)
                .append(", binding_robot_macs=").append(binding_robot_macs)
                .append('}');
        return sb.toString();
    }

    /**
     * 用户对象
     */
    public class User
    {
        public String _id;

        public String avatar;

        public String nickname;

        public String gender;

        public String age;

        public String email;

        public String mobile;

        public String username;

        public String credit;

        public String lv;

        public String token;

        public String token_expired;

        public boolean binding;

        public String binding_robot_id;

        public String binding_robot_mac;

        public String updated_at;

        public String created_at;

        public int passwordErrorTimes;

        public String app_ver;

        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder();
            // Prints only the id, mobile, token, expiry, binding fields, timestamps and error
            // count; avatar, names, email, credit, level, MAC and app version are left out.
            sb.append("User{")
                    .append("_id='").append(_id).append('\'')
                    .append(", mobile='").append(mobile).append('\'')
                    .append(", token='").append(token).append('\'')
                    .append(", token_expired='").append(token_expired).append('\'')
                    .append(", binding=").append(binding)
                    .append(", binding_robot_id='").append(binding_robot_id).append('\'')
                    .append(", updated_at='").append(updated_at).append('\'')
                    .append(", created_at='").append(created_at).append('\'')
                    .append(", passwordErrorTimes=").append(passwordErrorTimes)
                    .append('}');
            return sb.toString();
        }
    }
}
