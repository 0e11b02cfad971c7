/*
 * Lazily created singleton installed as the process-wide uncaught exception handler. For any
 * non-null throwable it starts CrashToastThread to show an error toast, waits 3 seconds, and then
 * ends the process with System.exit(0). The previously installed default handler is only reached
 * when the throwable is null.
 */
package com.belvebex.cleanrecycling.global;

import android.content.Context;
import android.os.Handler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private Handler uiHandler = new Handler();
    private Context appContext = null;
    private Map errorLog = new HashMap();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Call this once at startup, as MyApplication.onCreate does. The old default handler is saved
     * before this instance replaces it.
     */
    public void init(Context context) {
        appContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable. So every real crash takes the
        // else branch and never reaches the saved default handler.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // The 3000 ms pause gives the toast thread time to display before System.exit ends
                // the process. An interrupt only cuts the wait short.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {

            }
            System.exit(0);
        }
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // The toast needs its own Looper thread, because the crashing thread may not have one.
        new CrashToastThread(this).start();
        return true;
    }
}
