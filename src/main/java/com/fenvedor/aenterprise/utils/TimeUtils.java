/*
 * Current epoch milliseconds as decimal text; two calls in the same millisecond give equal text.
 */
package com.fenvedor.aenterprise.utils;

public class TimeUtils {

    //当前时间戳(毫秒),用于文件名
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
