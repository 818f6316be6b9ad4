/*
 * Registers one delegate mapper for data binding: each getMappers call builds and returns a new
 * list holding only the base adapters library's mapper.
 */
package com.syteno.sample;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray emptyIndexMap = new SparseIntArray(0);

    // Delegates to the mapper generated for the base adapters library module
    @Override
    public List<DataBinderMapper> getMappers() {
        // Sized for its single entry.
        List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
        mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

}
