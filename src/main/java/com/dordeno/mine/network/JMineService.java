/*
 * Declares two Retrofit form-POST endpoints. Each takes a map of form fields and returns an RxJava
 * Observable that emits a ResultArray of commission or settlement records.
 */
package com.dordeno.mine.network;

import com.dordeno.base_library.base.ResultArray;
import com.dordeno.mine.entity.CommissionListEntity;
import com.dordeno.mine.entity.SettlementEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface JMineService {


    /**
     * The map goes out as url-encoded form fields. CommissionDetailPresenter fills it with page
     * and limit.
     */
    @FormUrlEncoded
    @POST("passenger/v12.Promote/commissionList")
    Observable<ResultArray<CommissionListEntity>> getCommission(@FieldMap Map<String, String> map);


    /**
     * This uses the same form encoding, but SettlementDetailPresenter sends only page.
     */
    @FormUrlEncoded
    @POST("passenger/v12.Promote/settleList")
    Observable<ResultArray<SettlementEntity>> getSettlement(@FieldMap Map<String, String> map);


}
