/*
 * Fragment base that captures, at construction, the weak reference on top of MyApplication's
 * activity stack. An activity must already have been pushed, because peek on an empty Stack
 * throws.
 */
package com.belvebex.cleanrecycling.global;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    protected WeakReference activityRef = null;

    {
        activityRef = MyApplication.getInstance().getTopActivity();
    }
}
