/*
 * Shows a countdown in a TextView as mm:ss and, once it ends, switches to counting up. The
 * count-up uses a java.util.Timer that posts each one-second step to the UI thread through the
 * Activity and adds the "等待" prefix to the text. begin() chooses which phase to start. During
 * count-up, the three-minute listener runs at each multiple of 180000 ms when type is true. stop()
 * cancels only the count-up Timer and task; the countdown itself stops through the inherited
 * cancel().
 */
package com.dordeno.base_library.utils

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

import java.util.Timer
import java.util.TimerTask

class TimerCountDownUtils : CountDownTimer {
    private var millisInFuture: Long = 0
    private var countDownInterval: Long = 0
    private var mFinishDelegate: FinishDelegate? = null

    var mTime: Long = 0
    private var mTimerTask: TimerTask? = null
    private var mTimer: Timer? = null
    var textView: TextView
    var activity: Activity

    var onCountDownThreeMinute: OnCountDownThreeMinute? = null
    var type: Boolean = false

    fun begin() {

        // A positive duration starts the countdown; zero or a negative one goes straight to
        // count-up from its absolute value, so -5000 first shows 等待00:06.
        if (millisInFuture > 0) {
            start()
        } else {
            timeStart(-millisInFuture)
        }

    }

    override fun onTick(millisUntilFinished: Long) {
        // Lowered on each tick; onFinish sets this to zero when the countdown ends and then starts
        // the count-up.
        millisInFuture -= countDownInterval
        textView.text =  formatTime(millisUntilFinished)
    }

    override fun onFinish() {
        // Cleared so the state matches the finished countdown; timeStart(0) then counts up from
        // zero, showing 等待00:01 one second later.
        millisInFuture = 0
        timeStart(0)
        if (mFinishDelegate != null) {
            mFinishDelegate!!.onFinish()
        }
    }


    private fun timeStart(millisInFuture: Long) {
        mTime = millisInFuture

        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        mTime += 1000

                        // Needs setCountDownThreeMinute to have been called; starting from 0, the
                        // callback runs at 180000, 360000 and so on.
                        if(type && mTime% (180*1000) ==0.toLong()){
                            onCountDownThreeMinute!!.countDownThreeMinute()
                        }
                        textView.text = "等待" + formatTime(mTime)
                    }
                })
            }
        }
        // First step after a 1000 ms delay, then every 1000 ms; the task runs off the main thread,
        // hence runOnUiThread for the TextView update.
        mTimer!!.schedule(mTimerTask, 1000, 1000)
    }


    /*
            关闭定时器
            */
    fun stop() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }
    }


    /**
     * Integer division drops the part of a second below 1000 ms and minutes are not wrapped into
     * hours: 65000 gives "01:05", 3725000 gives "62:05".
     */
    internal fun formatTime(millisecond: Long): String {
        var second = millisecond / 1000
        val minute = (second / 60).toInt()
        second %= 60
        var re = ""
        if (minute < 10) {
            if (second < 10) {
                re = "0$minute:0$second"
            } else {
                re = "0$minute:$second"
            }
        } else {
            if (second < 10) {
                re = minute.toString() + ":0" + second
            } else {
                re = minute.toString() + ":" + second
            }
        }
        return re
    }

    interface OnCountDownThreeMinute {
        fun countDownThreeMinute()
    }

    /**
     * Passing true turns on the three-minute callback during count-up; false leaves it off.
     */
    fun setCountDownThreeMinute(onCountDownThreeMinute: OnCountDownThreeMinute, type: Boolean) {
        this.onCountDownThreeMinute = onCountDownThreeMinute
        this.type = type
    }

    /**
     * @param millisInFuture    The number of millis in the future from the call
     * to [.start] until the countdown is done and [.onFinish]
     * is called.
     * *
     * @param countDownInterval The interval along the way to receive
     * * [.onTick] callbacks.
     */
    constructor(activity: Activity, textView: TextView, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
        this.millisInFuture = millisInFuture
        this.countDownInterval = countDownInterval
        this.textView = textView
        this.activity = activity
    }

    /**
     * 设置完成回调
     *
     * @param finishate
     */
    fun setFinishDelegate(finishate: FinishDelegate): TimerCountDownUtils {
        // Returns this so the call can be chained after the constructor.
        mFinishDelegate = finishate
        return this
    }

    interface FinishDelegate {
        /**
         * 完成回调
         */
        fun onFinish()
    }
}
