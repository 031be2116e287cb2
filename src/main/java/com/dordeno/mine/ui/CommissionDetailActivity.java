/*
 * Shows a paged commission list with pull-to-refresh and load-more, driven by
 * CommissionDetailPresenter. The page field links the two gestures to the results. A refresh
 * resets it to 1, a load-more increments it, and getDataSuccess reads it to choose between
 * replacing and appending the list. The gestures are kept apart: a refresh turns load-more off
 * until page 1 arrives, and a load-more turns refresh off until hideLoading runs. A page of
 * exactly 10 items counts as full and keeps load-more open; a shorter page ends paging.
 */
package com.dordeno.mine.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.utils.NoDoubleClickListener;
import com.dordeno.mine.R;
import com.dordeno.mine.adapter.CommissionDetailAdapter;
import com.dordeno.mine.entity.CommissionListEntity;
import com.dordeno.mine.presenter.CommissionDetailPresenter;
import com.dordeno.mine.view.CommissionDetailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CommissionDetailActivity extends BaseActivity implements CommissionDetailView {
    private CommissionDetailPresenter presenter;
    private RecyclerView recyclerView;
    private ImageButton ib_arrow;
    private CommissionDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * page must already hold the requested page number when getDataSuccess runs, because that
     * method uses it to tell a first page from a later one.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_detail;
    }

    @Override
    public void initView() {
        presenter = new CommissionDetailPresenter(this);
        presenter.attachView(this);
        recyclerView = findViewById(R.id.recyclerView);
        ib_arrow = findViewById(R.id.ib_arrow);
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new CommissionDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //无数据显示
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        ImageView ivEmpty = view.findViewById(R.id.ivEmpty);
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText("暂无明细");
        ivEmpty.setImageResource(R.mipmap.no_result);
        adapter.setEmptyView(view);
        // The empty view is shown when the adapter has no data, and this flag lets it appear even
        // when a header is present.
        adapter.setHeaderAndEmpty(true);

    }

    @Override
    public void initData() {
        // autoRefresh fires the refresh listener, so the first load takes the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getData();
            // Load-more stays off while page 1 reloads, so scrolling to the bottom cannot ask for
            // page 2 early. getDataSuccess turns it back on.
            adapter.setEnableLoadMore(false);
        });
        adapter.setOnLoadMoreListener(() -> {
            page++;
            // Refresh stays off while a next page loads, so a pull cannot reset page under it.
            refreshLayout.setEnableRefresh(false);
            getData();
        }, recyclerView);
    }

    private void getData() {
        // No request is sent once the presenter no longer reports an attached view.
        if (presenter.isViewAttached()) {
            presenter.getCommission(page);
        }
    }

    @Override
    public void getDataSuccess(List<CommissionListEntity> ls) {
        if (adapter == null) return;
        // A page-1 result answers a refresh: it stops the spinner, re-enables load-more and
        // replaces the whole list. Later pages are appended.
        if (page == 1) {
            refreshLayout.finishRefresh();
            adapter.setEnableLoadMore(true);
            adapter.setNewData(ls);
        } else {
            adapter.addData(ls);
        }
        // With 10 items, load-more stays open for page + 1. With 7 items, or 0, the adapter shows
        // its end state and stops firing load-more.
        if (ls.size() == 10) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    // Every request ends here, a failed one too, so refresh comes back on after a next page.
    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's callbacks check getView() for null, so results that arrive after this
        // point do not reach the activity.
        presenter.detachView();
    }
}
