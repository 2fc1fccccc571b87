/*
 * Base type for the R.layout.activity_renewal_pay binding. Twelve final fields, assigned once in
 * the constructor, hold btnBack (an ImageView), three CheckBoxes (btnProtocolCheck, ivBalanceCheck
 * and ivZfbCheck) and eight TextViews. Static inflate and bind overloads without a component
 * supply DataBindingUtil's default component and delegate to the deprecated overloads, which call
 * ViewDataBinding.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.activity_renewal_pay.
 */
public abstract class ActivityRenewalPayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnEquipmentPurchase;

  @NonNull
  public final TextView btnPay;

  /**
   * This is a CheckBox despite the btn prefix, and ivBalanceCheck and ivZfbCheck below are
   * CheckBoxes despite the iv prefix. Code that reads these fields works with CheckBox.
   */
  @NonNull
  public final CheckBox btnProtocolCheck;

  @NonNull
  public final TextView btnTechnicalService;

  @NonNull
  public final CheckBox ivBalanceCheck;

  @NonNull
  public final CheckBox ivZfbCheck;

  @NonNull
  public final TextView tvAmountPayable;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvOrderTotal;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSign;

  /**
   * Parameters come in alphabetical order of field name, not slot order.
   * ActivityRenewalPayBindingImpl therefore passes slots 1, 10, 12, 9, 11, 7, 8, 4, 6, 3, 2 and 5
   * to match.
   */
  protected ActivityRenewalPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, TextView btnEquipmentPurchase, TextView btnPay, CheckBox btnProtocolCheck,
      TextView btnTechnicalService, CheckBox ivBalanceCheck, CheckBox ivZfbCheck,
      TextView tvAmountPayable, TextView tvBalance, TextView tvOrderTotal, TextView tvPrice,
      TextView tvSign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnEquipmentPurchase = btnEquipmentPurchase;
    this.btnPay = btnPay;
    this.btnProtocolCheck = btnProtocolCheck;
    this.btnTechnicalService = btnTechnicalService;
    this.ivBalanceCheck = ivBalanceCheck;
    this.ivZfbCheck = ivZfbCheck;
    this.tvAmountPayable = tvAmountPayable;
    this.tvBalance = tvBalance;
    this.tvOrderTotal = tvOrderTotal;
    this.tvPrice = tvPrice;
    this.tvSign = tvSign;
  }

  @NonNull
  public static ActivityRenewalPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityRenewalPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root comes back unattached, and its XML layout
    // params are not resolved.
    return ViewDataBinding.<ActivityRenewalPayBinding>inflateInternal(inflater, R.layout.activity_renewal_pay, null, false, component);
  }

  @NonNull
  public static ActivityRenewalPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityRenewalPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout params. With true,
    // the inflated view is also added to it.
    return ViewDataBinding.<ActivityRenewalPayBinding>inflateInternal(inflater, R.layout.activity_renewal_pay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRenewalPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityRenewalPayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an R.layout.activity_renewal_pay inflation.
    return (ActivityRenewalPayBinding)bind(component, view, R.layout.activity_renewal_pay);
  }
}
