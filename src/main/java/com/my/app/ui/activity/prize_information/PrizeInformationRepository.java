/*
 * Supplies the screen's data as LiveData whose work starts in onActive, which runs when the first
 * active observer arrives. The channel list is built in memory. The reward lookup and the claim
 * call AppApiClient on a worker thread from AppThreadPoolUtils and deliver their Resource with
 * postValue, which can be called off the main thread.
 */
package com.my.app.ui.activity.prize_information;

import androidx.lifecycle.LiveData;

import com.my.app.bean.RewardInfo;
import com.my.app.sdk.AppApiClient;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.BaseRepository;

public class PrizeInformationRepository extends BaseRepository {

    public LiveData<Resource<List<Adapter.Item>>> getItemsLiveData() {
        return new LiveData<Resource<List<Adapter.Item>>>() {
            @Override
            public void onActive() {
                List<Adapter.Item> items = new ArrayList<>();
                // The third argument is the sourceType sent with a claim, here 1, 2 or 3.
                items.add(new Adapter.Item("微信区", true, 1));
                items.add(new Adapter.Item("QQ区", false, 2));
                items.add(new Adapter.Item("官方渠道", false, 3));
                postValue(new Resource<>(items));
            }
        };
    }

    /**
     * A missing or non-integer key throws before the service call, and then no result is posted.
     * The request runs on the executor, like getRewardInfo's, and is sent once: returning to the
     * screen makes this LiveData active again but claims nothing more.
     */
    public LiveData<Resource<Boolean>> claimReward(JSONObject params) {
        return new LiveData<Resource<Boolean>>() {
            // Kept per instance, so each new claimRequest value gets its own request.
            boolean sent;

            @Override
            public void onActive() {
                if (sent) {
                    return;
                }
                sent = true;
                AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int rewardId = params.getInt("rewardId");
                            int sourceType = params.getInt("sourceType");
                            Resource<Boolean> result =  AppApiClient.getInstance().UpdateRewardInfo(rewardId, sourceType);
                            postValue(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    public LiveData<Resource<RewardInfo>> getRewardInfo(Integer rewardId) {
        return new LiveData<Resource<RewardInfo>>() {
            @Override
            public void onActive() {

                // There is no guard like claimReward's, so each reactivation fetches the reward
                // again.
                AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                    @Override
                    public void run() {
                        Resource<RewardInfo> result = AppApiClient.getInstance().GetRewardInfo(rewardId);
                        postValue(result);
                    }
                });
            }
        };
    }
}
