// Stand-in for the vendor UI library's screen toolbar: a left image (back, with its word on it) or
// text, a centre title and a right text action; the screens handle the clicks by view id.
package com.tuya.security.base.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tuya.smrat.protection.R;

public class ActivityToolBar extends LinearLayout {
    private final FrameLayout leftBox;
    private final ImageView left;
    private final TextView leftText;
    private final TextView title;
    private final TextView right;

    public ActivityToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        left = new ImageView(context);
        left.setId(R.id.toolbar_left_iv);
        left.setImageResource(R.drawable.protection_ic_back);
        leftBox = new FrameLayout(context);
        leftBox.addView(left, new FrameLayout.LayoutParams(size, size));
        TextView word = new TextView(context, null, 0, R.style.ImageLabel_OnDark);
        word.setText(R.string.google_flip_back);
        leftBox.addView(word, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(leftBox, new LayoutParams(size, size));
        leftText = new TextView(context);
        leftText.setId(R.id.toolbar_left_tv);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setId(R.id.toolbar_title_tv);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new TextView(context);
        right.setId(R.id.toolbar_right_tv);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getCenterTitle() {
        return title.getText().toString();
    }

    public void setCenterTitle(String text) {
        title.setText(text);
    }

    public void setLeftImageRes(int image) {
        left.setImageResource(image);
    }

    /** A left text replaces the back image. */
    public void setLeftText(String text) {
        leftText.setText(text);
        leftBox.setVisibility(GONE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setsetLeftTextOnClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public String getRightText() {
        return right.getText().toString();
    }

    public void setRightText(String text) {
        right.setText(text);
    }

    public void setRightTextColor(int color) {
        right.setTextColor(color);
    }

    public void setLeftImageOnClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setsetRightTextOnClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
