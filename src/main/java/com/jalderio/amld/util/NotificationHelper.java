/*
 * Posts local notifications that reopen UnityTestActivity, and resolves resource ids by name at
 * runtime. SendNotification gets its small icon from the drawable "app_icon" through getIdByName.
 * Each call posts under a new id, NOTIFICATION_ID + curIndex, so notifications stack instead of
 * replacing each other. getDate rewrites bracketed colour markup into HTML font tags.
 */
package com.jalderio.amld.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.jalderio.amld.myactivity.UnityTestActivity;

public class NotificationHelper {
    public final static int NOTIFICATION_ID = 1200;
    /**
     * An offset added to NOTIFICATION_ID; it starts at 0 in each process, so ids restart at 1200.
     */
    static int curIndex = 0;

    public static void SendNotification(Context context ,String title , String message)
    {
        try{
            Intent intent = new Intent(context, UnityTestActivity.class);
            // NEW_TASK is required when starting an activity from a non-activity context;
            // CLEAR_TOP removes any activities above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and an equal intent make all notifications share one PendingIntent,
            // whose extras FLAG_UPDATE_CURRENT replaces.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Logger.d("title:"+title + "message" +message,  false);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(title)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("有新消息")
                    .setOngoing(false)
                    .setSmallIcon(NotificationHelper.GetdrawableByName("app_icon", context));
            Notification mNotification = builder.build();

            // Plain assignment overwrites the builder's defaults and flags: sound only, and the
            // notification is dismissed when tapped.
            mNotification.defaults = Notification.DEFAULT_SOUND;

            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // For example, the third call posts under id 1202.
            mNotificationManager.notify(NOTIFICATION_ID + curIndex, mNotification);
            curIndex++;
        }
        catch(Exception e) {

            // Any failure is printed and swallowed; the caller is not told.
            e.printStackTrace();
        }
    }


    public static int GetLayoutIdByName(String name, Context context)
    {
        return getIdByName(name, "layout", context);
    }

    public static int GetdrawableByName(String name, Context context)
    {
        return getIdByName(name, "drawable", context);
    }

    public static int GetIdByName(String name, Context context)
    {
        return getIdByName(name, "id", context);
    }

    static int getIdByName(String name, String type, Context context)
    {
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists.
        return resources.getIdentifier(name, type, pkgName);
    }


    public static String getDate(String rawStr) {
        //将[颜色]...[-]标记替换为HTML的font标签
        String outstr;
        Logger.d("notification before:"+rawStr,  false);
        // "[-]" must be replaced first, or the "[" rule would turn it into a bogus opening tag;
        // "[ff0000]Hi[-]" becomes <font color="#ff0000">Hi</font>.
        outstr = rawStr.replace("[-]", "</font>");
        outstr = outstr.replace("[", "<font color=\"#");
        outstr = outstr.replace("]", "\">");
        Logger.d("notification after:"+outstr,  false);
        return outstr;
    }
}
