/*
 * Hosts a two-page ViewPager kept in step with a RadioGroup, plus a sliding side menu that shows
 * the current user and links to other screens. onCreate registers the activity with
 * SysApplication, binds views and sets up the pager, then builds the menu, and only then attaches
 * click listeners, because the menu's views are looked up inside initSlidingMenu. A page change
 * checks the matching radio button and a radio change moves the pager, so either control drives
 * the other. The back key needs two presses within two seconds to finish and kill the process.
 */
package com.melroria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordeno.base_library.view.CircleImageView;
import com.melroria.R;
import com.melroria.app.MyApplication;
import com.melroria.app.SysApplication;
import com.melroria.fragment.OnlineTakeFragment;
import com.melroria.fragment.TimeStartFragment;
import com.melroria.utils.IntentUtil;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    /**
     * Supplies the two fragments shown by viewPager and is created in init.
     */
    private InnerPagerAdapter adapter;

    @Bind(R.id.main_viewpager)
    ViewPager viewPager;
    @Bind(R.id.main_rg)
    RadioGroup rg;

    @Bind(R.id.ib_personal)
    ImageButton ib_person;
    private SlidingMenu menu;

    private CircleImageView circleImageView;
    private TextView tv_name;
    private TextView tv_phone;
    private LinearLayout slidingmenu_tv_distance;
    private LinearLayout slidingmenu_tv_message;
    private LinearLayout slidingmenu_tv_set;

    /**
     * Holds the time of the last back press that showed the exit toast. Because it starts at 0,
     * the first press always falls outside the two second window.
     */
    private long firstTime = 0; // 第一次按下返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SysApplication.getInstance().addActivity(this);
        init();
        initSlidingMenu();
        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private void setListener() {
        ib_person.setOnClickListener(this);
        // These five listeners need init to have bound ib_person and initSlidingMenu to have found
        // the rest; calling this any earlier would reach null fields.
        circleImageView.setOnClickListener(this);
        slidingmenu_tv_distance.setOnClickListener(this);
        slidingmenu_tv_message.setOnClickListener(this);
        slidingmenu_tv_set.setOnClickListener(this);
    }

    private void init() {
        ButterKnife.bind(this);

        adapter = new InnerPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        rg.setOnCheckedChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 maps to the time start button and position 1 to online take. Checking a
        // button fires onCheckedChanged, which sets the pager to the page it is already showing.
        switch (position) {
            case 0:
                rg.check(R.id.main_btn_time_start);
                break;
            case 1:
                rg.check(R.id.main_btn_online_take);
                break;

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than these two buttons leaves the pager where it is.
        switch (checkedId) {
            case R.id.main_btn_time_start:
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_btn_online_take:
                viewPager.setCurrentItem(1);
                break;

        }

    }


    private class InnerPagerAdapter extends FragmentPagerAdapter {


        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem, because any other position gets null
            // back.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new TimeStartFragment();
                    break;
                case 1:
                    f = new OnlineTakeFragment();
                    break;

            }
            return f;
        }
    }

    private void initSlidingMenu() {
        // The menu is attached to this activity before its layout is set, and the views inside it
        // are then found through the activity's own findViewById.
        menu = new SlidingMenu(this);

        menu.showContent(true);

        // 设置菜单的模式
        menu.setMode(0);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(2);

        // 获取display的 metris对象; 窗口的大小的工具类。
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;

        // 附加到activity上
        menu.attachToActivity(this, 0);
        // Integer division runs first. On a 1080 pixel wide screen the menu is 1080 / 3 * 2 = 720
        // pixels, and on a 1000 pixel screen it is 333 * 2 = 666.
        menu.setBehindWidth(width / 3 * 2);
        // 设置菜单的xml布局。
        menu.setMenu(R.layout.sliding_layout_xml);

        circleImageView = (CircleImageView) findViewById(R.id.sliding_circle_iv);
        tv_name = (TextView) findViewById(R.id.sliding_tv_name);
        tv_phone = (TextView) findViewById(R.id.sliding_tv_phone);
        slidingmenu_tv_distance = (LinearLayout) findViewById(R.id.sliding_tv_distance);
        slidingmenu_tv_message = (LinearLayout) findViewById(R.id.sliding_tv_message);
        slidingmenu_tv_set = (LinearLayout) findViewById(R.id.sliding_tv_set);

        // Fills the menu header from the global MyApplication.user, which is dereferenced here and
        // so must already be set when this screen opens.
        ImageLoader.getInstance().displayImage(MyApplication.user.getHeadimgurl(), circleImageView);
        Log.e("111", MyApplication.user.getUsername());
        tv_name.setText(MyApplication.user.getName());
        tv_phone.setText(MyApplication.user.getMobile());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_personal:
                menu.toggle();
                break;
            case R.id.sliding_circle_iv:
                Toast.makeText(this, "。。。。。", Toast.LENGTH_SHORT).show();
                break;
            case R.id.sliding_tv_distance://跳转到里程的计算；
                Intent intent = new Intent(this, MyDistanceActivity.class);
                startActivity(intent);
                break;
            case R.id.sliding_tv_message://跳转到消息的中心；
                Intent messageIntent = new Intent(this, MyMessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.sliding_tv_set://跳转到设置界面；
                IntentUtil.intentMethod(this, SetActivity.class);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms toasts and records firstTime. A second press at
            // 11500 ms is 1500 ms later, which is not over 2000, so the app exits. A press at
            // 12500 ms instead would only toast again.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                // Each first press also slides the menu away so the main content is visible.
                menu.showContent(true);

            } else {

                finish();
                // 杀死该应用进程
                int pid = android.os.Process.myPid();
                Log.e("888", "获取到的pid=" + pid);
                // Killing the app's own process ends the whole app, not just this activity.
                android.os.Process.killProcess(pid);
            }
        } else {
            // Only back key-down events are consumed here; every other key event goes to the
            // default handling.
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

}
