package com.melroria.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.melroria.R;

/**
 * 自定义倒计时类，中间处理逻辑
 *
 */
public class CountDownTimerUtils extends CountDownTimer {

	/**
	 * Held as a TextView, although the constructor only accepts a Button.
	 */
	private TextView mTextView;

	// Background the button had before the countdown started.
	private Drawable mOriginalBackground;

	/**
	 * @param textView  与倒计时关联的TextView
	 * @param millisInFuture    倒计时的时间
	 * @param countDownInterval  间隔时间
	 */
	public CountDownTimerUtils(Button  textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mTextView =  textView;
		mOriginalBackground = textView.getBackground();
	}

	//在这里处理逻辑
	@Override
	public void onTick(long millisUntilFinished) {
		// Clicks stay disabled on every tick until onFinish.
		mTextView.setClickable(false); //设置不能点击
		// Integer division rounds down, for example 59500 ms shows "59秒重发".
		mTextView.setText(millisUntilFinished /1000 + "秒重发");//设置倒计时时间

		mTextView.setTextColor(Color.WHITE);



		//设置按钮为灰色，这时是不能点击的
		mTextView.setBackgroundResource(R.mipmap.btn_gray);
		//将倒计时的时间设置为红色
		SpannableString spannableString = new SpannableString(mTextView.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Colors the first two characters red. For 9 seconds that covers "9秒", not just the digit.
		spannableString.setSpan(span, 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTextView.setText(spannableString);
	}

	@Override
	public void onFinish() {
		// The background returns to the one the button had before the countdown.
		mTextView.setText("重新获取");
		mTextView.setClickable(true);//重新获得点击
		mTextView.setBackgroundDrawable(mOriginalBackground);
		mTextView.setTextColor(Color.WHITE);

	}
}
