/*
 * Turns three blocking AppApiClient calls into LiveData through fetch. getCardTypes passes the
 * Resource on unchanged. getCards unwraps the list from the first page, and getItems maps
 * MineCardInfo into four ItemAdapter.Item cells. Both of those pass an error on as a new Resource
 * that holds only the exception. Nothing is cached between activations.
 */
package com.my.app.ui.activity.card_holder;

import androidx.lifecycle.LiveData;

import com.my.app.bean.AppCardListResult;
import com.my.app.bean.CardType;
import com.my.app.bean.MineCardInfo;
import com.my.app.dto.AppCard;
import com.my.app.sdk.AppApiClient;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRepository;

/**
 * The card holder's data: the card types, the user's cards of a type, and the user's card count
 * per quality. Each LiveData fetches off the main thread whenever it becomes active.
 */
public class CardHolderRepository extends BaseRepository {

    /**
     * getCards asks only for page 1, so a user holding 150 cards gets the first 100.
     */
    private static final int PAGE_SIZE = 100;

    private interface Call<T> {
        Resource<T> run();
    }

    /**
     * onActive fires each time the LiveData goes from no active observers to some, so returning to
     * a screen fetches again. postValue is needed because call.run executes on a worker thread.
     */
    private static <T> LiveData<Resource<T>> fetch(Call<T> call) {
        return new LiveData<Resource<T>>() {
            @Override
            protected void onActive() {
                AppThreadPoolUtils.getInstance().runSubThread(() -> postValue(call.run()));
            }
        };
    }

    public LiveData<Resource<List<CardType>>> getCardTypes() {
        return fetch(() -> AppApiClient.getInstance().GetCardTypeList());
    }

    /**
     * A null or 0 type means all types.
     */
    public LiveData<Resource<List<AppCard>>> getCards(Integer typeId) {
        return fetch(() -> {
            Resource<AppCardListResult> resource = AppApiClient.getInstance().GetMineCardList(null, typeId, 1, PAGE_SIZE);
            // getData() is read only when there is no exception.
            if (resource.getException() != null) {
                return new Resource<>(resource.getException());
            }
            return new Resource<>(resource.getData().list);
        });
    }

    /**
     * The four qualities, in the order of the four-column grid.
     */
    public LiveData<Resource<List<ItemAdapter.Item>>> getItems() {
        return fetch(() -> {
            Resource<MineCardInfo> resource = AppApiClient.getInstance().GetMineCardInfo();
            if (resource.getException() != null) {
                return new Resource<>(resource.getException());
            }
            MineCardInfo info = resource.getData();
            List<ItemAdapter.Item> items = new ArrayList<>();
            // The four labels are fixed here, in the order normalCard, preciousCard, rareCard,
            // superCard, which fills the grid row by row.
            items.add(new ItemAdapter.Item("普通卡", info.normalCard));
            items.add(new ItemAdapter.Item("珍贵卡", info.preciousCard));
            items.add(new ItemAdapter.Item("稀有卡", info.rareCard));
            items.add(new ItemAdapter.Item("超级卡", info.superCard));
            return new Resource<>(items);
        });
    }
}
