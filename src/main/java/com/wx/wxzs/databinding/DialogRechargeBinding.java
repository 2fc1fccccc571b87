/*
 * Holds the three text views of the recharge dialog and offers static factories for
 * R.layout.dialog_recharge. inflate builds a fresh tree through ViewDataBinding.inflateInternal,
 * and bind wraps a tree inflated earlier. The overloads without a component argument take
 * DataBindingUtil's default component and delegate to the deprecated ones. The subclass
 * constructor assigns the views once, and they stay fixed.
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
 * Holds one final reference per view with an id in R.layout.dialog_recharge.
 */
public abstract class DialogRechargeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final TextView tvRechargeMoney;

  /**
   * Arguments arrive as btnClose, btnSure, tvRechargeMoney, and the subclass reverses its slot
   * order to match.
   */
  protected DialogRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnClose, TextView btnSure, TextView tvRechargeMoney) {
    // The subclass passes 0 here because the layout has no observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSure = btnSure;
    this.tvRechargeMoney = tvRechargeMoney;
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root comes back unattached for the caller to place.
    return ViewDataBinding.<DialogRechargeBinding>inflateInternal(inflater, R.layout.dialog_recharge, null, false, component);
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout params for the inflated root, and attachToRoot decides
    // whether the tree is also added to it.
    return ViewDataBinding.<DialogRechargeBinding>inflateInternal(inflater, R.layout.dialog_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a dialog_recharge tree, since the layout id chooses the binding
    // type.
    return (DialogRechargeBinding)bind(component, view, R.layout.dialog_recharge);
  }
}
