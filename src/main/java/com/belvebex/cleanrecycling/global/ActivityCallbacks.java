/*
 * The contract BaseActivity drives. It inflates getLayoutId(), calls initView and then initData
 * once, calls refreshData on every resume, and calls releaseResources on destroy.
 */
package com.belvebex.cleanrecycling.global;

import android.content.Context;
import android.view.View;

public interface ActivityCallbacks {
    /**
     * 返回当前的layout
     * @return int
     */
    public int getLayoutId();

    public void initView(View contentView);

    public void initData(Context activity);

    public void refreshData();

    public void releaseResources();
}
