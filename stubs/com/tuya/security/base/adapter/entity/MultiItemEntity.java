// Stand-in for the vendor UI library's multi-type list item: the row kind an adapter draws it with.
package com.tuya.security.base.adapter.entity;

public interface MultiItemEntity {
    int getItemType();
}
