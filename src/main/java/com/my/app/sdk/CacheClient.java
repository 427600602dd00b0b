/*
 * Fetches server data and caches it in AppData. refresh starts a background job that loads wish
 * coin info and then video speed. Each request is handled on its own, so one failing does not skip
 * the other. getUserInfo fetches and caches user info on the calling thread and hands the result
 * back.
 */
package com.my.app.sdk;

import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.bean.WishCoinInfo;
import com.my.app.data.AppData;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;

public class CacheClient {

    private static final String TAG = "CacheClient";

    private static volatile CacheClient instance;

    private UserInfo userInfo;

    public static CacheClient getInstance() {
        if (instance == null) {
            synchronized (CacheClient.class) {
                if (instance == null) {
                    instance = new CacheClient();
                }
            }
        }
        return instance;
    }

    public void refresh(){
        GetWishCoinInfo();
    }

    /**
     * Returns at once. Both requests run one after the other on a thread from AppThreadPoolUtils,
     * and AppData is updated from that thread.
     */
    public void GetWishCoinInfo(){

        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                Resource<WishCoinInfo> resource = AppApiClient.getInstance().GetWishCoinInfo();
                MyAppException exception = resource.getException();
                // On error the cached wish coin info is left unchanged and only a log line is
                // written.
                if(exception != null){
                    AppLogUtils.log(TAG,"cache GetWishCoinInfo exception "+exception.toString());
                }else {
                    WishCoinInfo wishCoinInfo = resource.getData();
                    AppData.getInstance().setWishCoinInfo(wishCoinInfo);
                }

                Resource<VideoSpeed> videoSpeedResource = AppApiClient.getInstance().VideoSpeed(0);
                MyAppException videoSpeedException = videoSpeedResource.getException();
                if(videoSpeedException != null){
                    AppLogUtils.log(TAG,"cache VideoSpeed exception "+videoSpeedException.toString());

                    // Only this exact error message is handled; any other failure leaves the
                    // cached video speed as it was.
                    if("今日次数已达上限".equals(videoSpeedException.getMessage())){

                        VideoSpeed videoSpeed = AppData.getInstance().getVideoSpeed();
                        if(videoSpeed == null){
                            videoSpeed = new VideoSpeed();
                        }
                        // Setting both the count and the limit to 2 records the daily quota as
                        // used up, whether or not a VideoSpeed was cached before.
                        videoSpeed.videoSpeedNumLimit = 2;
                        videoSpeed.videoSpeedNum = 2;
                        AppData.getInstance().setVideoSpeed(videoSpeed);

                    }
                }else {
                    VideoSpeed videoSpeed = videoSpeedResource.getData();
                    AppData.getInstance().setVideoSpeed(videoSpeed);
                }

            }
        });

    }

    public Resource<UserInfo> getUserInfo() {

        Resource<UserInfo> resource = AppApiClient.getInstance().GetUserInfo();

        // The resource is returned as received; AppData is updated only when it carries no
        // exception.
        if(resource.getException() == null){
            UserInfo userInfo = resource.getData();
            //缓存到UserInfo
            AppData.getInstance().setUserInfo(userInfo);
        }
        return resource;
    }


}
