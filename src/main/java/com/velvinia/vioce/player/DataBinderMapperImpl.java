/*
 * Data binding mapper for a module with no binding layouts of its own. Its tag and layout tables
 * are empty, so both getDataBinder overloads return null and getLayoutId returns 0 for every tag.
 * Real bindings come from the two library mappers listed in collectDependencies. Only BR id 0 has
 * a name.
 */
package com.velvinia.vioce.player;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty, so get returns 0 for every layout id and the "view must have a tag" checks never
     * throw.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // These dependency mappers are where bindings for library layouts are resolved.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Binding requires that a tag be set
        // to a non-null value in xml, but the view doesn't have one.
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Binding requires that a tag be set
        // to a non-null value in xml, but none of the views have one.
        if (views == null || views.length == 0) {
            // A null or empty array returns early, before views[0] is read.
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and an unknown tag map to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for any id other than 0.
        return BrIdHolder.brNames.get(id);
    }

    private static class BrIdHolder {
        /**
         * The holder classes are loaded only when first touched, so their tables are built lazily.
         */
        final static SparseArray<String> brNames = new SparseArray<String>(1);
        static {
            brNames.put(0, "_all");
        }
    }

    private static class LayoutIdHolder {
        final static HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
