/*
 * View contract of the settlement detail screen, which receives the loaded settlement entries
 * through getDataSuccess.
 */
package com.dordeno.mine.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.mine.entity.SettlementEntity;

import java.util.List;

/**
 * 结算明细
 */
public interface SettlementDetailView extends IBaseView {
    void getDataSuccess(List<SettlementEntity> ls);
}
