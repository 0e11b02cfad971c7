/*
 * Reads an update-check response into a string map with the keys version, description, url,
 * update_type and flag. It passes that map with the activity to UpdateManager.checkUpdate. Network
 * errors are only logged, parse exceptions are dropped silently, and a non-success status toasts
 * the server message.
 */
package com.belvebex.cleanrecycling;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.util2.UpdateManager;

import java.util.HashMap;

import org.json.JSONObject;

class UpdateCheckCallback extends ApiCallback{
    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity,Context context,boolean showLoading){
        super(context,showLoading);
        this.activity=activity;
    }

    @Override
    public void onError(Request request,Exception exception){
        // No toast here, so a failed update check is invisible to the user.
        LogUtil.logDebug("TAG","onError , e = "+(exception==null?null:exception.getMessage()));
    }

    @Override
    public void onResponse(Object obj){
        handleResponse((String)obj);
    }

    public void handleResponse(String str){
        LogUtil.logDebug("TAG","onResponse , user = "+str);

        try{
            JSONObject json=new JSONObject(str);

            if(json!=null){
                if(json.optString("status","01").equals("00")){
                    HashMap<String,String> map=new HashMap<String,String>();
                    map.put("version",json.optString("lastVersion"));
                    map.put("description",json.optString("content"));
                    // A missing key yields "", which does not start with "/" and is stored as an
                    // empty url.
                    String downloadUrl=json.optString("downlodUrl");

                    // relative download paths are resolved against the server address
                    if(downloadUrl.startsWith("/")){
                        // For example, "/files/app.apk" becomes AppConfig.apiUrl followed by
                        // "/files/app.apk". Absolute URLs pass through unchanged.
                        downloadUrl=AppConfig.apiUrl+downloadUrl;
                    }

                    map.put("url",downloadUrl);
                    // updateType defaults to "0" when absent; flag is always "0" from this path.
                    map.put("update_type",json.optString("updateType","0"));
                    map.put("flag","0");
                    new UpdateManager().checkUpdate(this.activity,map);
                }else{
                    MainThreadToast.showToast(json.optString("message","系统异常"));
                }
            }
        }catch(Exception exception){
        }
    }
}
