/*
 * Binds each SettlementEntity to an item_settlement_detail row, showing its price exactly as given
 * and its formatted creation time.
 */
package com.dordeno.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.mine.R;
import com.dordeno.mine.entity.SettlementEntity;

public class SettlementDetailAdapter extends BaseQuickAdapter<SettlementEntity, BaseViewHolder>{

    public SettlementDetailAdapter() {
        super(R.layout.item_settlement_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementEntity item) {
        // Unlike the commission rows, no plus sign is added to the price.
        helper.setText(R.id.tv_money, item.getPrice());
        helper.setText(R.id.tv_date, item.getCreate_time_format());
    }
}
