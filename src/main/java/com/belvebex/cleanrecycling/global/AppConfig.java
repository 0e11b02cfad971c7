/*
 * Process-wide settings held as public static, non-final fields, so any class can read or
 * overwrite them directly with no synchronization. Server addresses, share texts, the service
 * number and the timings live here and are used by code elsewhere in the program.
 */
package com.belvebex.cleanrecycling.global;

public class AppConfig {
    public static boolean debugMode = false;

    public static String baseUrl = "http://www.server.example:8080/cleanrecycling/";
    public static String apiUrl = "http://www.server.example:8080/cleanrecycling";
    public static String updateUrl = "http://fir.im/qrlz";
    public static String tokenCache = "";
    public static String sessionId = "";
    public static int timeout = 5000;

    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String qqAppId = "YOUR_QQ_APP_ID";

    public static String channel = "2";

    public static String shareTitle = "ConvertandheartContent";
    public static String shareText = "Backtovow";

    public static String servicePhone = "400-000-0000";

    public static int slideInterval = 3000;
}
