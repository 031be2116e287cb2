/*
 * Renders one commission record per row: the price with a leading plus sign, the residual price,
 * the mobile number and the formatted creation time. The list comes from the parent adapter.
 */
package com.dordeno.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.mine.R;
import com.dordeno.mine.entity.CommissionEntity;

import java.util.List;

public class CommissionDetailChildAdapter extends BaseQuickAdapter<CommissionEntity, BaseViewHolder> {

    public CommissionDetailChildAdapter(List<CommissionEntity> list) {
        super(R.layout.item_commission_detail_child, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionEntity item) {
        // Prefixes the price with a plus sign, so a price of 5 shows as "+5".
        helper.setText(R.id.tv_money, "+" + item.getPrice());
        helper.setText(R.id.tv_all_money, item.getResidual_price());
        helper.setText(R.id.tv_phone, item.getMobile());
        helper.setText(R.id.tv_date, item.getCreate_time_format());
    }
}
