/*
 * Counts down on a TextView or Button, keeping it disabled while ticking and showing the whole
 * seconds left, then re-enabling it with a reset label on finish. type 0 selects an HTML label
 * with a grey suffix and main-colour finish text; any other value gives plain text in the
 * small-text colour and white text on finish. Counting begins with the start() inherited from
 * CountDownTimer.
 */
package com.dordeno.base_library.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.dordeno.base_library.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private int type;//显示样式类型 0或其他

    /**
     * 带文字的计时器（忽略点击事件，倒计时结束可以点击）
     * @param textView
     * @param millisInFuture
     * @param countDownInterval
     */
    public CountDownTimerUtils(Button textView, long millisInFuture, long countDownInterval, int type) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.type = type;
    }

    /**
     * 带文字的计时器（忽略点击事件，倒计时结束可以点击）
     * @param textView
     * @param millisInFuture
     * @param countDownInterval
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, int type) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.type = type;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Repeated on every tick so the view cannot be tapped at any point of the countdown.
        mTextView.setClickable(false);//设置不可点击
        mTextView.setEnabled(false);
        if (type == 0){
            // Integer division truncates, so 59,400 ms left shows as 59s.
            mTextView.setText(Html.fromHtml(millisUntilFinished / 1000 + "s<font color= #888888> 后重新获取</font>"));  //设置倒计时时间
        }else {
            mTextView.setText(millisUntilFinished / 1000 + "秒后重发");  //设置倒计时时间
            mTextView.setTextColor(mTextView.getResources().getColor(R.color.colorTextSmall));
        }
    }

    @Override
    public void onFinish() {
        //重新设置文字
        //还原文字颜色
        if (type == 0){
            mTextView.setText("点击重新获取");
            mTextView.setTextColor(mTextView.getResources().getColor(R.color.colorMain));
        }else {
            mTextView.setText("获取验证码");
            mTextView.setTextColor(Color.WHITE);
        }
        // Clickable and enabled are restored together, after the label, so the view is usable
        // again only once the countdown ends.
        mTextView.setClickable(true);//重新获得点击
        mTextView.setEnabled(true);
    }
}
