/*
 * Shows a card holder screen with a tab strip of card types above two four-column grids, one of
 * items and one of cards. Each grid is fed by a trigger LiveData in the view model. onCreate
 * attaches adapters to the shared lists, observes the three result streams, posts the initial
 * triggers, and may show an interstitial ad. The lists are refilled in place, so the adapters keep
 * the same references. Tapping view takes the first selected card and runs a chain of steps that
 * switches between worker and main threads, ending in a dialog shown on MainActivity.
 */
package com.my.app.ui.activity.card_holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.CardType;
import com.my.app.bean.GiftDetail;
import com.my.app.data.AppData;
import com.my.app.dto.AppCard;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.common.utils.GsonUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SafeClickListener;

/**
 * 卡包
 */
public class CardHolderActivity extends BaseActivity<CardHolderActivityViewModel> implements View.OnClickListener {
    public static final String TAG = "CardHolderActivity";

    /**
     * Holds the most recently created activity so other screens can reach it through getInstance;
     * it is assigned in onCreate and cleared when that activity is destroyed.
     */
    public static CardHolderActivity instance;

    public LinearLayout backLayout;
    public ImageView backButton;
    public RecyclerView itemRecyclerView;
    public RecyclerView cardRecyclerView;
    public TabLayout tabLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView viewButton;
    /**
     * Kept in a field so the ad listener callbacks can call show on the loaded ad.
     */
    public InterstitialFullAd interstitialAd;

    /**
     * Backing lists handed to the adapters in onCreate; they are cleared and refilled but never
     * replaced, so the adapters stay bound to them.
     */
    public List<ItemAdapter.Item> items = new ArrayList<>();
    public List<AppCard> cards = new ArrayList<>();
    public ItemAdapter itemAdapter;
    public CardAdapter cardAdapter;
    /**
     * Indexed by tab position in onTabSelected, so it must grow in the same order that tabs are
     * added.
     */
    public List<CardType> cardTypes = new ArrayList<>();
    /**
     * Stays null until a tab is selected, so a pull-to-refresh before that posts null, the same
     * request as the initial card load.
     */
    public Integer selectedTypeId;

    /**
     * Returns null once the held activity has been destroyed and no newer one has been created.
     */
    public static CardHolderActivity getInstance() {
        return instance;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_holder;
    }

    @Override
    public void initViews() {
        backLayout = findViewById(R.id.back_layout);
        backButton = findViewById(R.id.back_button);
        itemRecyclerView = findViewById(R.id.item_recycler_view);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        tabLayout = findViewById(R.id.tab_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        viewButton = findViewById(R.id.view_button);

        backLayout.setOnClickListener(new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
        viewButton.setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Both back views log a click event, but only when tracking is enabled, and then close the
        // screen either way.
        if (v.getId() == R.id.back_button || v.getId() == R.id.back_layout) {
            if (EventTrackSdk.getInstance().isEnabled()) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("category", "button_click");
                properties.put("page_name", CardHolderActivity.class.getCanonicalName());
                properties.put("button_name", "返回");
                EventTrackSdk.getInstance().track(properties);
            }
            finish();
        } else if (v.getId() == R.id.view_button) {
            viewSelectedCard();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so getInstance already returns this activity while the
        // base class creates it.
        instance = this;

        super.onCreate(savedInstanceState);

        itemAdapter = new ItemAdapter(this, items);
       itemAdapter.setPageName(CardHolderActivity.class.getCanonicalName());
       cardAdapter = new CardAdapter(this, cards);
        
        // 设置物品RecyclerView
        itemRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        itemRecyclerView.setAdapter(itemAdapter);

        // 设置卡片RecyclerView
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        cardRecyclerView.setAdapter(cardAdapter);

        // 监听卡片分类数据变化
        viewModel.cardTypesData.observe(this, new Observer<Resource<List<CardType>>>() {
            @Override
            public void onChanged(Resource<List<CardType>> result) {
                if (result.getException() == null) {
                    List<CardType> types = result.getData();
                    cardTypes.addAll(types);
                    
                    // 添加TabLayout项
                    for (int i = 0; i < types.size(); i++) {
                        CardType type = types.get(i);
                        View tabView = View.inflate(CardHolderActivity.this, R.layout.item_card_type_tab, null);
                        tabView.findViewById(R.id.tab_indicator).setVisibility(View.GONE);
                        TextView textView = tabView.findViewById(R.id.tab_text);
                        textView.setText(type.cardType);
                        // The custom view is set before the tab is added: adding the first tab to
                        // an empty TabLayout also selects it, and the listener below styles that
                        // view and posts the type's id.
                        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
                    }
                    // Removed after the first successful result so a later emission cannot append
                    // duplicate tabs and types; after an error the observer stays registered.
                    viewModel.cardTypesData.removeObservers(CardHolderActivity.this);
                }
            }
        });
        viewModel.categoriesTrigger.postValue(null);

        // 初始化物品数据
        viewModel.itemsData.observe(this, new Observer<Resource<List<ItemAdapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<ItemAdapter.Item>> result) {
                MyAppException error = result.getException();
                if (error != null) {
                    ToastUtils.show(error.getMessage());
                } else {
                    List<ItemAdapter.Item> newItems = result.getData();
                    if (newItems != null) {
                        items.clear();
                        items.addAll(newItems);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        viewModel.refreshTrigger.postValue(null);
        
        // 监听数据变化
        viewModel.cardsData.observe(this, new Observer<Resource<List<AppCard>>>() {
            @Override
            public void onChanged(Resource<List<AppCard>> result) {
                swipeRefreshLayout.setRefreshing(false);
                if (result.getException() == null) {
                    List<AppCard> newData = result.getData();
                    cards.clear();
                    cards.addAll(newData);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        });

        
        // 加载数据
        viewModel.categoryIdTrigger.postValue(null);
        
        // 设置TabLayout选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = tabView.findViewById(R.id.tab_text);
                    textView.setSelected(true);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextColor(Color.parseColor("#f8ffff"));
                }
                // The tab position picks the matching entry in cardTypes. For example, the third
                // tab maps to cardTypes.get(2).
                CardType type = cardTypes.get(tab.getPosition());
                selectedTypeId = type.cardTypeId;
                // Posting the id makes the view model switch cardsData to a new repository
                // request, and the cards observer above then refills the grid.
                viewModel.categoryIdTrigger.postValue(type.cardTypeId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = tabView.findViewById(R.id.tab_text);
                    textView.setSelected(false);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextColor(Color.parseColor("#383838"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        
        // 设置SwipeRefreshLayout刷新监听
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Reloads the cards for the current tab, or for null if no tab has been selected
                // yet.
                viewModel.categoryIdTrigger.postValue(selectedTypeId);
            }
        });

        // 每进入页面8次展示一次插屏广告
        int enterTimes = AppData.getInstance().getPageNameEnterTimes(CardHolderActivity.class.getCanonicalName());
        // Both operands are booleans, so the non-short-circuit & gives the same result as &&. An
        // enter count of 8 or 16 shows the ad, 0 does not because it fails the > 0 test, and 5
        // does not.
        boolean needShow = enterTimes > 0 & enterTimes % 8 == 0;
        if (needShow) {
            InterstitialFullAdListenerAdapter listener = new InterstitialFullAdListenerAdapter() {
                @Override
                public void onLoadSucc() {
                    interstitialAd.show(CardHolderActivity.this);
                }

                @Override
                public void onCache() {
                    interstitialAd.show(CardHolderActivity.this);
                }
            };
            // The listener shows the ad once it has loaded or been cached, and the check below
            // shows it at once if it is already ready.
            interstitialAd = GroMoreSdk.getInstance().loadInterstitialFull(CardHolderActivity.this, AdUnitIdUtils.getInstance().getAdUnitId(AdType.INTERSTITIALFULL,"卡包"), listener);
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.show(CardHolderActivity.this);
            }
        }
    }

    /**
     * 加载卡片详情
     * @param card 要加载的卡片
     */
    public final void loadCardAndOpen(AppCard card) {
        // GetCardInfo is a blocking call, so it runs on a worker thread. Concatenating with ""
        // turns a null error message into text for the toast.
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                // 调用API获取卡片详情
               Resource<AppCard> result = AppApiClient.getInstance().GetCardInfo(card.cardId);
               MyAppException error = result.getException();
               if (error != null) {
                   ToastUtils.show("" + error.getMessage());
               } else {
                   AppCard loadedCard = result.getData();
                   openCardDetail(loadedCard);
               }
            }
        });
    }
    
    /**
     * 在主线程处理加载后的卡片
     * @param card 加载后的卡片
     */
    public final void openCardDetail(AppCard card) {
        // Hands the loaded card back to the main thread, where showSynthesisDialog posts its own
        // main-thread step.
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showSynthesisDialog(card);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the static field still points at this activity, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public CardHolderActivityViewModel createViewModel() {
        // The provider is scoped to this activity, so the same view model and its LiveData survive
        // configuration changes.
        return new ViewModelProvider(this).get(CardHolderActivityViewModel.class);
    }


    /**
     * Reloads the items and the cards for a null category, not for selectedTypeId.
     */
    public void refreshData() {
        viewModel.refreshTrigger.postValue(null);
        viewModel.categoryIdTrigger.postValue(null);
    }

    /**
     * Takes the first card whose select flag is set; if none is set, a toast is shown and nothing
     * is loaded.
     */
    public final void viewSelectedCard() {
        
        AppCard selectedCard = null;
        for (AppCard card : cards) {
            if (card.select) {
                selectedCard = card;
                break;
            }
        }
        
        if (selectedCard == null) {
            ToastUtils.show("未选择卡片");
            return;
        }
        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("category", "button_click");
            properties.put("page_name", CardHolderActivity.class.getCanonicalName());
            properties.put("button_name", "查看");
            properties.put("card_id", selectedCard.cardId.intValue());
            EventTrackSdk.getInstance().track(properties);
        }
        loadCardAndOpen(selectedCard);
    }

    public final void showSynthesisDialog(AppCard card) {
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because it switches MainActivity to another tab before
                // the gift detail is fetched. The dialog is then shown on MainActivity, not on
                // this activity.
                MainActivity.getInstance().switchTab("商城");
                AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                    @Override
                    public void run() {
                        // GetGiftDetail runs on a worker thread. A failure only shows a toast, and
                        // no dialog is opened.
                        Resource<GiftDetail> result = AppApiClient.getInstance().GetGiftDetail(card.cardId);
                        if (result.getException() != null) {
                            ToastUtils.show("获取数据失败");
                            return;
                        }
                        GiftDetail giftDetail = result.getData();
                        AppLogUtils.log(TAG, "" + GsonUtils.getInstance().getGson().toJson(giftDetail));
                        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog receives an empty log map.
                                HashMap<String, Object> logInfo = new HashMap<>();
                                SkinSynthesisDialog.show(MainActivity.getInstance(), logInfo, giftDetail);
                            }
                        });
                    }
                });
            }
        });
    }
}
