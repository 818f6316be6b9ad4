/*
 * Row with two text slots. The first slot is either a tappable text with an icon or an edit field,
 * chosen once by the select_type attribute when the view is built. Callers fill the slots through
 * setters that skip empty input, read them back trimmed, and attach click listeners to the two
 * text views.
 */
package com.tuya.smrat.protection.widget.monitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smrat.protection.R;

public class MonitorSelectView extends LinearLayout {

  private Context context;

  private int selectType;

  private EditText inputEdit;
  private TextView firstTextView;
  private ImageView firstIconView;
  private TextView secondTextView;

  private View root;

  private String firstText = "";
  private String secondText = "";

  public MonitorSelectView(Context context) {
    this(context, null);
  }

  public MonitorSelectView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    readAttributes(attrs);
    initView();
  }

  private void readAttributes(AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MonitorSelectView, 0, 0);
    try {
      // Value 1 shows the edit field in place of the first text and icon. Any other value,
      // including the default 0, keeps the text and icon.
      selectType = a.getInt(R.styleable.MonitorSelectView_select_type, 0);
    } finally {
      a.recycle();
    }
  }

  private void initView() {
    root = View.inflate(context, R.layout.protection_layout_monitor_select_item, this);
    firstTextView = root.findViewById(R.id.monitor_select_first_tv);
    secondTextView = root.findViewById(R.id.monitor_select_second_tv);
    firstIconView = root.findViewById(R.id.monitor_select_first_iv);
    inputEdit = root.findViewById(R.id.monitor_select_first_et);
    // firstText and secondText are still their empty defaults here and nothing reassigns them, so
    // both labels start blank until a setter runs.
    firstTextView.setText(firstText);
    secondTextView.setText(secondText);
    if(selectType == 1){
      firstIconView.setVisibility(GONE);
      firstTextView.setVisibility(GONE);
      inputEdit.setVisibility(VISIBLE);
    }else{
      firstIconView.setVisibility(VISIBLE);
      firstTextView.setVisibility(VISIBLE);
      inputEdit.setVisibility(GONE);
    }
  }

  public void setMonitorSelectFirstText(String str) {
    // Null or empty input is ignored, so a slot can't be cleared through this setter.
    if (str != null && !TextUtils.isEmpty(str)) {
      firstTextView.setText(str);
    }
  }

  public String getMonitorSelectFirstText() {
    // Reads the text view even in type 1, where it is hidden; the typed input comes from
    // getMonitorSelectEditext.
    return firstTextView.getText().toString().trim();
  }

  public void setMonitorSelectEditext(String str) {
    if (str != null && !TextUtils.isEmpty(str)) {
      inputEdit.setText(str);
    }
  }

  public String getMonitorSelectEditext() {
    return inputEdit.getText().toString().trim();
  }

  public void setMonitorSelectSecondText(String str) {
    if (str != null && !TextUtils.isEmpty(str)) {
      secondTextView.setText(str);
    }
  }

  public String getMonitorSelectSecondText() {
    return secondTextView.getText().toString().trim();
  }

  public void setSelectFirstClickListener(OnClickListener listener) {
    // The listener goes on the text view only, not on the icon or the edit field.
    firstTextView.setOnClickListener(listener);
  }

  public void setSelectSecondClickListener(OnClickListener listener) {
    secondTextView.setOnClickListener(listener);
  }

}
