/*
 * Builds the binding for R.layout.activity_cancel_account. The public constructor has mapBindings
 * gather the inflated views into an array indexed by the slots set in the static block, and the
 * private constructor casts each slot and passes it to the superclass. The layout has no variables
 * or observed fields, so the only state is mDirtyFlags. invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it, each under the instance lock.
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
public class ActivityCancelAccountBindingImpl extends ActivityCancelAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.ivStep1, 2);
        sViewsWithIds.put(R.id.ivStep2, 3);
        sViewsWithIds.put(R.id.ivStep3, 4);
        sViewsWithIds.put(R.id.llStep1Content, 5);
        sViewsWithIds.put(R.id.tvNoticeThing, 6);
        sViewsWithIds.put(R.id.btnCheck, 7);
        sViewsWithIds.put(R.id.btnCancelAgreement, 8);
        sViewsWithIds.put(R.id.llStep2Content, 9);
        sViewsWithIds.put(R.id.tvPhoneNumber, 10);
        sViewsWithIds.put(R.id.etCode, 11);
        sViewsWithIds.put(R.id.tvCodeTime, 12);
        sViewsWithIds.put(R.id.llStep3Content, 13);
        sViewsWithIds.put(R.id.tvClearData, 14);
        sViewsWithIds.put(R.id.tvAccountInfo, 15);
        sViewsWithIds.put(R.id.etAccount, 16);
        sViewsWithIds.put(R.id.btnNextStep, 17);
    }

    /**
     * Every bit is set at creation, so the binding reads as pending from the start. The
     * constructor's invalidateAll then narrows it to 0x1, and 0 means nothing is waiting.
     */
    private long mDirtyFlags = -1L;

    public ActivityCancelAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: slot 0 for the root plus the 17 ids in the static block. The array must exist
        // first because its entries become the superclass arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityCancelAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 8
        // (btnCancelAgreement) goes second. A view whose class differs from its cast throws
        // ClassCastException here. The 0 is the number of observed local fields.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.CheckBox) bindings[7]
                , (android.widget.TextView) bindings[17]
                , (android.widget.EditText) bindings[16]
                , (android.widget.EditText) bindings[11]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[10]
        );
        // Clears the layout tag on the root once its views are mapped.
        root.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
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
        // No variables exist, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass. hasPendingBindings stays false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
