/*
 * A RelativeLayout that tracks a press on its child button through a small state machine driven by
 * a Handler. A down event clears cancelled and, when state is 0, posts message 0, which reposts
 * itself every 10 ms until the press is cancelled. Release, or a move outside the button's screen
 * bounds, sets cancelled and sends message 1, which sets state to 1 only when it is not 0.
 * buttonBounds is captured when the window gains focus, and the outside check depends on that
 * having happened.
 */
package com.tuya.smrat.protection.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tuya.smrat.protection.R;

public class PressLongProgressBar extends RelativeLayout implements View.OnTouchListener{
    /**
     * Cleared by each press and set by each release; a queued message 0 that sees it set stops
     * reposting.
     */
    private boolean cancelled;
    private Button button;
    private RectF buttonBounds;
    private CancleAlarmListener cancleAlarmListener;

    /**
     * Starts at 0; message 0 returns at once when it is 1, and only message 1 and onPressDown
     * change it.
     */
    private int state;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 is a 10 ms polling tick: it stops when state is 1 or the press was
                    // cancelled, and otherwise reposts itself while state is 0.
                    if (state == 1) {
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                    if(state == 0){
                        this.sendEmptyMessageDelayed(0, 10);
                    }else{
                        state = 0;
                    }
                    break;

                case 1:// Release
                    cancelled = true;
                    if(state != 0){
                        state = 1;
                        return;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The inner breaks fall through to the outer default, so every path returns true and the
        // button consumes all of its touch events.
        switch (v.getId()) {
            case R.id.protection_alarm_press_btn:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onPressDown();
                        // Checked on down as well as on move, so a press that starts outside the
                        // captured bounds is released at once.
                        checkTouchOutside(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        checkTouchOutside(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        onPressRelease();
                        return true;
                    default:
                        break;
                }
            default:
                return true;
        }
    }

    /**
     * The button is the inflated child with id protection_alarm_press_btn; its touches come here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        button = findViewById(R.id.protection_alarm_press_btn);
        button.setOnTouchListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Screen coordinates match getRawX and getRawY; the rect is refreshed only when focus
            // is gained again.
            buttonBounds = getViewRect(button);
        }
    }

    private void checkTouchOutside(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // buttonBounds is null until onWindowFocusChanged(true) has run, so touches must not
        // arrive before that.
        if (!buttonBounds.contains(rawX, rawY)) {
            onPressRelease();
        }
    }

    /**
     * 获取View在屏幕坐标系中的矩形区域
     */
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        RectF rectF = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rectF;
    }

    /**
     * With state 0 this starts the polling loop; any other state is only reset to 0, without
     * posting.
     */
    private void onPressDown() {
        cancelled = false;
        if(state != 0){
            state = 0;
        }else {
            handler.sendEmptyMessageDelayed(0, 10);
        }
    }

    /**
     * cancelled is set at once so a queued tick stops, then message 1 is queued to update state on
     * the handler's thread.
     */
    private void onPressRelease() {
        cancelled = true;
        handler.sendEmptyMessage(1);
    }

    public void setCancleAlarmListener(CancleAlarmListener listener) {
        cancleAlarmListener = listener;
    }

    public PressLongProgressBar(Context context) {
        this(context, null);
    }

    public PressLongProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CancleAlarmListener {
    }

}
