/*
 * Fetches one page of commission records for the attached CommissionDetailView. getCommission
 * sends page and limit=10 to JMineService, subscribes on an io thread and delivers callbacks on
 * the Android main thread. Every callback checks getView() for null first, since the activity
 * detaches in onDestroy while a request may still be running. Success passes the list to
 * getDataSuccess, and either error path shows a toast. Completion calls hideLoading, which the
 * activity uses to turn pull-to-refresh back on.
 */
package com.dordeno.mine.presenter;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.net_work.AppSubscriber;
import com.dordeno.base_library.net_work.RetrofitServiceManager;
import com.dordeno.mine.entity.CommissionListEntity;
import com.dordeno.mine.network.JMineService;
import com.dordeno.mine.view.CommissionDetailView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommissionDetailPresenter extends BasePresenter<CommissionDetailView> {

    /**
     * This context is passed to every AppSubscriber the presenter creates.
     */
    private final Context context;

    public CommissionDetailPresenter(Context context) {
        this.context = context;
    }
    public void getCommission(int page) {

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // The limit of 10 matches the activity's rule that exactly 10 items means another page may
        // exist.
        map.put("limit", "10");
        RetrofitServiceManager.Companion.getRetrofit(JMineService.class).getCommission(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppSubscriber<ResultArray<CommissionListEntity>>(context) {
                    @Override
                    public void onMyStart() {

                    }

                    @Override
                    public void onMyNext(ResultArray<CommissionListEntity> t) {
                        if (getView() != null)
                            getView().getDataSuccess(t.getData());
                    }

                    @Override
                    public void onMyError(Throwable t) {
                        // This path shows the Throwable's toString, while onNormalErro below shows
                        // only a message string.
                        if (getView() != null)
                            getView().showToast(t.toString());
                    }

                    @Override
                    public void onNormalErro(String message) {
                        if (getView() != null)
                            getView().showToast(message);
                    }

                    @Override
                    public void onMyCompleted() {
                        // CommissionDetailActivity overrides hideLoading to re-enable refresh
                        // after a load-more.
                        if (getView() != null)
                            getView().hideLoading();
                    }
                });
    }
}
