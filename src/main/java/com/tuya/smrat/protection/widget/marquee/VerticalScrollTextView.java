/*
 * Shows a list of strings one at a time and, while scrolling is on, slides the current line out
 * and the next line in vertically. Two overlapping text views do the work: the current view
 * animates out while the next view animates in. The handler posts a message every sleepTime ms,
 * and each message calls scrollToNext as long as the scrolling flag is set. setDataSource shows
 * the entry at currentIndex at once, startScroll begins the cycle and stopScroll clears the queue.
 * The slide distance is the height from the last measure pass.
 */
package com.tuya.smrat.protection.widget.marquee;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smrat.protection.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.MarqueeTextView;

public class VerticalScrollTextView extends RelativeLayout {

  private Context context;
  private MarqueeTextView currentTextView;
  private TextView nextTextView;
  private Handler scrollHandler;
  private int itemHeight;

  /**
   * Delay in ms before the first step and between later steps. Each step's animations start when
   * the message is handled, and the next message is queued right after.
   */
  private int sleepTime = 3000;
  private int animDuration = 1000;
  private List<String> dataList = new ArrayList<>();
  /**
   * Index of the entry scrollToNext shows as current. Each step moves it on by one and wraps it to
   * 0 after the last entry.
   */
  private int currentIndex = 0;
  protected boolean scrolling;

  private int scrollOrientation;
  private int textSize;
  private int textColor;
  private boolean singleLine;

  public VerticalScrollTextView(Context context) {
    this(context, null);
  }

  public VerticalScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollTextView);
    sleepTime = a.getInt(R.styleable.VerticalScrollTextView_vst_sleepTime, 3000);
    animDuration = a.getInt(R.styleable.VerticalScrollTextView_vst_animDuration, 1000);
    scrollOrientation = a.getInt(R.styleable.VerticalScrollTextView_vst_scrollOrientation, 0);
    // The default is 12sp converted to pixels, which is why initTextViews applies the size with
    // COMPLEX_UNIT_PX.
    textSize = a.getDimensionPixelSize(R.styleable.VerticalScrollTextView_vst_textSize,
        (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    textColor = a.getColor(R.styleable.VerticalScrollTextView_vst_textColor, Color.BLACK);
    singleLine = a.getBoolean(R.styleable.VerticalScrollTextView_vst_singleLine, true);
    a.recycle();
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    initTextViews(context);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Both text views are added with this one centred params object, so they sit in the same spot
    // and only the translationY animations pull them apart.
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.addView(currentTextView, layoutParams);
    this.addView(nextTextView, layoutParams);
    scrollHandler = new ScrollHandler(this);
  }

  private void initTextViews(Context context) {
    currentTextView = new MarqueeTextView(context);
    currentTextView.setTextColor(textColor);
    currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    nextTextView = new MarqueeTextView(context);
    nextTextView.setTextColor(textColor);
    nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The whole view's measured height becomes the slide distance. Before the first measure it is
    // 0 and the animations move nothing.
    itemHeight = getMeasuredHeight();
  }

  private void showCurrentText() {
    if (dataList == null || dataList.size() == 0) {
      return;
    }
    // Clamps an index left over from a longer list. For example, index 5 with 3 entries shows
    // entry 2.
    if (currentIndex >= dataList.size() - 1) {
      currentIndex = dataList.size() - 1;
    }
    String val = dataList.get(currentIndex);
    if (val != null) {
      currentTextView.setText(val);
    }
  }

  private void scrollToNext() {
    // Needs at least two entries. With 3 entries and index 2, current shows entry 2, the index
    // wraps to 0, next shows entry 0, and then both animate.
    if (dataList == null || dataList.size() < 2) {
      return;
    }
    if (currentIndex >= dataList.size() - 1) {
      currentIndex = dataList.size() - 1;
    }
    String val = dataList.get(currentIndex);
    if (val != null) {
      currentTextView.setText(val);
    }
    if (currentIndex >= dataList.size() - 1) {
      currentIndex = 0;
    } else {
      currentIndex = currentIndex + 1;
    }
    String currentVal = dataList.get(currentIndex);
    if (currentVal != null) {
      nextTextView.setText(currentVal);
    }
    animateTextOut();
    animateTextIn();
  }

  private void animateTextOut() {
    PropertyValuesHolder valuesHolder = PropertyValuesHolder
        .ofFloat("translationY", 0, (scrollOrientation == 0 ? -1 : 1) * itemHeight);
    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(currentTextView, valuesHolder);
    anim.setDuration(animDuration).start();
  }

  private void animateTextIn() {
    PropertyValuesHolder valuesHolder = PropertyValuesHolder
        .ofFloat("translationY", (scrollOrientation == 0 ? 1 : -1) * itemHeight, 0);
    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(nextTextView, valuesHolder);
    anim.setDuration(animDuration).start();
  }

  public void updateNextText() {
    // An empty list leaves the next line as it is.
    if (dataList.isEmpty()) {
      return;
    }
    // Only an index past the end is clamped. An index equal to the last position is kept.
    if (currentIndex >= dataList.size()) {
      currentIndex = dataList.size() - 1;
    }
    nextTextView.setText(dataList.get(currentIndex));
  }

  public void setDataSource(List<String> dataList) {
    this.dataList = dataList;
    showCurrentText();
  }

  public void setSliderList(List<String> list) {
    // Unlike setDataSource, this swaps the list without changing the text already shown.
    this.dataList = list;
  }

  public void resetNextText() {
    if (dataList.size() > 0) {
      // Only touches the next line while the index is at 0.
      if (currentIndex == 0) {
        nextTextView.setText(dataList.get(0));
      }
    }
  }

  public void startScroll() {
    if (null != scrollHandler) {
      scrolling = true;
      // Clearing pending messages first means repeated calls don't queue parallel loops; the loop
      // restarts after a full sleepTime.
      scrollHandler.removeCallbacksAndMessages(null);
      scrollHandler.sendEmptyMessageDelayed(0, sleepTime);
    }
  }

  public boolean isScrolling() {
    return scrolling;
  }

  public void stopScroll() {
    if (null != scrollHandler) {
      scrolling = false;
      scrollHandler.removeCallbacksAndMessages(null);
    }
  }

  public void setSleepTime(int sleepTime) {
    this.sleepTime = sleepTime;
  }

  public void setAnimDuration(int animDuration) {
    this.animDuration = animDuration;
  }

  public void setScrollOrientation(@IntRange int scrollOrientation) {
    this.scrollOrientation = scrollOrientation;
  }

  /**
   * Holds the view only weakly, so queued messages don't keep it reachable. Once it is collected,
   * handleMessage stops resending and the loop ends.
   */
  static class ScrollHandler extends Handler {

    private WeakReference<VerticalScrollTextView> viewRef;

    ScrollHandler(VerticalScrollTextView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        VerticalScrollTextView view = viewRef.get();
        if (view != null && viewRef.get().scrolling) {
          view.scrollToNext();
          // Rescheduling after each step keeps the loop going until stopScroll clears the flag and
          // the queue.
          sendEmptyMessageDelayed(0, viewRef.get().sleepTime);
        }
      }

    }
  }
}
