/*
 * Builds the binding for R.layout.activity_main. mapBindings places the root and the seven
 * id-bearing views into an 8-slot array. The private constructor reorders and casts those slots
 * into the superclass fields, and then an unconditional invalidateAll queues a first pass. That
 * pass only resets mDirtyFlags, because the layout has nothing to bind.
 */
package com.wx.wxzs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * The layout has no variables: views are found by id, and executeBindings has nothing to write.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // Ids mix underscores (fl_content, tob_home) with camel case (blurLayout, ssl). The
        // superclass fields are camel case either way, so fl_content lands in flContent.
        sViewsWithIds.put(R.id.fl_content, 1);
        sViewsWithIds.put(R.id.blurLayout, 2);
        sViewsWithIds.put(R.id.ssl, 3);
        sViewsWithIds.put(R.id.tob_home, 4);
        sViewsWithIds.put(R.id.tob_device, 5);
        sViewsWithIds.put(R.id.tob_yunhao, 6);
        sViewsWithIds.put(R.id.tob_mine, 7);
    }

    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 and the seven ids at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches ActivityMainBinding's constructor: blurLayout from slot 2 and
        // flContent from slot 1, then ssl, tobDevice, tobHome, tobMine and tobYunhao from slots 3,
        // 5, 4, 7 and 6. The BlurLayout and SingleSelectLayout casts need those exact classes in
        // the layout.
        super(bindingComponent, root, 0
                , (io.alterac.blurkit.BlurLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (com.wx.wxzs.widget.SingleSelectLayout) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the layout tag on the root once its views are mapped.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so nothing is ever accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
