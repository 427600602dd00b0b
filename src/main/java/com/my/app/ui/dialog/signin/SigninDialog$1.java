package com.my.app.ui.dialog.signin;

import android.view.View;

import com.hjq.toast.ToastUtils;
import com.my.app.sdk.AppApiClient;
import com.my.app.ui.activity.signin.Adapter;
import com.my.app.ui.activity.signin.Data;
import com.my.common.resource.Resource;

import java.util.List;

class SigninDialog$1 implements Runnable {

    public final Data[] datas;
    public final Adapter adapter;
    public final List list;
    public final Data.Item[] items;
    public final View v;

    public SigninDialog$1(final Data[] datas, final Adapter adapter, final List list, final Data.Item[] items, final View v) {
        this.datas = datas;
        this.adapter = adapter;
        this.list = list;
        this.items = items;
        this.v = v;
    }

    @Override
    public void run() {
        Resource<Data> apiResult = AppApiClient.getInstance().GetSignIns();
        // Any error counts as failure, and no UI update is posted.
        if (apiResult.getException() != null) {
            ToastUtils.show("数据获取失败");
        } else {
            Data sData = apiResult.getData();
            datas[0] = sData;
            // run() is off the UI thread, so the grid's list is refilled and the adapter refreshed
            // in a runnable posted to the view.
            v.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(sData);
                    list.clear();
                    // Day-7 items stay out of the grid and go to the separate slot; if there are
                    // several, the last one wins.
                    for (Data.Item item : sData.list) {
                        if (item.signDay != 7) {
                            list.add(item);
                        }
                        if (item.signDay == 7) {
                            items[0] = item;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // Posted after the refresh, so it runs after it.
            v.post(new SigninDialog$1$2(this));
        }
    }

}
