/*
 * View contract of the commission detail screen, which receives the loaded commission entries
 * through getDataSuccess.
 */
package com.dordeno.mine.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.mine.entity.CommissionListEntity;

import java.util.List;

/**
 * 佣金明细
 */
public interface CommissionDetailView extends IBaseView {
    void getDataSuccess(List<CommissionListEntity> ls);
}
