// Stand-in for the vendor UI library's wheel picker: its items in a column, one selected; a tap
// selects an item.
package com.tuya.security.base.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;

public class LoopView extends LinearLayout {
    private int selected;
    private int centerColor = 0xFF000000;
    private int outerColor = 0xFF888888;
    private float textSize = 16;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(List<String> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPosition(index);
                }
            });
            addView(item);
        }
        setCurrentPosition(0);
    }

    public void setCenterTextColor(int color) {
        centerColor = color;
        setCurrentPosition(selected);
    }

    public void setOuterTextColor(int color) {
        outerColor = color;
        setCurrentPosition(selected);
    }

    public void setTextSize(float size) {
        textSize = size;
        setCurrentPosition(selected);
    }

    /** The list ends at its first and last item. */
    public void setNotLoop() {
    }

    public void setCurrentPosition(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setTextColor(i == position ? centerColor : outerColor);
            item.setTextSize(i == position ? textSize : textSize * 0.8f);
        }
    }

    public int getSelectedItem() {
        return selected;
    }
}
