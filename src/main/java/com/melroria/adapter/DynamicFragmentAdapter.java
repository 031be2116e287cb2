/*
 * Keeps its own list of fragments and a title list, and lets the pager be refreshed by swapping
 * that fragment list. updateData replaces the list and calls notifyDataSetChanged. getItemPosition
 * then sends POSITION_NONE for any fragment that is not added or no longer listed, so the pager
 * destroys and re-creates those pages. instantiateItem and destroyItem work against the current
 * list rather than the fragments the base class already holds. saveState returns null, so the
 * adapter adds nothing to the pager's saved state.
 */
package com.melroria.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment适配器类
 */
public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept so instantiateItem and destroyItem can run their own transactions outside the base
     * class.
     */
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);

        mFragmentManager = fm;
        // With null fragments the titles are also ignored and both lists stay empty, so getCount
        // is 0.
        if(fragments == null){
            return;
        }
        // Fragments are copied into the adapter's own list; titles are held by reference and are
        // not touched by updateData.
        this.mFragments.addAll(fragments);
        mTitles = titles;
    }

    /**
     * 更新数据
     */
    public void updateData(List<Fragment> data) {
        // A null list leaves the current pages as they are; an empty list clears them all.
        if(data == null){
            return;
        }
        this.mFragments.clear();
        this.mFragments.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * 特别注意：
     * 这里是为了让PagerAdapter的数据集更新, 不调用这个会无法刷新数据集，也就无法产生真正的更新数据效果
     * 未添加或已不在列表中的Fragment都返回POSITION_NONE标识，以便重建
     */
    @Override
    public int getItemPosition(Object object) {
        if (!((Fragment) object).isAdded()) {
            return POSITION_NONE;
        }
        if (mFragments.contains(object)) {
            // indexOf gives the first match, so a fragment listed twice reports its first
            // position.
            return mFragments.indexOf(object);
        }
        return POSITION_NONE;
    }

    /**
     * 特别注意：
     * 这里是为了让ViewPager的数据集更新
     * 若系统恢复的Fragment不是当前列表中的对象，则通过FragmentTransaction把列表中的新Fragment添加到容器中
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment it already holds for this position, which after
        // updateData can differ from the list entry.
        Fragment item = (Fragment)super.instantiateItem(container, position);
        Fragment newFragment = mFragments.get(position);
        if(item == newFragment) {
            return item;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        //新对象为列表中的对象，老对象为item，这里直接把新对象添加到容器中
        fragmentTransaction.add(container.getId(), newFragment);
        // Committed at once so the fragment is attached before the pager uses the returned object.
        fragmentTransaction.commitNowAllowingStateLoss();
        return newFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment item = (Fragment) object;
        // Listed fragments go through the base class, which saves their state; stale ones are
        // removed without saving.
        if(mFragments.contains(item)) {
            super.destroyItem(container, position, item);
            return;
        }

        //已不在列表中的Fragment直接移除
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.remove(item);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

}
