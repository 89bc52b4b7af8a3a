/*
 * Converts bracketed colour markup into HTML font tags, the same as NotificationHelper.getDate:
 * "[00ff00]ok[-]" becomes <font color="#00ff00">ok</font>.
 */
package com.jalderio.amld.util;

public class StringUtil {

    public static String getDate(String rawStr) {
        //将[颜色]...[-]标记替换为HTML的font标签
        String outstr;
        Logger.d("notification before:"+rawStr,  false);
        outstr = rawStr.replace("[-]", "</font>");
        outstr = outstr.replace("[", "<font color=\"#");
        outstr = outstr.replace("]", "\">");
        Logger.d("notification after:"+outstr,  false);
        return outstr;
    }
}
