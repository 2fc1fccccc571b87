/*
 * Connects the observable fields of LoginViewModel to the login screen's views through one
 * dirty-bit word. Observers registered by updateRegistration call onFieldChange when a field
 * changes; the handler sets that field's bit, and the base class then schedules executeBindings.
 * executeBindings snapshots and clears the bits, re-reads only the dirty fields, re-registers
 * observers on them, and writes the new values into the views. setVm and invalidateAll set bits
 * that every read block checks, so a new model or a full invalidate refreshes all sixteen fields
 * at once.
 */
package com.wx.wxzs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout has no included sub-layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Maps view ids to slots in the bindings array; these views are found by id, while slots 0
        // to 10 come from binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        // The slot numbers match the casts in the private constructor, e.g. R.id.tvTitle goes to
        // slot 11 and is read back as bindings[11] for the tvTitle field.
        sViewsWithIds.put(R.id.tvTitle, 11);
        sViewsWithIds.put(R.id.tvWelcome, 12);
        sViewsWithIds.put(R.id.llLoginChannel, 13);
        sViewsWithIds.put(R.id.btnPhoneLogin, 14);
        sViewsWithIds.put(R.id.btnDTSLogin, 15);
        sViewsWithIds.put(R.id.tv_country, 16);
        sViewsWithIds.put(R.id.rb, 17);
        sViewsWithIds.put(R.id.policyLayout, 18);
        sViewsWithIds.put(R.id.tv_app_user_text, 19);
        sViewsWithIds.put(R.id.tv_app_policy_text, 20);
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending even before the
     * constructor's invalidateAll narrows the value to flag 17.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover indices 0 to 20, the highest slot used being 20 (tv_app_policy_text).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of observable fields tracked; it matches localFieldIds 0 to 15 handled
        // in onFieldChange and passed to updateRegistration.
        super(bindingComponent, root, 16
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[14]
                , (android.view.View) bindings[2]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (android.view.View) bindings[1]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
                , (android.widget.CheckBox) bindings[17]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[12]
        );
        // Views captured by binding tag have the tag cleared so the view's tag is free again;
        // views found only by id in sViewsWithIds are not touched.
        this.btnChangeLoginType.setTag(null);
        this.btnLogin.setTag(null);
        this.dtsIns.setTag(null);
        this.etPassword.setTag(null);
        this.etUsername.setTag(null);
        this.ivClear.setTag(null);
        this.ivHide.setTag(null);
        // Slot 0 is the layout's root ConstraintLayout, which has no public field and is kept
        // privately.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneIns.setTag(null);
        this.tvCodeTime.setTag(null);
        this.tvPassword.setTag(null);
        // Stores this binding on the root view so a later bind or lookup on that view returns this
        // instance.
        setRootTag(root);
        // Schedules the first full bind, so views get their values (or defaults when no model is
        // set yet) on the next frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with flag 17 alone; each read and write mask below is 0x3xxxx, so
            // this one bit makes every block run. For example, 0x20000 & 0x30001 is nonzero.
            mDirtyFlags = 0x20000L;
        }
        // requestRebind posts executeBindings for later instead of running it now, so several
        // changes in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches the writers of mDirtyFlags, so a bit set on another thread is seen
        // here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is the Vm variable, the same id passed to notifyPropertyChanged in setVm; any
     * other id returns false so the caller knows this layout does not declare it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((com.wx.wxzs.ui.viewmodel.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets flag 16 (0x10000), which every read mask includes, so the next executeBindings re-reads
     * all sixteen fields from the new model and moves each observer registration onto it.
     */
    public void setVm(@Nullable com.wx.wxzs.ui.viewmodel.LoginViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        // Notifies listeners of this binding itself that the Vm property (id 1) changed,
        // separately from the view refresh.
        notifyPropertyChanged(1);
        // Runs after the field and flag are set, so the scheduled pass sees the new model.
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateRegistration in executeBindings, so each
     * case must stay aligned with those calls; an unknown slot returns false and requests no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmPwdHintText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeVmDtsLoginInsVisible((androidx.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeVmEtPwdLength((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeVmPwdVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 4:
                return onChangeVmPasswordTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeVmGetPhoneCodeBtnText((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 6:
                return onChangeVmShowPwdOrCodeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onChangeVmLoginType((me.hgj.jetpackmvvm.callback.databind.IntObservableField) object, fieldId);
            case 8:
                return onChangeVmLoginTypeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9:
                return onChangeVmClearPhoneVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 10:
                return onChangeVmGetPhoneCodeVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 11:
                return onChangeVmGetPhoneCodeBtnEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12:
                return onChangeVmPhoneLoginInsVisible((androidx.databinding.ObservableInt) object, fieldId);
            case 13:
                return onChangeVmPhone((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 14:
                return onChangeVmIsShowPwd((me.hgj.jetpackmvvm.callback.databind.BooleanObservableField) object, fieldId);
            case 15:
                return onChangeVmLoginBtnEnable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-value change that these observable fields report from set; returning
     * true tells the base class to schedule a rebind. Bit 0x1 feeds etPassword's hint.
     */
    private boolean onChangeVmPwdHintText(androidx.databinding.ObservableField<java.lang.String> VmPwdHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 feeds dtsIns visibility.
     */
    private boolean onChangeVmDtsLoginInsVisible(androidx.databinding.ObservableInt VmDtsLoginInsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 feeds etPassword's maximum length.
     */
    private boolean onChangeVmEtPwdLength(androidx.databinding.ObservableInt VmEtPwdLength, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 feeds ivHide visibility.
     */
    private boolean onChangeVmPwdVisibility(androidx.databinding.ObservableInt VmPwdVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 feeds tvPassword's text.
     */
    private boolean onChangeVmPasswordTitleText(androidx.databinding.ObservableField<java.lang.String> VmPasswordTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 feeds tvCodeTime's text.
     */
    private boolean onChangeVmGetPhoneCodeBtnText(me.hgj.jetpackmvvm.callback.databind.StringObservableField VmGetPhoneCodeBtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 feeds etPassword's text.
     */
    private boolean onChangeVmShowPwdOrCodeText(androidx.databinding.ObservableField<java.lang.String> VmShowPwdOrCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 feeds the pwdInputType adapter on etPassword through the loginType == 0 test.
     */
    private boolean onChangeVmLoginType(me.hgj.jetpackmvvm.callback.databind.IntObservableField VmLoginType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 feeds btnChangeLoginType's text.
     */
    private boolean onChangeVmLoginTypeText(androidx.databinding.ObservableField<java.lang.String> VmLoginTypeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 feeds ivClear visibility.
     */
    private boolean onChangeVmClearPhoneVisibility(androidx.databinding.ObservableInt VmClearPhoneVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 feeds tvCodeTime visibility.
     */
    private boolean onChangeVmGetPhoneCodeVisibility(androidx.databinding.ObservableInt VmGetPhoneCodeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 feeds tvCodeTime's enabled state.
     */
    private boolean onChangeVmGetPhoneCodeBtnEnable(androidx.databinding.ObservableBoolean VmGetPhoneCodeBtnEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 feeds phoneIns visibility.
     */
    private boolean onChangeVmPhoneLoginInsVisible(androidx.databinding.ObservableInt VmPhoneLoginInsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 feeds etUsername's text.
     */
    private boolean onChangeVmPhone(me.hgj.jetpackmvvm.callback.databind.StringObservableField VmPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 feeds the showPwd adapter on etPassword.
     */
    private boolean onChangeVmIsShowPwd(me.hgj.jetpackmvvm.callback.databind.BooleanObservableField VmIsShowPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 feeds btnLogin's enabled state.
     */
    private boolean onChangeVmLoginBtnEnable(androidx.databinding.ObservableBoolean VmLoginBtnEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it first reads every dirty field into locals and updates observer
     * registrations, then writes those locals into the views. Each view write uses the same mask
     * as its read block, so a view is touched only when its value was read in this pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when Vm or a field is null: texts null,
        // booleans false, and ints 0, which is View.VISIBLE for the visibility setters and 0 for
        // the max length.
        java.lang.String vmPwdHintTextGet = null;
        java.lang.String vmLoginTypeTextGet = null;
        java.lang.String vmShowPwdOrCodeTextGet = null;
        java.lang.String vmGetPhoneCodeBtnTextGet = null;
        java.lang.Integer vmLoginTypeGet = null;
        java.lang.String vmPasswordTitleTextGet = null;
        boolean vmGetPhoneCodeBtnEnableGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmPwdHintText = null;
        boolean vmIsShowPwdGet = false;
        int vmGetPhoneCodeVisibilityGet = 0;
        androidx.databinding.ObservableBoolean vmLoginBtnEnable = null;
        int vmDtsLoginInsVisibleGet = 0;
        androidx.databinding.ObservableField<java.lang.String> vmPasswordTitleText = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField vmGetPhoneCodeBtnText = null;
        java.lang.String vmPhoneGet = null;
        int vmPhoneLoginInsVisibleGet = 0;
        // Reads mVm once so the whole pass works against one model even if setVm runs meanwhile.
        com.wx.wxzs.ui.viewmodel.LoginViewModel Vm = mVm;
        int vmEtPwdLengthGet = 0;
        int vmPwdVisibilityGet = 0;
        androidx.databinding.ObservableBoolean vmGetPhoneCodeBtnEnable = null;
        int vmClearPhoneVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.String> vmShowPwdOrCodeText = null;
        me.hgj.jetpackmvvm.callback.databind.IntObservableField vmLoginType = null;
        androidx.databinding.ObservableField<java.lang.String> vmLoginTypeText = null;
        me.hgj.jetpackmvvm.callback.databind.BooleanObservableField vmIsShowPwd = null;
        boolean vmLoginBtnEnableGet = false;
        androidx.databinding.ObservableInt vmDtsLoginInsVisible = null;
        androidx.databinding.ObservableInt vmEtPwdLength = null;
        androidx.databinding.ObservableInt vmPwdVisibility = null;
        androidx.databinding.ObservableInt vmPhoneLoginInsVisible = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField vmPhone = null;
        androidx.databinding.ObservableInt vmClearPhoneVisibility = null;
        androidx.databinding.ObservableInt vmGetPhoneCodeVisibility = null;
        boolean vmLoginTypeGetInt0 = false;

        // 0x3ffff covers bits 0 to 17, i.e. all sixteen fields plus the Vm and invalidate flags.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Each mask is one field's bit plus flags 16 and 17, so the block runs when that field
            // changed, the model changed, or all was invalidated; e.g. dirty 0x10000 & 0x30001 is
            // nonzero.
            if ((dirtyFlags & 0x30001L) != 0) {

                    if (Vm != null) {
                        // read Vm.pwdHintText
                        vmPwdHintText = Vm.getPwdHintText();
                    }
                // Moves the slot-0 observer to the current observable, or drops it when the value
                // is null, so changes on a replaced model no longer reach this binding.
                updateRegistration(0, vmPwdHintText);


                if (vmPwdHintText != null) {
                    // read Vm.pwdHintText.get()
                    vmPwdHintTextGet = vmPwdHintText.get();
                }
            }
            // Runs for bit 0x2 or flags 16 and 17, reading the value later set on dtsIns
            // visibility.
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (Vm != null) {
                        // read Vm.dtsLoginInsVisible
                        vmDtsLoginInsVisible = Vm.getDtsLoginInsVisible();
                    }
                updateRegistration(1, vmDtsLoginInsVisible);


                if (vmDtsLoginInsVisible != null) {
                    // read Vm.dtsLoginInsVisible.get()
                    vmDtsLoginInsVisibleGet = vmDtsLoginInsVisible.get();
                }
            }
            if ((dirtyFlags & 0x30004L) != 0) {

                    if (Vm != null) {
                        // read Vm.etPwdLength
                        vmEtPwdLength = Vm.getEtPwdLength();
                    }
                // Slot 2 observer; its value becomes etPassword's maximum length.
                updateRegistration(2, vmEtPwdLength);


                if (vmEtPwdLength != null) {
                    // read Vm.etPwdLength.get()
                    vmEtPwdLengthGet = vmEtPwdLength.get();
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (Vm != null) {
                        // read Vm.pwdVisibility
                        vmPwdVisibility = Vm.getPwdVisibility();
                    }
                // Slot 3 observer; its value becomes ivHide's visibility.
                updateRegistration(3, vmPwdVisibility);


                if (vmPwdVisibility != null) {
                    // read Vm.pwdVisibility.get()
                    vmPwdVisibilityGet = vmPwdVisibility.get();
                }
            }
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (Vm != null) {
                        // read Vm.passwordTitleText
                        vmPasswordTitleText = Vm.getPasswordTitleText();
                    }
                updateRegistration(4, vmPasswordTitleText);


                if (vmPasswordTitleText != null) {
                    // read Vm.passwordTitleText.get()
                    vmPasswordTitleTextGet = vmPasswordTitleText.get();
                }
            }
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (Vm != null) {
                        // read Vm.getPhoneCodeBtnText
                        vmGetPhoneCodeBtnText = Vm.getGetPhoneCodeBtnText();
                    }
                // Slot 5 observer, on a StringObservableField, whose value becomes tvCodeTime's
                // text.
                updateRegistration(5, vmGetPhoneCodeBtnText);


                if (vmGetPhoneCodeBtnText != null) {
                    // read Vm.getPhoneCodeBtnText.get()
                    vmGetPhoneCodeBtnTextGet = vmGetPhoneCodeBtnText.get();
                }
            }
            if ((dirtyFlags & 0x30040L) != 0) {

                    if (Vm != null) {
                        // read Vm.showPwdOrCodeText
                        vmShowPwdOrCodeText = Vm.getShowPwdOrCodeText();
                    }
                updateRegistration(6, vmShowPwdOrCodeText);


                if (vmShowPwdOrCodeText != null) {
                    // read Vm.showPwdOrCodeText.get()
                    vmShowPwdOrCodeTextGet = vmShowPwdOrCodeText.get();
                }
            }
            if ((dirtyFlags & 0x30080L) != 0) {

                    if (Vm != null) {
                        // read Vm.loginType
                        vmLoginType = Vm.getLoginType();
                    }
                // Slot 7 observer on the login type field; only the derived comparison below is
                // used by the views.
                updateRegistration(7, vmLoginType);


                if (vmLoginType != null) {
                    // read Vm.loginType.get()
                    vmLoginTypeGet = vmLoginType.get();
                }


                // read Vm.loginType.get() == 0
                vmLoginTypeGetInt0 = ViewDataBinding.safeUnbox(vmLoginTypeGet) == 0;
            }
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (Vm != null) {
                        // read Vm.loginTypeText
                        vmLoginTypeText = Vm.getLoginTypeText();
                    }
                updateRegistration(8, vmLoginTypeText);


                if (vmLoginTypeText != null) {
                    // read Vm.loginTypeText.get()
                    vmLoginTypeTextGet = vmLoginTypeText.get();
                }
            }
            if ((dirtyFlags & 0x30200L) != 0) {

                    if (Vm != null) {
                        // read Vm.clearPhoneVisibility
                        vmClearPhoneVisibility = Vm.getClearPhoneVisibility();
                    }
                updateRegistration(9, vmClearPhoneVisibility);


                if (vmClearPhoneVisibility != null) {
                    // read Vm.clearPhoneVisibility.get()
                    vmClearPhoneVisibilityGet = vmClearPhoneVisibility.get();
                }
            }
            if ((dirtyFlags & 0x30400L) != 0) {

                    if (Vm != null) {
                        // read Vm.getPhoneCodeVisibility
                        vmGetPhoneCodeVisibility = Vm.getGetPhoneCodeVisibility();
                    }
                // Slot 10 observer; tvCodeTime visibility is taken from this value alone.
                updateRegistration(10, vmGetPhoneCodeVisibility);


                if (vmGetPhoneCodeVisibility != null) {
                    // read Vm.getPhoneCodeVisibility.get()
                    vmGetPhoneCodeVisibilityGet = vmGetPhoneCodeVisibility.get();
                }
            }
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (Vm != null) {
                        // read Vm.getPhoneCodeBtnEnable
                        vmGetPhoneCodeBtnEnable = Vm.getGetPhoneCodeBtnEnable();
                    }
                // Slot 11 observer; tvCodeTime's enabled state is taken from this value alone.
                updateRegistration(11, vmGetPhoneCodeBtnEnable);


                if (vmGetPhoneCodeBtnEnable != null) {
                    // read Vm.getPhoneCodeBtnEnable.get()
                    vmGetPhoneCodeBtnEnableGet = vmGetPhoneCodeBtnEnable.get();
                }
            }
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (Vm != null) {
                        // read Vm.phoneLoginInsVisible
                        vmPhoneLoginInsVisible = Vm.getPhoneLoginInsVisible();
                    }
                updateRegistration(12, vmPhoneLoginInsVisible);


                if (vmPhoneLoginInsVisible != null) {
                    // read Vm.phoneLoginInsVisible.get()
                    vmPhoneLoginInsVisibleGet = vmPhoneLoginInsVisible.get();
                }
            }
            if ((dirtyFlags & 0x32000L) != 0) {

                    if (Vm != null) {
                        // read Vm.phone
                        vmPhone = Vm.getPhone();
                    }
                // Slot 13 observer on the phone text; it is bound one way here, into etUsername
                // only.
                updateRegistration(13, vmPhone);


                if (vmPhone != null) {
                    // read Vm.phone.get()
                    vmPhoneGet = vmPhone.get();
                }
            }
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (Vm != null) {
                        // read Vm.showPwd
                        vmIsShowPwd = Vm.isShowPwd();
                    }
                // Slot 14 observer on the isShowPwd field.
                updateRegistration(14, vmIsShowPwd);


                if (vmIsShowPwd != null) {
                    // read Vm.showPwd.get()
                    vmIsShowPwdGet = ViewDataBinding.safeUnbox(vmIsShowPwd.get());
                }
            }
            if ((dirtyFlags & 0x38000L) != 0) {

                    if (Vm != null) {
                        // read Vm.loginBtnEnable
                        vmLoginBtnEnable = Vm.getLoginBtnEnable();
                    }
                // Slot 15 observer; a null model leaves the login button disabled.
                updateRegistration(15, vmLoginBtnEnable);


                if (vmLoginBtnEnable != null) {
                    // read Vm.loginBtnEnable.get()
                    vmLoginBtnEnableGet = vmLoginBtnEnable.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30100L) != 0) {
            // Text writes go through TextViewBindingAdapter.setText, which skips the call when the
            // text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnChangeLoginType, vmLoginTypeTextGet);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            this.btnLogin.setEnabled(vmLoginBtnEnableGet);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.dtsIns.setVisibility(vmDtsLoginInsVisibleGet);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            this.etPassword.setHint(vmPwdHintTextGet);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            // The adapter applies the length as an input filter on etPassword.
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.etPassword, vmEtPwdLengthGet);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            // etPassword gets its hint, maximum length, text, input type and show-password state
            // from five different bits, so any one of them changing updates only its own aspect.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, vmShowPwdOrCodeTextGet);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            // The argument is the derived loginType == 0 value.
            com.wx.wxzs.bindadapter.CustomBindAdapter.pwdInputType(this.etPassword, vmLoginTypeGetInt0);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            // When both are dirty, as on the first bind or after setVm, this call runs after
            // pwdInputType on the same EditText.
            com.wx.wxzs.bindadapter.CustomBindAdapter.showPwd(this.etPassword, vmIsShowPwdGet);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            // A null phone value, as when the model is null, clears etUsername.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etUsername, vmPhoneGet);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            this.ivClear.setVisibility(vmClearPhoneVisibilityGet);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            this.ivHide.setVisibility(vmPwdVisibilityGet);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            // Visibility ints go straight to setVisibility, so the model must supply View
            // constants.
            this.phoneIns.setVisibility(vmPhoneLoginInsVisibleGet);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            // tvCodeTime takes its enabled state, text and visibility from three separate fields;
            // the writes run in this order when several are dirty.
            this.tvCodeTime.setEnabled(vmGetPhoneCodeBtnEnableGet);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCodeTime, vmGetPhoneCodeBtnTextGet);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            this.tvCodeTime.setVisibility(vmGetPhoneCodeVisibilityGet);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            // This is the last write of the pass; tvTitle, tvWelcome and the other id-only views
            // get no values here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPassword, vmPasswordTitleTextGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Vm.pwdHintText
        flag 1 (0x2L): Vm.dtsLoginInsVisible
        flag 2 (0x4L): Vm.etPwdLength
        flag 3 (0x8L): Vm.pwdVisibility
        flag 4 (0x10L): Vm.passwordTitleText
        flag 5 (0x20L): Vm.getPhoneCodeBtnText
        flag 6 (0x40L): Vm.showPwdOrCodeText
        flag 7 (0x80L): Vm.loginType
        flag 8 (0x100L): Vm.loginTypeText
        flag 9 (0x200L): Vm.clearPhoneVisibility
        flag 10 (0x400L): Vm.getPhoneCodeVisibility
        flag 11 (0x800L): Vm.getPhoneCodeBtnEnable
        flag 12 (0x1000L): Vm.phoneLoginInsVisible
        flag 13 (0x2000L): Vm.phone
        flag 14 (0x4000L): Vm.showPwd
        flag 15 (0x8000L): Vm.loginBtnEnable
        flag 16 (0x10000L): Vm
        flag 17 (0x20000L): null
    flag mapping end*/
}
