/*
 * Two-label tab row whose texts come from the tabFirstText and tabSecondText attributes at
 * construction and can be replaced later through the setters.
 */
package com.tuya.smrat.protection.widget.monitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smrat.protection.R;

public class MonitorTabView extends LinearLayout {

  private Context context;

  private TextView firstTextView;
  private TextView secondTextView;

  private View root;

  private String firstText = "";
  private String secondText = "";

  public MonitorTabView(Context context) {
    this(context, null);
  }

  public MonitorTabView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    readAttributes(attrs);
    initView();
  }

  private void readAttributes(AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MonitorTabView, 0, 0);
    try {
      // getString returns null when an attribute is missing, which replaces the empty defaults;
      // setText(null) then shows empty text.
      firstText = a.getString(R.styleable.MonitorTabView_tabFirstText);
      secondText = a.getString(R.styleable.MonitorTabView_tabSecondText);
    } finally {
      a.recycle();
    }
  }

  private void initView() {
    root = View.inflate(context, R.layout.protection_layout_monitor_tab_item, this);
    firstTextView = root.findViewById(R.id.monitor_tab_first_tv);
    secondTextView = root.findViewById(R.id.monitor_tab_second_tv);
    firstTextView.setText(firstText);
    secondTextView.setText(secondText);
  }

  public void setMonitorTabFirstText(String str){
    // Unlike the select view's setters, these apply any value, including null or empty.
    firstTextView.setText(str);
  }

  public void setMonitorTabSecondText(String str){
    secondTextView.setText(str);
  }
}
