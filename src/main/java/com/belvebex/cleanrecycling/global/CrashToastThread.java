/*
 * Thread that shows the crash toast. Toast requires a Looper on its thread, so run prepares one,
 * shows the message "sorry, a system error occurred", and loops.
 */
package com.belvebex.cleanrecycling.global;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread
{

    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler handler)
    {
        super();
        crashHandler = handler;
    }

    public void run()
    {
        Looper.prepare();
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "很抱歉，发生系统错误", Toast.LENGTH_SHORT).show();
        // Nothing quits this loop. The thread keeps running until CrashHandler calls System.exit.
        Looper.loop();
    }
}
