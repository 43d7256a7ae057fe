/*
 * Static helpers that build strings by concatenation, set text and backgrounds from resource ids,
 * and write log lines. Concatenation turns a null operand into the text null rather than throwing,
 * while the resource and view helpers dereference their arguments and fail on null.
 */
package app.util;

import app.robot.core.command.CommandSender;
import app.log.RobotLog;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StringHelper {

    /**
     * Appends to the caller's builder, so it stays changed: with "Id:" and String.class both the
     * builder and the result read "Id:String".
     */
    public static String appendSimpleName(Class cls, StringBuilder sb_input) {
        sb_input.append(cls.getSimpleName());
        return sb_input.toString();
    }

    public static String concatStrings(String before, String after){

        String str = before + after;

        return str;

    }

    /**
     * A fresh parameter list from CommandSender.getInstance().newParams(), holding firstObject.
     */
    public static ArrayList newListWith(Object firstObject) {
        CommandSender cmdSender = CommandSender.getInstance();
        ArrayList list = cmdSender.newParams();
        list.add(firstObject);
        return list;
    }

    public static void setBackgroundColorRes(AppCompatActivity activity, int color_id, RelativeLayout relativeLayout) {

        // getColor resolves the id to an ARGB int and throws Resources.NotFoundException for an
        // unknown id.
        relativeLayout.setBackgroundColor(activity.getResources().getColor(color_id));

    }

    public static String concatObject(String str, Object obj) {

        String s_result = str + obj;

        return s_result;

    }

    public static String joinThree(String first, Object obj, String last) {

        String s_result = first + obj + last;

        return s_result;

    }

    public static void setTextRes(AppCompatActivity activity, int id_text, TextView view_text) {

        // toString drops any styling spans from the resource text, so the view gets plain
        // characters.
        view_text.setText(activity.getResources().getText(id_text).toString());

    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static void setBackgroundRes(View v, int id_drawable) {
        v.setBackground(v.getResources().getDrawable(id_drawable));
    }

    public static void logVerbose(String str, Object obj, String TAG) {

        Log.v(TAG, concatObject(str, obj));

    }

    public static void logError(String str, Object obj, String TAG) {

        Log.e(TAG, concatObject(str, obj));

    }

    /**
     * Mutates sb, so repeated calls accumulate: "count=" with 3 logs "count=3", then 4 logs
     * "count=34".
     */
    public static void logAppended(StringBuilder sb, int input, String TAG) {
        sb.append(input);
        RobotLog.logInfo(TAG, sb.toString());
    }
}
