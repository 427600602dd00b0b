/*
 * Exposes three result streams, each built by Transformations.switchMap from its own trigger.
 * Posting a value to a trigger calls the matching repository method, switches the result LiveData
 * to the new source and drops the previous one. Mapping only runs while the result has an active
 * observer.
 */
package com.my.app.ui.activity.card_holder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.CardType;
import com.my.app.dto.AppCard;
import com.my.common.resource.Resource;

import java.util.List;

import unnamed.BaseViewModel;

public class CardHolderActivityViewModel extends BaseViewModel<CardHolderRepository> {
    public MutableLiveData<Void> refreshTrigger = new MutableLiveData<>();
    public MutableLiveData<Integer> categoryIdTrigger = new MutableLiveData<>();
    public MutableLiveData<Void> categoriesTrigger = new MutableLiveData<>();
    public LiveData<Resource<List<ItemAdapter.Item>>> itemsData = Transformations.switchMap(refreshTrigger, v -> fetchItems(v));
    /**
     * The posted category id is passed straight to the repository; null is used for the initial
     * load.
     */
    public LiveData<Resource<List<AppCard>>> cardsData = Transformations.switchMap(categoryIdTrigger, id -> fetchCards(id));
    public LiveData<Resource<List<CardType>>> cardTypesData = Transformations.switchMap(categoriesTrigger, v -> fetchCardTypes(v));

    private LiveData<Resource<List<ItemAdapter.Item>>> fetchItems(Void v) {
        return repository.getItems();
    }

    private LiveData<Resource<List<AppCard>>> fetchCards(Integer categoryId) {
        return repository.getCards(categoryId);
    }

    private LiveData<Resource<List<CardType>>> fetchCardTypes(Void v) {
        return repository.getCardTypes();
    }

    @Override
    public CardHolderRepository createRepository() {
        return new CardHolderRepository();
    }
}
