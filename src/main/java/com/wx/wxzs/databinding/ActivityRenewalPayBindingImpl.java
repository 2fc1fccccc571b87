/*
 * Builds the binding for R.layout.activity_renewal_pay. The static block maps twelve ids to slots
 * 1 to 12, mapBindings fills a 13-slot array from the inflated tree, and the private constructor
 * casts and reorders the slots into the superclass fields. No variables or observed fields exist,
 * so mDirtyFlags is the only state, guarded by the instance lock.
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
public class ActivityRenewalPayBindingImpl extends ActivityRenewalPayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tvPrice, 2);
        sViewsWithIds.put(R.id.tvOrderTotal, 3);
        sViewsWithIds.put(R.id.tvAmountPayable, 4);
        sViewsWithIds.put(R.id.tvSign, 5);
        sViewsWithIds.put(R.id.tvBalance, 6);
        sViewsWithIds.put(R.id.ivBalanceCheck, 7);
        sViewsWithIds.put(R.id.ivZfbCheck, 8);
        sViewsWithIds.put(R.id.btnProtocolCheck, 9);
        sViewsWithIds.put(R.id.btnEquipmentPurchase, 10);
        sViewsWithIds.put(R.id.btnTechnicalService, 11);
        sViewsWithIds.put(R.id.btnPay, 12);
    }

    /**
     * This stays -1 only until the constructor's invalidateAll. From then on it holds 0x1 (a pass
     * is pending) or 0 (bound).
     */
    private long mDirtyFlags = -1L;

    public ActivityRenewalPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: slot 0 for the root and slots 1 to 12 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityRenewalPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the superclass parameter order, so btnEquipmentPurchase at slot
        // 10 comes second and tvSign at slot 5 comes last. Slots 7, 8 and 9 must hold CheckBoxes,
        // or the casts throw ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.CheckBox) bindings[7]
                , (android.widget.CheckBox) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the layout tag on the root once its views are mapped.
        root.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the binding reports pending work until executeBindings runs.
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
        // The layout declares no variables, so no variableId is accepted.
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
