/*
 * Concrete title bar binding: it finds the views by id once, in the constructor, and keeps the
 * dirty-flag bookkeeping that ViewDataBinding expects. The public constructor maps the root into a
 * four-slot array and passes the slots up in the order ivLeft, toolbar, tvMid, tvRight.
 * invalidateAll sets a flag and asks for a rebind; executeBindings later clears that flag, and
 * hasPendingBindings reports it.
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
public class ViewAppTitleBarBindingImpl extends ViewAppTitleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // The toolbar has no entry here because it is the root and always lands in slot 0.
        sViewsWithIds.put(R.id.iv_left, 1);
        sViewsWithIds.put(R.id.tv_mid, 2);
        sViewsWithIds.put(R.id.tv_right, 3);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the flags to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ViewAppTitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 must equal the number of slots, which is the root plus the three ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewAppTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the layout tag on the root once its views are mapped.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the next frame runs executeBindings, even though the layout
        // binds nothing.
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
