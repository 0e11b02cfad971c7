/*
 * Global hub created by Android before any activity. onCreate publishes the static instance, sets
 * the HTTP connect timeout, installs CrashHandler, prepares storage directories, and builds User,
 * PrefsStore and AppState from stored login data. It also keeps a Stack of weak activity
 * references: BaseActivity pushes to it and removes from it, and the finish methods walk it.
 */
package com.belvebex.cleanrecycling.global;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.model.User;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.PrefsStore;
import com.belvebex.cleanrecycling.util2.StorageUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {
    private static MyApplication instance = null;

    public User user = null;

    public PrefsStore preferences = null;

    private AppState appState = null;

    /**
     * Holds WeakReference entries with the oldest at index 0 and the newest on top.
     */
    private final Stack activityStack = new Stack();

    public boolean ready = false;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    private void initHttpTimeout(){
        // Sets a 50000 ms connect timeout on the shared HTTP client.
        HttpClient.getInstance().getHttpClient().setConnectTimeout(50000L,TimeUnit.MILLISECONDS);
    }

    /**
     * Stores the display's pixel size, for example 1080 by 1920, over AppState's 480x800 defaults.
     */
    private void initScreenSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        this.getAppState().screenWidth = width;
        this.getAppState().screenHeight = height;
        LogUtil.logInfo("MyApplication", "手机分辨率" +  width + "," + height);
    }

    /**
     * Created lazily here, and also assigned a fresh instance in onCreate.
     */
    public AppState getAppState() {
        if (appState == null) {
            appState = new AppState();
        }
        return appState;
    }

    /**
     * Scans from the bottom of the stack and finishes only the first activity whose class name
     * matches cls. Each entry's referent is dereferenced directly.
     */
    public void finishActivity(Class cls) {
        if (cls == null || activityStack.isEmpty()) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (((Activity) ((WeakReference) activityStack.get(i)).get()).getClass().getName().equals(cls.getName())) {
                ((Activity) ((WeakReference) activityStack.get(i)).get()).finish();
                // Removing inside the index loop is only valid because break follows at once, so
                // the shifted indices are never read.
                activityStack.remove(i);
                break;
            }
        }
    }

    public void pushActivity(WeakReference reference) {
        if (reference != null) {
            activityStack.push(reference);
        }
    }

    /**
     * WeakReference does not override equals, so this removes only the exact reference object that
     * BaseActivity pushed.
     */
    public void removeActivity(WeakReference reference) {
        if (reference != null) {
            activityStack.remove(reference);
        }
    }

    /**
     * Builds the store from the static instance, so it needs onCreate to have run.
     */
    public PrefsStore getPreferences() {
        if (null == this.preferences) {
            this.preferences = new PrefsStore(instance);
        }
        return this.preferences;
    }

    /**
     * Keeps at most one instance of each activity class on the stack. For example, with a stack of
     * A then B, starting a new A finishes the old A at index 0, and the stack becomes B then A
     * once pushActivity runs. The old A's later onDestroy finds nothing to remove.
     */
    public void finishSameActivity(WeakReference reference) {
        if (reference == null || activityStack.isEmpty()) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (((Activity) ((WeakReference) activityStack.get(i)).get()).getClass().getName()
                    .equals(((Activity) reference.get()).getClass().getName())) {
                ((Activity) ((WeakReference) activityStack.get(i)).get()).finish();
                activityStack.remove(i);
                break;
            }
        }
    }

    /**
     * Stack.peek throws when the stack is empty.
     */
    public WeakReference getTopActivity() {
        return (WeakReference) activityStack.peek();
    }

    /**
     * finish only schedules destruction, so the onDestroy calls that use removeActivity do not
     * change the stack while this iterator is open. clear then empties the stack.
     */
    public void finishAllActivities() {
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); ) {
            WeakReference reference = (WeakReference) iterator.next();
            if (reference.get() != null && !((Activity) reference.get()).isFinishing()) {
                ((Activity) reference.get()).finish();
            }
        }
        activityStack.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so that CrashHandler, getPreferences and the other code called below can use
        // getInstance().
        instance = this;

        initHttpTimeout();

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this.getApplicationContext());

        StorageUtil.initDirs(this);

        user = new User(this);

        preferences = new PrefsStore(this);

        appState = new AppState();

        // Login state is seeded from the stored user at each process start.
        appState.loggedIn = user.isLogin();

        // Runs while the stored flag is unset. Setting it means later launches skip this block, so
        // the update time is stamped only on the first launch, in the yyyy.MM.dd format.
        if (!user.isFirstRun()) {
            user.setFirstRun(true);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            user.setUpdateTime(formatter.format(new Date()));
        }
        // Runs last because it writes into appState, which must exist by this point.
        initScreenSize();
    }
}
