/*
 * Starts short property animations on a View and measures its unconstrained size. animationHeight
 * drives a 1–100 integer animator and maps each step to a height between start and end by writing
 * the layout params and requesting layout. alpha, scale and an hand a named View property to
 * ObjectAnimator, while the two measure methods run a measure pass before reading the result.
 */
package com.dordeno.base_library.utils;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Description :  属性动画
 */
public class AnimationUtil {

    /**
     * view 高度动画
     *  @param view  要做动画的view
     *  @param start 高度起始值
     *  @param end   最终结束值
     */
    public static void animationHeight(final View view, final int start, final int end){
        // Values 1..100 act as a percent fed to the evaluator, e.g. 50 with start 0 and end 200
        // gives height 100; the first frame is already 1%.
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Integer) animation.getAnimatedValue() / 100f;
                // The view must already have layout params; requestLayout makes the new height
                // take effect.
                view.getLayoutParams().height = evaluator.evaluate(fraction, start, end);
                view.requestLayout();
            }
        });
        animator.setDuration(500).start();
    }

    /**
     * 获取view的宽度
     *  @param view
     *  @return
     */
    public static int measuredWidth(View view){
        // UNSPECIFIED specs with size 0 let the view report the width its content wants, with no
        // parent limit, rather than its current on-screen width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 获取view的高度
     * @param view
     * @return
     */
    public static int measuredHeight(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 透明度动画
     * @param view
     * @param start
     * @param end
     */
    public static void alpha(View view,float start,float end){
        ObjectAnimator.ofFloat(view,"alpha",start,end).setDuration(500).start();
    }
    public static void scale(View view,float start,float end){
        // Only scaleY is animated, so the width stays unchanged.
        ObjectAnimator.ofFloat(view,"scaleY",start,end).setDuration(500).start();
    }
    /**
     * 绕着Y轴旋转360度
     * @param view
     */
    public static void an(View view ){
        // Runs for 1000 ms, twice as long as the other animations here.
        ObjectAnimator.ofFloat(view,"rotationY", 0.0f, 360.0f)
                .setDuration(1000)   //设置动画时间
                .start();   //启动动画
    }
}
