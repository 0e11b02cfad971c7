package com.belvebex.cleanrecycling;

import android.os.Handler;
import android.os.Message;

import com.belvebex.cleanrecycling.global.AppConfig;

/**
 * Moves the banner pager one page per message 0 and, while autoSlide is set, posts the next step
 * after AppConfig.slideInterval.
 */
class SlideHandler extends Handler{
    final MainFrament fragment;

    SlideHandler(MainFrament fragment){
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message message){
        int index;

        if(message.what==0){
            index=this.fragment.bannerAdapter.getCount();
            int current=this.fragment.bannerPager.getCurrentItem();

            // slide back and forth: reverse direction at either end of the pager
            if(this.fragment.slideDirection==0){
                // With 3 pages the order is 0,1,2,1,0,1...; direction 0 means forward and -1 means
                // backward.
                if(current==index-1){
                    this.fragment.slideDirection=-1;
                    index=current-1;
                }else{
                    index=current+1;
                }
            }else if(current==0){
                this.fragment.slideDirection=0;
                index=current+1;
            }else{
                index=current-1;
            }

            this.fragment.bannerPager.setCurrentItem(index,true);

            if(this.fragment.autoSlide){
                this.fragment.slideHandler.postDelayed(this.fragment.slideTask,
                        AppConfig.slideInterval);
            }
        }
    }
}
