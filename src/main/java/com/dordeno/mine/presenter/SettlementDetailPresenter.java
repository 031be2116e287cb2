/*
 * Fetches one page of settlement records for the attached SettlementDetailView. The request runs
 * on an io thread and its callbacks on the Android main thread. Each callback checks getView() for
 * null before touching the view. Success hands the list to getDataSuccess and errors become
 * toasts. Unlike the commission flow, only the page field is sent, and completion calls nothing on
 * the view.
 */
package com.dordeno.mine.presenter;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.net_work.AppSubscriber;
import com.dordeno.base_library.net_work.RetrofitServiceManager;
import com.dordeno.mine.entity.SettlementEntity;
import com.dordeno.mine.network.JMineService;
import com.dordeno.mine.view.SettlementDetailView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettlementDetailPresenter extends BasePresenter<SettlementDetailView> {
    private final Context context;

    public SettlementDetailPresenter(Context context) {
        this.context = context;
    }
    public void getSettlement(int page) {

        HashMap<String, String> map = new HashMap<>();
        // No limit is sent, so the page size is left to the server. The activity still treats
        // exactly 10 items as a full page.
        map.put("page", String.valueOf(page));
        RetrofitServiceManager.Companion.getRetrofit(JMineService.class).getSettlement(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppSubscriber<ResultArray<SettlementEntity>>(context) {
                    @Override
                    public void onMyStart() {

                    }

                    @Override
                    public void onMyNext(ResultArray<SettlementEntity> t) {
                        if (getView() != null)
                            getView().getDataSuccess(t.getData());
                    }

                    @Override
                    public void onMyError(Throwable t) {
                        if (getView() != null)
                            getView().showToast(t.toString());
                    }

                    @Override
                    public void onNormalErro(String message) {
                        if (getView() != null)
                            getView().showToast(message);
                    }

                    // hideLoading is never reached from here, and SettlementDetailActivity has
                    // nothing that depends on it.
                    @Override
                    public void onMyCompleted() {

                    }
                });
    }
}
