/*
 * Base adapter for a wheel picker that maps list rows onto dataList in one of two modes. In the
 * endless mode the data repeats. In the finite mode blank rows pad each end so the first and last
 * items can reach the centre. Subclasses build views from real data indices through getItemView.
 * The mode, count and data setters notify observers, and selectedPosition decides which row is
 * enabled when centerSelectable is on.
 */
package com.tuya.smrat.protection.widget.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import java.util.List;

import unnamed.CollectionHelper;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

  protected List<T> dataList = null;
  protected boolean infinite = false;
  protected int visibleCount = 3;
  protected boolean centerSelectable = false;
  private int selectedPosition = -1;
  private OnClickListener itemClickListener;

  public final void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  public interface OnClickListener {

    void onItemClick(int position);
  }

  public void setItemClickListener(OnClickListener listener) {
    itemClickListener = listener;
  }

  @Override
  public final int getCount() {
    if (infinite) {
      return Integer.MAX_VALUE;
    } else {
      // The finite count adds visibleCount - 1 blank rows, half at each end. For example, 5 items
      // with visibleCount 3 give 7 rows, with rows 0 and 6 blank.
      return ((!CollectionHelper.isEmpty(dataList)) ? dataList.size() + visibleCount - 1 : 0);
    }
  }

  @Override
  public final long getItemId(int position) {
    // The modulo folds repeating rows back onto the data. An empty list returns the position
    // unchanged.
    return ((!CollectionHelper.isEmpty(dataList)) ? position % dataList.size() : position);
  }

  @Override
  public final T getItem(int position) {
    return (!CollectionHelper.isEmpty(dataList)) ?
        dataList.get(position % dataList.size()) :
        null;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // When the centre is selectable only one row is enabled, so not all items are.
    return !centerSelectable;
  }

  @Override
  public boolean isEnabled(int position) {
    if (centerSelectable) {
      if (this.infinite) {
        // In the endless mode every repeat of the selected item is enabled, not just one row.
        if (position % dataList.size() == selectedPosition) {
          return true;
        }
      } else {
        // 中心设为无效,只有中间位置可以点击选项
        if (position == selectedPosition + visibleCount / 2) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    int realPosition;
    if (infinite) {
      realPosition = position % dataList.size();
    } else {
      // With visibleCount 3 and 5 items, rows 1 to 5 map to indices 0 to 4, and rows 0 and 6 get
      // -1.
      if (position < visibleCount / 2 ||
          position >= visibleCount / 2 + dataList.size()) {
        realPosition = -1;
      } else {
        realPosition = position - visibleCount / 2;
      }
    }
    View item;
    if (realPosition == -1) {
      // Padding rows are still bound with item 0 so a view exists; the code below then hides them.
      item = getItemView(0, convertView, parent);
    } else {
      item = getItemView(realPosition, convertView, parent);
    }
    if (!infinite) {
      if (realPosition == -1) {
        item.setVisibility(View.INVISIBLE);
      } else {
        item.setVisibility(View.VISIBLE);
      }
    }
    if (itemClickListener != null) {
      // The listener receives the data index, which is -1 for padding rows.
      final int clickPosition = realPosition;
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ViewTrackerAgent.onClick(v);
          itemClickListener.onItemClick(clickPosition);
        }
      });
    }
    return item;
  }

  /**
   * position 为数据中的真实位置，getView 已对 position 范围做了转换。
   *
   * @param position    view position。
   * @param convertView cache view
   * @param parent      view parent
   * @return view
   */
  protected abstract View getItemView(int position, View convertView, ViewGroup parent);

  public final BaseWheelAdapter setCenterSelectable(boolean centerSelectable) {
    // Notifies only when the value changes, while setVisibleCount and setDataList always notify.
    if (centerSelectable != this.centerSelectable) {
      this.centerSelectable = centerSelectable;
      super.notifyDataSetChanged();
    }
    return this;
  }

  public final BaseWheelAdapter setInfinite(boolean infinite) {
    if (infinite != this.infinite) {
      this.infinite = infinite;
      super.notifyDataSetChanged();
    }
    return this;
  }

  public final BaseWheelAdapter setVisibleCount(int count) {
    this.visibleCount = count;
    super.notifyDataSetChanged();
    return this;
  }

  public final BaseWheelAdapter setDataList(List<T> dataList) {
    this.dataList = dataList;
    super.notifyDataSetChanged();
    return this;
  }

  /**
   * Final, so subclasses can't override it; the setters call the superclass version directly.
   */
  @Deprecated
  @Override
  public final void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  @Deprecated
  @Override
  public final void notifyDataSetInvalidated() {
    super.notifyDataSetInvalidated();
  }
}
