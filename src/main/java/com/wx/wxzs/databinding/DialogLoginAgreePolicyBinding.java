/*
 * Gives callers typed access to the three text views of the login agreement dialog, plus static
 * factories that create the binding. The inflate overloads build a new tree from
 * R.layout.dialog_login_agree_policy through ViewDataBinding.inflateInternal. bind wraps a tree
 * that was already inflated from that layout. The overloads without a component argument fill in
 * DataBindingUtil's default component and delegate to the deprecated ones. The subclass
 * constructor supplies the views once, and the final fields never change after that.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.dialog_login_agree_policy.
 */
public abstract class DialogLoginAgreePolicyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserPolicy;

  protected DialogLoginAgreePolicyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvAgree, TextView tvPrivacyPolicy, TextView tvUserPolicy) {
    // A local field count of 0, which the subclass passes, means the base class tracks no
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgree = tvAgree;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserPolicy = tvUserPolicy;
  }

  @NonNull
  public static DialogLoginAgreePolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogLoginAgreePolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new root is returned detached and the caller
    // must add it to a window or view group.
    return ViewDataBinding.<DialogLoginAgreePolicyBinding>inflateInternal(inflater, R.layout.dialog_login_agree_policy, null, false, component);
  }

  @NonNull
  public static DialogLoginAgreePolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogLoginAgreePolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it supplies layout params for the inflated root, and attachToRoot true
    // also adds the tree to root.
    return ViewDataBinding.<DialogLoginAgreePolicyBinding>inflateInternal(inflater, R.layout.dialog_login_agree_policy, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginAgreePolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogLoginAgreePolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to be the root of a tree inflated from this layout, because the layout id decides
    // which binding is produced.
    return (DialogLoginAgreePolicyBinding)bind(component, view, R.layout.dialog_login_agree_policy);
  }
}
