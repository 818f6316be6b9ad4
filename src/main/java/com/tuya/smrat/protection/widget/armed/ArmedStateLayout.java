/*
 * Shows three security-mode buttons, a center one and two side ones, and keeps three
 * ArmedStateHolder fields in step with which mode sits in each slot. setArmedMode rotates the
 * holders so that the chosen mode lands in the center. It rewrites the labels at once and swaps
 * the icons 200 ms later on the shared Handler, optionally with a fade-out then pop-in animation.
 * setCollapsed resizes the root, the center block and the ripple over 128 RxJava ticks while
 * scaling the countdown circle, and reports the end of a shrink through OnShrinkListener. The same
 * Handler delays showing the circle and starting the alarm, so these changes land after the calls
 * that request them return.
 */
package com.tuya.smrat.protection.widget.armed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smrat.protection.R;
import com.tuya.smrat.protection.widget.CountCircleProgress;
import com.tuya.smrat.protection.widget.ProtectionRippleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import unnamed.ArmedMode;
import unnamed.ArmedStateHolder;
import unnamed.DensityUtil;

/**
 * A custom layout representing the armed/disarmed states of a device with animated icons and text.
 */
public class ArmedStateLayout extends RelativeLayout {

    /**
     * Used for resources, the inflater and every DensityUtil conversion; the constructor sets it
     * before initViews runs, since every view method below reads it.
     */
    private Context context;

    /**
     * Becomes true once setArmedMode has run, even for DISARMED, and turns false again only in
     * resetToDisarmed; refreshCenterIcon does nothing while it is false.
     */
    private boolean armed = false;
    /**
     * Set by the delayed alarm task and cleared by stopAlarm.
     */
    private boolean alarmActive = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view. The icon swap, the delayed circle show and the alarm all run through it, ordered
     * by their delays.
     */
    private Handler handler = new Handler();

    private RelativeLayout leftLayout, rightLayout, centerLayout;
    private AppCompatImageView centerIcon, leftIcon, rightIcon;
    private TextView leftText, rightText, centerText;
    private View rootView;
    private CountCircleProgress centerProgress;
    private ProtectionRippleView ripple;

    /**
     * Record which mode each slot holds. In the shown code every assignment gives the three
     * holders three different modes, and the state getters and getCenterMode read them.
     */
    private ArmedStateHolder leftState, centerState, rightState;

    // Listener for shrink animation completion.
    public interface OnShrinkListener { void onShrinkEnd(); }
    /**
     * Called when the shrink animation completes. It must be set through setOnShrinkListener
     * before setCollapsed(true), because that call uses it without a null check.
     */
    private OnShrinkListener shrinkListener;

    /**
     * Delegates with no attributes, so views built in code get the same inflation and starting
     * states.
     */
    public ArmedStateLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ArmedStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views have to be looked up before anything touches them; initStates only builds the
        // holders.
        initViews();
        initStates();
    }

    private void initViews() {
        // With this layout as the root, the children attach here and inflate returns this layout
        // itself. rootView's layout params are therefore the ones this view's parent assigned, and
        // the collapse animations resize them.
        rootView = LayoutInflater.from(context).inflate(R.layout.protection_layout_change_state, this);
        centerIcon = findViewById(R.id.protect_center_iv);
        leftIcon = findViewById(R.id.protect_left_iv);
        rightIcon = findViewById(R.id.protect_right_iv);
        centerProgress = findViewById(R.id.protect_center_pb);
        leftLayout = findViewById(R.id.protect_left_layout);
        rightLayout = findViewById(R.id.protect_right_layout);
        leftText = findViewById(R.id.protect_left_tv);
        rightText = findViewById(R.id.protect_right_tv);
        centerText = findViewById(R.id.protect_center_tv);
        centerLayout = findViewById(R.id.protect_center_rl);
        ripple = findViewById(R.id.protect_center_ripple);
        // The ripple color is set once here; startAlarm and stopAlarm only start and stop the
        // ripple.
        ripple.setColor(ContextCompat.getColor(context, R.color.color_F8443B));
    }

    /**
     * Restores the constructor arrangement of disarmed left, away center and stay right, with
     * plain icons. It clears armed, disables the side buttons, stops the ripple and hides the
     * circle at once.
     */
    public void resetToDisarmed() {
        armed = false;
        setButtonsEnabled(false);
        leftText.setText(context.getResources().getString(R.string.home_security_mode_disarmed));
        centerText.setText(context.getResources().getString(R.string.home_security_mode_away));
        rightText.setText(context.getResources().getString(R.string.home_security_mode_stay));

        leftState.setMode(ArmedMode.DISARMED);
        centerState.setMode(ArmedMode.LEAVING);
        rightState.setMode(ArmedMode.STAYING);

        centerIcon.setImageResource(R.mipmap.protection_ic_leave_normal);
        leftIcon.setImageResource(R.mipmap.protection_ic_disarmed_normal);
        rightIcon.setImageResource(R.mipmap.protection_ic_stay_normal);

        ripple.stopRipple();
        centerProgress.setVisibility(View.INVISIBLE);
    }

    public boolean isArmed() { return armed; }

    /**
     * Enables or disables the two side layouts together; the center layout is never changed here.
     */
    public void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            leftLayout.setEnabled(true);
            rightLayout.setEnabled(true);
        } else {
            leftLayout.setEnabled(false);
            rightLayout.setEnabled(false);
        }
    }

    private void initStates() {
        leftState = new ArmedStateHolder();
        centerState = new ArmedStateHolder();
        rightState = new ArmedStateHolder();

        leftState.setMode(ArmedMode.DISARMED);
        centerState.setMode(ArmedMode.LEAVING);
        rightState.setMode(ArmedMode.STAYING);
    }

    /**
     * Marks the widget armed and enables the side buttons for any mode, DISARMED included, then
     * routes to the switch method for that mode. Any other mode changes only those two things.
     */
    public void setArmedMode(ArmedMode state, boolean countDown) {
        armed = true;
        setButtonsEnabled(true);

        switch(state) {
            case STAYING:
                switchToStaying(state, countDown);
                break;
            case LEAVING:
                switchToLeaving(state, countDown);
                break;
            case DISARMED:
                switchToDisarmed(state, countDown);
                break;
            default:
                break;
        }
    }

    /**
     * The labels change at once to away, stay, disarmed from left to right. If stay already sits
     * in the center, the icons are set right away with no rotation, delay or animation. Otherwise
     * the holders become LEAVING, STAYING, DISARMED whichever side held STAYING, and applyIcons
     * swaps the pictures after 200 ms.
     */
    private void switchToStaying(ArmedMode state, boolean countDown) {
        leftText.setText(context.getResources().getString(R.string.home_security_mode_away));
        centerText.setText(context.getResources().getString(R.string.home_security_mode_stay));
        rightText.setText(context.getResources().getString(R.string.home_security_mode_disarmed));
        if (centerState.getMode() == state) {
            centerIcon.setImageResource(R.mipmap.protection_ic_stay_selected);

            leftIcon.setImageResource(R.mipmap.protection_ic_leave_normal);
            rightIcon.setImageResource(R.mipmap.protection_ic_disarmed_normal);
            // Returning here skips applyIcons, so repeating the current mode with countDown true
            // plays no fade.
            return;
        } else if (rightState.getMode() == state) {
            leftState.setMode(ArmedMode.LEAVING);
            centerState.setMode(ArmedMode.STAYING);
            rightState.setMode(ArmedMode.DISARMED);
        } else {
            leftState.setMode(ArmedMode.LEAVING);
            centerState.setMode(ArmedMode.STAYING);
            rightState.setMode(ArmedMode.DISARMED);
        }
        applyIcons(state, countDown);
    }

    /**
     * Follows the pattern of switchToStaying with the order disarmed, away, stay. Example: from
     * the stay-centered arrangement, LEAVING is on the left, so the else branch runs and rotates
     * the holders back to DISARMED, LEAVING, STAYING.
     */
    private void switchToLeaving(ArmedMode state, boolean countDown) {
        leftText.setText(context.getResources().getString(R.string.home_security_mode_disarmed));
        centerText.setText(context.getResources().getString(R.string.home_security_mode_away));
        rightText.setText(context.getResources().getString(R.string.home_security_mode_stay));
        if (centerState.getMode() == state) {
            centerIcon.setImageResource(R.mipmap.protection_ic_leave_selected);

            leftIcon.setImageResource(R.mipmap.protection_ic_disarmed_normal);
            rightIcon.setImageResource(R.mipmap.protection_ic_stay_normal);
            return;
        } else if (rightState.getMode() == state) {
            leftState.setMode(ArmedMode.DISARMED);
            centerState.setMode(ArmedMode.LEAVING);
            rightState.setMode(ArmedMode.STAYING);
        } else {
            leftState.setMode(ArmedMode.DISARMED);
            centerState.setMode(ArmedMode.LEAVING);
            rightState.setMode(ArmedMode.STAYING);
        }
        applyIcons(state, countDown);
    }

    /**
     * Puts disarmed in the center with stay on the left and away on the right. The holders and
     * icons follow the same order as these labels.
     */
    private void switchToDisarmed(ArmedMode state, boolean countDown) {
        leftText.setText(context.getResources().getString(R.string.home_security_mode_stay));
        centerText.setText(context.getResources().getString(R.string.home_security_mode_disarmed));
        rightText.setText(context.getResources().getString(R.string.home_security_mode_away));
        if (centerState.getMode() == state) {
            centerIcon.setImageResource(R.mipmap.protection_ic_disarmed_selected);

            leftIcon.setImageResource(R.mipmap.protection_ic_stay_normal);
            rightIcon.setImageResource(R.mipmap.protection_ic_leave_normal);
            return;
        } else if (rightState.getMode() == state) {
            leftState.setMode(ArmedMode.STAYING);
            centerState.setMode(ArmedMode.DISARMED);
            rightState.setMode(ArmedMode.LEAVING);
        } else {
            leftState.setMode(ArmedMode.STAYING);
            centerState.setMode(ArmedMode.DISARMED);
            rightState.setMode(ArmedMode.LEAVING);
        }
        applyIcons(state, countDown);
    }

    /**
     * Each fade-out lasts 200 ms, and its end listener starts a 200 ms pop-in. With countDown, the
     * delayed swap below lands as the old icons finish fading, and the new icons grow from scale 0
     * through 1.2 back to 1. Without countDown, the icons simply change after 200 ms with no fade.
     */
    private void applyIcons(final ArmedMode state, boolean countDown) {
        if (countDown) {
            fadeOutCenter();
            fadeOutLeft();
            fadeOutRight();
        }
        // The runnable captures state rather than reading the holders. If a second call comes
        // within 200 ms, the first icon set is applied and then the second one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STAYING:
                        centerIcon.setImageResource(R.mipmap.protection_ic_stay_selected);
                        leftIcon.setImageResource(R.mipmap.protection_ic_leave_normal);
                        rightIcon.setImageResource(R.mipmap.protection_ic_disarmed_normal);
                        break;
                    case LEAVING:
                        centerIcon.setImageResource(R.mipmap.protection_ic_leave_selected);
                        leftIcon.setImageResource(R.mipmap.protection_ic_disarmed_normal);
                        rightIcon.setImageResource(R.mipmap.protection_ic_stay_normal);
                        break;
                    case DISARMED:
                        centerIcon.setImageResource(R.mipmap.protection_ic_disarmed_selected);
                        leftIcon.setImageResource(R.mipmap.protection_ic_stay_normal);
                        rightIcon.setImageResource(R.mipmap.protection_ic_leave_normal);
                        break;
                    default:
                        break;
                }
            }
        },200);
    }

    /**
     * Fades the center icon and label to transparent over 200 ms at a steady rate, then
     * fadeInCenter runs.
     */
    private void fadeOutCenter() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(centerIcon, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(centerText, "alpha", 1f, 0f)
        );
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.start();

        // The listener is added just after start and still catches the end, which arrives on a
        // later animation frame.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeInCenter();
            }
        });
    }

    /**
     * Scale starts at 0, so the icon grows from nothing, overshoots to 1.2 and settles at 1 while
     * alpha returns to 1. The decelerating interpolator makes the growth fastest at the start.
     */
    private void fadeInCenter() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(centerIcon, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(centerIcon, "scaleY", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(centerIcon, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(centerText, "alpha", 0f, 1f)
        );
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Left-side counterpart of fadeOutCenter; it chains into fadeInLeft.
     */
    private void fadeOutLeft() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(leftIcon, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(leftText, "alpha", 1f, 0f)
        );
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeInLeft();
            }
        });
    }

    /**
     * Left-side counterpart of fadeInCenter.
     */
    private void fadeInLeft() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(leftIcon, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(leftIcon, "scaleY", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(leftIcon, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(leftText, "alpha", 0f, 1f)
        );
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Right-side counterpart of fadeOutCenter; it chains into fadeInRight.
     */
    private void fadeOutRight() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(rightIcon, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(rightText, "alpha", 1f, 0f)
        );
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { fadeInRight(); }
        });
    }

    /**
     * Right-side counterpart of fadeInCenter.
     */
    private void fadeInRight() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(rightIcon, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(rightIcon, "scaleY", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(rightIcon, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(rightText, "alpha", 0f, 1f)
        );
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Gives callers direct access to the countdown circle. Its visibility is still changed by
     * setCircleHidden and resetToDisarmed.
     */
    public CountCircleProgress getCircleTextPb() { return centerProgress; }

    /**
     * One stored Runnable, so that removeCallbacks in setCircleHidden can cancel exactly this
     * pending show.
     */
    private final Runnable showCircle = new Runnable() {
        @Override
        public void run() {
            centerProgress.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hiding is immediate and cancels a pending show, while showing waits 200 ms to match the icon
     * swap.
     */
    public void setCircleHidden(boolean isHidden) {
        if (isHidden) {
            // Cancelling first stops a show posted less than 200 ms earlier from making the circle
            // visible again after this hide.
            handler.removeCallbacks(showCircle);
            centerProgress.setVisibility(View.INVISIBLE);
        } else {
            // Each call posts again; two calls in a row just set VISIBLE twice.
            handler.postDelayed(showCircle, 200);
        }
    }

    // Returns the current state of the center button. 1 for stay, 2 for leave, 3 for disarmed, 0 otherwise.
    public int getCenterState() {
        int code;
        // This numbering differs from getCenterMode, which returns "0" for disarmed, so the two
        // codes cannot be swapped for each other.
        switch (centerState.getMode()) {
            case DISARMED:
                code = 3;
                break;
            case STAYING:
                code = 1;
                break;
            case LEAVING:
                code = 2;
                break;
            default:
                code = 0;
        }
        return code;
    }

    /**
     * Returns the center mode as a string: stay "1", leave "2", disarmed "0", and an empty string
     * for any other mode. Only disarmed maps differently from getCenterState.
     */
    public String getCenterMode() {
        String mode;
        switch (centerState.getMode()) {
            case STAYING:
                mode = "1";
                break;
            case LEAVING:
                mode = "2";
                break;
            case DISARMED:
                mode = "0";
                break;
            default:
                mode = "";
        }
        return mode;
    }

    // Returns the current state of the left button. 1 for stay, 2 for leave, 3 for disarmed.
    public int getLeftState() {
        int code;
        switch (leftState.getMode()) {
            case DISARMED:
                code = 3;
                break;
            case STAYING:
                code = 1;
                break;
            case LEAVING:
                code = 2;
                break;
            // Any other mode yields 0, as in getCenterState.
            default:
                code = 0;
        }
        return code;
    }

    // Returns the current state of the right button. 1 for stay, 2 for leave, 3 for disarmed.
    public int getRightState() {
        int code;
        switch (rightState.getMode()) {
            case DISARMED:
                code = 3;
                break;
            case STAYING:
                code = 1;
                break;
            case LEAVING:
                code = 2;
                break;
            // Any other mode yields 0, as in getCenterState.
            default:
                code = 0;
        }
        return code;
    }

    /**
     * Only the side layouts take click listeners, and setButtonsEnabled controls whether they
     * respond.
     */
    public void setLeftOnClickListener(OnClickListener onClickListener) { leftLayout.setOnClickListener(onClickListener); }
    public void setRightOnClickListener(OnClickListener onClickListener) { rightLayout.setOnClickListener(onClickListener); }

    // Collapses the layout into its compact form, or restores the full form.
    public void setCollapsed(boolean shrink) {
        // Shrinking hides all three labels before resizing. The extend branch shows them only when
        // its animation completes, so labels never appear while the layout is between sizes.
        if (shrink) {
            leftText.setVisibility(GONE);
            rightText.setVisibility(GONE);
            centerText.setVisibility(GONE);

            // Collapsed margins, in dp given to DensityUtil.dip2px: ripple top 20, center block
            // top 34, side icons 24 from their edges and 14 from the bottom. The extended form
            // uses 16, 36, 24 and 40.
            RelativeLayout.LayoutParams rp = (LayoutParams) ripple.getLayoutParams();
            rp.setMargins(0, DensityUtil.dip2px(context, 20), 0, 0);
            ripple.setLayoutParams(rp);

            RelativeLayout.LayoutParams rp2 = (LayoutParams) centerLayout.getLayoutParams();
            rp2.setMargins(0,DensityUtil.dip2px(context, 34), 0,0);
            centerLayout.setLayoutParams(rp2);

            RelativeLayout.LayoutParams rp3 = (LayoutParams) leftIcon.getLayoutParams();
            rp3.setMargins(DensityUtil.dip2px(context, 24), 0, 0, DensityUtil.dip2px(context, 14));
            leftIcon.setLayoutParams(rp3);

            RelativeLayout.LayoutParams rp4 = (LayoutParams) rightIcon.getLayoutParams();
            rp4.setMargins(0, 0, DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 14));
            rightIcon.setLayoutParams(rp4);

            // The margins change at once and the sizes animate afterwards.
            shrinkCircle();
        } else {
            RelativeLayout.LayoutParams rp = (LayoutParams) ripple.getLayoutParams();
            rp.setMargins(0, DensityUtil.dip2px(context, 16), 0, 0);
            ripple.setLayoutParams(rp);

            RelativeLayout.LayoutParams rp2 = (LayoutParams) centerLayout.getLayoutParams();
            rp2.setMargins(0,DensityUtil.dip2px(context, 36), 0,0);
            centerLayout.setLayoutParams(rp2);

            RelativeLayout.LayoutParams rp3 = (LayoutParams) leftIcon.getLayoutParams();
            rp3.setMargins(DensityUtil.dip2px(context, 24), 0, 0, DensityUtil.dip2px(context, 40));
            leftIcon.setLayoutParams(rp3);

            RelativeLayout.LayoutParams rp4 = (LayoutParams) rightIcon.getLayoutParams();
            rp4.setMargins(0, 0, DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 40));
            rightIcon.setLayoutParams(rp4);

            // Only the extend branch sets the center label's bottom margin to 100, because
            // shrinking hides that label.
            RelativeLayout.LayoutParams rp5 = (LayoutParams) centerText.getLayoutParams();
            rp5.setMargins(0, 0, 0, DensityUtil.dip2px(context, 100));
            centerText.setLayoutParams(rp5);

            extendCircle();
        }
    }

    // Animation during shrink of the layout; extendCircle reverses it.
    private void shrinkCircle() {
        // Emits 0 through 127 with no start delay, one value every 2 ms, which takes about 254 ms
        // in all. Values are produced on the io scheduler but observed on the main thread, where
        // layout params can be changed.
        Observable.intervalRange(
                0,
                128,
                0,
                2, TimeUnit.MILLISECONDS
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick changes the existing params in place and then requests layout.
                        // At value 0 the root is 340, the center block 200 and the ripple 240; at
                        // 127 they reach about 121.7, 73 and 113.
                        rootView.getLayoutParams().height = DensityUtil.dip2px(context, 340-aLong*1.71875f);
                        centerLayout.getLayoutParams().height = DensityUtil.dip2px(context, 200-aLong);
                        centerLayout.getLayoutParams().width = DensityUtil.dip2px(context, 200-aLong);
                        ripple.getLayoutParams().height = DensityUtil.dip2px(context, 240-aLong);
                        ripple.getLayoutParams().width = DensityUtil.dip2px(context, 240-aLong);

                        requestLayout();
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed run leaves the sizes where the last tick
                    // put them and never reaches the listener.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once after value 127, on the main thread.
                        shrinkListener.onShrinkEnd();
                        L.e("yxxs", "shrinkAnimation");
                    }
                });
        // The circle scales from 1 to about 0.849 over 200 ms in parallel, finishing before the
        // size ticks do.
        animateScale(centerProgress, 1, 0.8488372093f);
    }
    /**
     * Mirrors shrinkCircle with the same 128 ticks at 2 ms each; the labels return when it
     * completes.
     */
    private void extendCircle() {
        Observable.intervalRange(0, 128, 0, 2, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The root grows back from where shrinking left it, ≈ 121.7 dp, to 340 dp
                        // at the last value, 127; the center block is 199 dp and the ripple 239 dp.
                        rootView.getLayoutParams().height = DensityUtil.dip2px(context, 340-(127-aLong)*1.71875f);
                        // Starts one dp under where shrinkCircle stopped, 72 against 73 and 112
                        // against 113, and grows by one dp per tick.
                        centerLayout.getLayoutParams().height = DensityUtil.dip2px(context, 72+aLong);
                        centerLayout.getLayoutParams().width = DensityUtil.dip2px(context, 72+aLong);
                        ripple.getLayoutParams().height = DensityUtil.dip2px(context, 112+aLong);
                        ripple.getLayoutParams().width = DensityUtil.dip2px(context, 112+aLong);

                        requestLayout();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // The labels come back only here, after the sizes have grown back.
                        leftText.setVisibility(VISIBLE);
                        rightText.setVisibility(VISIBLE);
                        centerText.setVisibility(VISIBLE);
                        L.e("yxxs", "extendAnimation");
                    }
                });
        // Scales the circle from about 0.849 back to 1 over 200 ms.
        animateScale(centerProgress, .8488372093f, 1);
    }

    // Animation for scaling the count down progress circle with the icon within the layout.
    private void animateScale(final View target, final float from, final float to) {
        // One animator drives both axes, so they stay in step.
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to)
        ).setDuration(200);
        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // For a growing scale, such as 0.849 to 1, the ripple returns to its larger radii
                // of 42 to 110 dp once the scale ends.
                if (from < to) {
                    ripple.setInitialRadius(DensityUtil.dip2px(context, 42));
                    ripple.setMaxRadius(DensityUtil.dip2px(context, 110));
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // For a shrinking scale, such as 1 to 0.849, the smaller 14 to 50 dp radii are set
                // at the start, so they apply for the whole shrink.
                if (from > to) {
                    ripple.setInitialRadius(DensityUtil.dip2px(context, 14));
                    ripple.setMaxRadius(DensityUtil.dip2px(context, 50));
                }
            }
        });
        scaleAnim.start();
    }

    public void startAlarm() {
        // The 220 ms delay is 20 ms longer than the icon swap in applyIcons. If both are posted
        // together, the red alarm icon is set after the swap and is not replaced by it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centerIcon.setImageResource(R.mipmap.protection_ic_red_alarm);
                ripple.startRipple();
                alarmActive = true;
            }
        }, 220);
    }

    public void stopAlarm() {
        // The center icon is left as it is; while armed, refreshCenterIcon puts back the icon of
        // the centered mode.
        ripple.stopRipple();
        alarmActive = false;
    }

    // 刷新中间图标
    public void refreshCenterIcon() {
        // Does nothing before the first setArmedMode or after resetToDisarmed. Otherwise it shows
        // the selected icon for the center mode, for example the stay picture when STAYING is
        // centered, replacing an alarm icon.
        if (!isArmed()) return;
        switch (centerState.getMode()) {
            case DISARMED:
                centerIcon.setImageResource(R.mipmap.protection_ic_disarmed_selected);
                break;
            case STAYING:
                centerIcon.setImageResource(R.mipmap.protection_ic_stay_selected);
                break;
            case LEAVING:
                centerIcon.setImageResource(R.mipmap.protection_ic_leave_selected);
                break;
            default:
        }
    }

    // Add shrink listener
    public void setOnShrinkListener(OnShrinkListener onShrinkListener) {
        // Only one listener is kept; setting a new one replaces the old one.
        shrinkListener = onShrinkListener;
    }
}
