/*
 * A countdown display that inflates a title, a subtitle and day, hour, minute and second fields
 * with captions, then styles them from XML attributes. While the view is attached, a static
 * Handler ticks once per second. Each tick takes one from the public remainingTime, splits it into
 * days, hours, minutes and seconds, writes them out and posts the next tick. When the count drops
 * below zero the handler stops posting and calls the TimeOutListener. Attaching starts the ticks
 * after one second and detaching cancels the pending one, so callers set remainingTime directly
 * and the view counts down from there.
 */
package com.xw.camera.sweettaste.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.camera.sweettaste.R;

import java.lang.ref.WeakReference;

/**
 * 展示时间的倒计时，也包含展示文字
 */
public class CommonTearDownView extends LinearLayout {
    /**
     * Seconds left. Each tick subtracts one before drawing, so a value of 90 first shows 00:01:29
     * one second after attach. Left at 0, the first tick makes it -1 and fires the timeout
     * instead.
     */
    public long remainingTime = 0;
    /**
     * True between attach and detach. A tick that runs while false still decrements remainingTime
     * but neither draws nor posts the next tick.
     */
    public boolean attached = false;
    public TextView dayView;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondView;
    public TextView dayLabel;
    public TextView hourLabel;
    public TextView minuteLabel;
    public TextView secondLabel;
    public int valueColor;
    public int unitColor;
    public float textSize;
    public String label;
    public int backgroundRes;
    public String value;
    public String title;
    public String subtitle;
    public TextView titleView;
    public TextView subtitleView;
    public TimeOutListener timeOutListener;
    /**
     * One handler per view. It is built in the field initializer, so it uses the looper of the
     * thread running the constructor.
     */
    public CountDownHandler handler = new CountDownHandler(this);


    public CommonTearDownView(Context context) {
        this(context, null);
    }

    /**
     * Only the hour, minute and second captions are set here; the day caption keeps the text from
     * the inflated layout.
     */
    public final void setUnitLabels() {
        hourLabel.setText("时");
        minuteLabel.setText("分");
        secondLabel.setText("秒");
    }

    public CommonTearDownView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommonTearDownView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(2131492902, this);
        this.titleView = findViewById(R.id.display_title);
        this.subtitleView = findViewById(R.id.display_subtitle);
        this.dayView = findViewById(R.id.display_day);
        this.hourView = findViewById(R.id.display_hour);
        this.minuteView = findViewById(R.id.display_minute);
        this.secondView = findViewById(R.id.display_second);
        this.dayLabel = findViewById(R.id.display_day_label);
        this.hourLabel = findViewById(R.id.display_hour_label);
        this.minuteLabel = findViewById(R.id.display_minute_label);
        this.secondLabel = findViewById(R.id.display_second_label);

        // Attributes are read after the child views are found, because the values are applied to
        // those views straight away.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.CommonTearDownView, defStyle, 0);
        this.valueColor = typedArray.getColor(R.styleable.CommonTearDownView_tdv_valueColor, 0);
        this.unitColor = typedArray.getColor(R.styleable.CommonTearDownView_tdv_unitColor, 0);
        this.textSize = typedArray.getDimension(R.styleable.CommonTearDownView_tdv_textSize, 12);
        this.label = typedArray.getString(R.styleable.CommonTearDownView_tdv_label);
        this.backgroundRes = typedArray.getResourceId(R.styleable.CommonTearDownView_tdv_background, 0);
        this.value = typedArray.getString(R.styleable.CommonTearDownView_tdv_value);
        title = typedArray.getString(R.styleable.CommonTearDownView_tdv_title);
        subtitle = typedArray.getString(R.styleable.CommonTearDownView_tdv_subtitle);
        // All attribute values have been copied into fields, so the TypedArray is not used after
        // this.
        typedArray.recycle();

        // A missing or empty title or subtitle hides its view with GONE, so it takes no space in
        // the row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        titleView.setText(title);
        subtitleView.setText(subtitle);

        // A value of 0 means the attribute was not given, and the colors from the layout stay in
        // place.
        if (valueColor != 0) {
            dayView.setTextColor(valueColor);
            hourView.setTextColor(valueColor);
            minuteView.setTextColor(valueColor);
            secondView.setTextColor(valueColor);
        }
        if (unitColor != 0) {
            dayLabel.setTextColor(unitColor);
            hourLabel.setTextColor(unitColor);
            minuteLabel.setTextColor(unitColor);
            secondLabel.setTextColor(unitColor);
            titleView.setTextColor(unitColor);
            subtitleView.setTextColor(unitColor);
        }

        applyStyle();
        setUnitLabels();

        if (backgroundRes != 0) {
            dayView.setBackgroundResource(backgroundRes);
            hourView.setBackgroundResource(backgroundRes);
            minuteView.setBackgroundResource(backgroundRes);
            secondView.setBackgroundResource(backgroundRes);
        }

        // A missing value attribute falls back to "0".
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
    }

    public final void applyStyle() {

    }

    @Override
    public void onAttachedToWindow() {
        // Clearing first keeps one tick chain only; without it, detaching and re-attaching quickly
        // could leave two chains, and the count would drop twice a second.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the pending tick stops the chain. A later attach restarts it from the current
        // remainingTime.
        handler.removeMessages(0);
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    /**
     * Called when a tick finds remainingTime below zero; it fires once for each chain that reaches
     * that point.
     */
    public interface TimeOutListener {
        void onTimeOut();
    }

    /**
     * Static and holding only a weak reference, so queued ticks do not keep the view reachable. If
     * the view has been collected, the message is simply dropped.
     */
    public static class CountDownHandler extends Handler {
        public WeakReference<CommonTearDownView> viewRef;

        public CountDownHandler(CommonTearDownView countDownView) {
            viewRef = new WeakReference<>(countDownView);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonTearDownView countDownView = viewRef.get();
            if (countDownView != null) {
                // Clears any other queued tick, so only the one posted at the end of this method
                // stays pending.
                removeMessages(0);
                countDownView.remainingTime--;
                if (countDownView.attached) {
                    // Zero still draws as 00:00:00. The timeout fires on the next tick, when the
                    // count reaches -1.
                    if (countDownView.remainingTime > -1) {
                        // Example: 90061 gives day 1, hour 25-24=1, minute 1501-1440-60=1 and
                        // second 90061-86400-3600-60=1. Hour therefore stays in 0..23, and minute
                        // and second stay in 0..59.
                        long day = countDownView.remainingTime / 86400;
                        long hour = countDownView.remainingTime / 3600 - day * 24;
                        long minute = countDownView.remainingTime / 60 - day * 24 * 60 - hour * 60;
                        long second =
                                countDownView.remainingTime - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
                        //天
                        if (day == 0) {
                            // A zero day count hides the day field and its caption; a later one
                            // shows them again.
                            countDownView.dayView.setVisibility(GONE);
                            countDownView.dayLabel.setVisibility(GONE);
                        } else {
                            countDownView.dayView.setVisibility(VISIBLE);
                            countDownView.dayLabel.setVisibility(VISIBLE);
                            if (String.valueOf(day).length() == 1) {
                                countDownView.dayView.setText(String.valueOf(day));
                            } else {
                                countDownView.dayView.setText(String.valueOf(day));
                            }
                        }
                        //小时
                        if (String.valueOf(hour).length() == 1) {
                            countDownView.hourView.setText("0" + hour);
                        } else {
                            countDownView.hourView.setText(String.valueOf(hour));
                        }
                        //分钟
                        if (String.valueOf(minute).length() == 1) {
                            countDownView.minuteView.setText("0" + minute);
                        } else {
                            countDownView.minuteView.setText(String.valueOf(minute));
                        }
                        //秒
                        if (String.valueOf(second).length() == 1) {
                            countDownView.secondView.setText("0" + second);
                        } else {
                            countDownView.secondView.setText(String.valueOf(second));
                        }
                        // Puts the minute caption back to 分 if something else changed it.
                        if (!countDownView.minuteLabel.getText().toString().trim().equals("分")) {
                            countDownView.minuteLabel.setText("分");
                        }
                        // Posts the next tick one second later. The chain ends only through
                        // timeout, detach or the view being collected.
                        countDownView.handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // No tick is posted here, so the countdown stops after calling the
                        // listener. Re-attaching starts a new tick that makes the count -2 and
                        // calls the listener again.
                        if (countDownView.timeOutListener != null) {
                            countDownView.timeOutListener.onTimeOut();
                        }
                    }
                }
            }
        }
    }
}
