/*
 * Turns values posted by the activity into repository requests. Each trigger is mapped with
 * switchMap, so each new posted value drops the previous repository LiveData and observes a fresh
 * one. The activity observes the public result fields.
 */
package com.my.app.ui.activity.prize_information;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.RewardInfo;
import com.my.common.resource.Resource;

import java.util.List;

import org.json.JSONObject;

import unnamed.BaseViewModel;

public class PrizeInformationViewModel extends BaseViewModel<PrizeInformationRepository> {

    /**
     * Carries no data; any post, null included, reloads the channels.
     */
    public MutableLiveData<Void> loadTrigger = new MutableLiveData<>();
    public MutableLiveData<JSONObject> claimRequest = new MutableLiveData<>();
    public MutableLiveData<Integer> rewardIdRequest = new MutableLiveData<>();

    /**
     * The field initialisers create the triggers before this body runs, and switchMap needs them
     * here as its sources.
     */
    public PrizeInformationViewModel() {
        itemsLiveData = Transformations.switchMap(loadTrigger, v -> {
            return loadItems(v);
        });
        claimResult = Transformations.switchMap(claimRequest, params -> {
            return claimReward(params);
        });
        rewardInfo = Transformations.switchMap(rewardIdRequest, rewardId -> {
           return loadRewardInfo(rewardId);
        });
    }


    public LiveData<Resource<List<Adapter.Item>>> itemsLiveData;
    private LiveData<Resource<List<Adapter.Item>>> loadItems(Void v) {
        return repository.getItemsLiveData();
    }


    /**
     * Each new claimRequest value yields a new one-shot claim, so each confirm sends one request.
     */
    public LiveData<Resource<Boolean>> claimResult;
    private LiveData<Resource<Boolean>> claimReward(JSONObject params) {
        return repository.claimReward(params);
    }


    public LiveData<Resource<RewardInfo>> rewardInfo;
    private LiveData<Resource<RewardInfo>> loadRewardInfo(Integer rewardId) {
        return repository.getRewardInfo(rewardId);
    }


    @Override
    public PrizeInformationRepository createRepository() {
        return new PrizeInformationRepository();
    }
}
