/*
 * Form block with one or two address fields. The second field's row is hidden at first and is
 * revealed, with the add button hidden, either when the add button is tapped or when
 * showAddressTwo is called. Getters return the trimmed field text.
 */
package com.tuya.smrat.protection.widget.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smrat.protection.R;

public class MonitorAddressView extends RelativeLayout implements View.OnClickListener {

  private Context context;

  private View container;

  private EditText addressOneEdit;
  private EditText addressTwoEdit;
  private TextView addButton;
  private LinearLayout addressTwoLayout;

  public MonitorAddressView(Context context) {
    this(context, null);
  }

  public MonitorAddressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
    initListeners();
  }

  private void initViews() {
    container = View.inflate(context, R.layout.protection_layout_monitor_address_item, this);
    addressOneEdit = container.findViewById(R.id.monitor_address_one_et);
    addressTwoEdit = container.findViewById(R.id.monitor_address_two_et);
    addButton = container.findViewById(R.id.monitor_address_add_tv);
    addressTwoLayout = container.findViewById(R.id.monitor_address_two_ll);
  }

  private void initListeners() {
    addButton.setOnClickListener(this);
  }

  public String getMonitorAddressOneText() {
    // Trimmed, so input of only whitespace comes back as an empty string.
    return addressOneEdit.getEditableText().toString().trim();
  }

  public void setMonitorAddressOneText(String str) {
    // Null or empty input is ignored and the current text stays. setMonitorAddressTwoText has no
    // such check.
    if (str != null && !TextUtils.isEmpty(str)) {
      addressOneEdit.setText(str);
    }
  }

  public void showAddressTwo(){
    addressTwoLayout.setVisibility(VISIBLE);
    addButton.setVisibility(GONE);
  }

  public String getMonitorAddressTwoText() {
    return addressTwoEdit.getEditableText().toString().trim();
  }

  public void setMonitorAddressTwoText(String str) {
    addressTwoEdit.setText(str);
  }

  @Override
  public void onClick(View v) {
    // The click is reported to the tracker before the id check. The add button is the only view
    // this listener is set on.
    ViewTrackerAgent.onClick(v);
    final int id = v.getId();
    if (id == R.id.monitor_address_add_tv) {
      addressTwoLayout.setVisibility(VISIBLE);
      addButton.setVisibility(GONE);
    }
  }
}
