// Stand-in for the vendor UI library's expandable list item: a level, its sub-items and whether it is open.
package com.tuya.security.base.adapter.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private final List<T> subItems = new ArrayList<>();

    public abstract int getLevel();

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T item) {
        subItems.add(item);
    }
}
