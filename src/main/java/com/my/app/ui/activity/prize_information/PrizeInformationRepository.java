package com.my.app.ui.activity.prize_information;

import androidx.lifecycle.LiveData;

import com.my.app.bean.RewardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppExecutors;
import unnamed.ApiResult;
import unnamed.ApiService;
import unnamed.BaseRepository;

public class PrizeInformationRepository extends BaseRepository {

    /**
     * The list is built locally. onActive runs each time the LiveData regains an active observer,
     * so returning to the screen posts a fresh list with the first entry selected again.
     */
    public LiveData<ApiResult<List<Adapter.Item>>> getItemsLiveData() {
        return new LiveData<ApiResult<List<Adapter.Item>>>() {
            @Override
            public void onActive() {
                List<Adapter.Item> items = new ArrayList<>();
                items.add(new Adapter.Item("微信区", true, 1));
                items.add(new Adapter.Item("QQ区", false, 2));
                items.add(new Adapter.Item("官方渠道", false, 3));
                postValue(new ApiResult<>(items));
            }
        };
    }

    /**
     * A missing or non-integer key throws before the service call, and then no result is posted.
     */
    public LiveData<ApiResult<Boolean>> claimReward(JSONObject params) {
        return new LiveData<ApiResult<Boolean>>() {
            @Override
            public void onActive() {
                try {
                    int rewardId = params.getInt("rewardId");
                    int sourceType = params.getInt("sourceType");
                    ApiResult<Boolean> result =  ApiService.getInstance().claimReward(rewardId, sourceType);
                    postValue(result);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
    }

    public LiveData<ApiResult<RewardInfo>> getRewardInfo(Integer rewardId) {
        return new LiveData<ApiResult<RewardInfo>>() {
            @Override
            public void onActive() {

                // The request runs on the executor, and postValue hands the result back to the
                // main thread.
                AppExecutors.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ApiResult<RewardInfo> result = ApiService.getInstance().getRewardInfo(rewardId);
                        postValue(result);
                    }
                });
            }
        };
    }
}
