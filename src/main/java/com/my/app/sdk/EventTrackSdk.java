/*
 * Sends analytics events to EventTrackClient and to the Umeng wrapper on a shared thread pool, and
 * passes page and lifecycle calls on to UmengSdk. Events are sent only after the user has accepted
 * the agreement. The agreement acceptance event also tells Umeng that the privacy policy was
 * granted.
 */
package com.my.app.sdk;

import android.content.Context;

import com.my.app.data.AppData;
import com.my.app.utils.AppLogUtils;
import com.my.sdk.event.track.framework.EventTrackClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EventTrackSdk {

    private static final String TAG = "EventTrackSdk";

    private static volatile EventTrackSdk instance;

    public static EventTrackSdk getInstance() {
        if (instance == null) {
            synchronized (EventTrackSdk.class) {
                if (instance == null) {
                    instance = new EventTrackSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Because the queue is unbounded, extra tasks wait in it once 8 threads are busy, so the pool
     * does not grow past its 8 core threads.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(8, 32, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private boolean enabled = true;

    public void setTrackExpandParams(Map<String,Object> params){
        EventTrackClient.get().setTrackExpandParams(params);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The agreement check runs on the calling thread and drops the event rather than holding it.
     * So the "agree_user_agreement" event is sent only if AppData already records the agreement
     * when it is tracked.
     */
    public void track(final Map<String,Object> event){

        if(!AppData.getInstance().isUserAgreement()){
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Each sender has its own try block, so a failure in EventTrackClient still lets
                // the Umeng call run.
                try {
                    AppLogUtils.log(TAG,""+new JSONObject(event));
                    EventTrackClient.get().track(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //友盟埋点
                UmengSdk.getInstance().onEvent(event);

                try {
                    //通知友盟 已同意
                    Object category = event.get("category");
                    // Compares with equals on the raw map value, so a missing or non-string
                    // category simply does not match.
                    if("agree_user_agreement".equals(category)){
                        UmengSdk.getInstance().submitPolicyGrantResult(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    public void onResume(Context context){
        UmengSdk.getInstance().onResume(context);
    }

    public void onPause(Context context){
        UmengSdk.getInstance().onPause(context);
    }

    public void onPageStart(String pageName){
        UmengSdk.getInstance().onPageStart(pageName);
    }

    public void onPageEnd(String pageName){
        UmengSdk.getInstance().onPageEnd(pageName);
    }


}
