/*
 * Picks the ad unit id to use for an ad type by rotating through a list taken from AppData. The
 * store review flag chooses between the review list and the release list. Each list keeps its own
 * counter in a shared map, so repeated calls walk the units in order and wrap back to the first.
 */
package com.my.app.sdk;

import com.my.app.data.AppData;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.GsonUtils;
import com.my.sdk.ad.AdType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUnitIdUtils {

    private static final String TAG = "AdUnitIdUtils";

    private static volatile AdUnitIdUtils instance;

    public static AdUnitIdUtils getInstance() {
        if (instance == null) {
            synchronized (AdUnitIdUtils.class) {
                if (instance == null) {
                    instance = new AdUnitIdUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Holds the position last used for each list, keyed by "review_" or "release_" plus the ad
     * type value. An absent key means that list has not been used yet.
     */
    Map<String,Integer> indexs = new HashMap<>();

    /**
     * Returns null for a native ad in the "关于" scene, before any counter moves, and also when the
     * chosen list is empty.
     */
    public String getAdUnitId(AdType adType,String scene){

        boolean storeReview = AppData.getInstance().getStoreReview();
        AppLogUtils.log(TAG,"store_review : "+storeReview);
        if(storeReview){
            if(adType == AdType.NATIVE && "关于".equals(scene)){
                return null;
            }
            List<String> reviewAdUnits = AppData.getInstance().getReviewAdUnits(adType);

            String key = "review_"+adType.getValue();
            Integer index = indexs.get(key);
            // The first call stores 0, and later calls store the value plus one. This also happens
            // when the list is empty, so the counter keeps growing until a non-empty list resets
            // it.
            if(index == null){
                indexs.put(key,0);
                index = 0;
            }else {
                index = index+1;
                indexs.put(key,index);
            }
            if(reviewAdUnits.size()>0){
                // An index at or past the list size starts the turn again at the first unit. With
                // 2 units, calls return units 0, 1, 0, 1, and so on.
                if(index>=reviewAdUnits.size()){
                    indexs.put(key,0);
                    return reviewAdUnits.get(0);
                }else {
                    return reviewAdUnits.get(index);
                }
            }
        }else {

            if(adType == AdType.NATIVE && "关于".equals(scene)){
                return null;
            }

            List<String> releaseAdUnits = AppData.getInstance().getReleaseAdUnits(adType);

            String key = "release_"+adType.getValue();

            Integer index = indexs.get(key);

            if(index == null){
                indexs.put(key,0);
                index = 0;
            }else {
                index = index+1;
                indexs.put(key,index);
            }
            AppLogUtils.log(TAG,"releaseAdUnits:"+GsonUtils.getInstance().getGsonFormatJson().toJson(releaseAdUnits));
            if(releaseAdUnits.size()>0){
                // With 3 units, calls get indexes 0, 1 and 2; the next call's 3 is reset to 0 and
                // stored.
                if(index>=releaseAdUnits.size()){
                    index = 0;
                    indexs.put(key,index);
                }
                AppLogUtils.log(TAG,"index : "+index);
                return releaseAdUnits.get(index);
            }
        }

        return null;
    }


}
