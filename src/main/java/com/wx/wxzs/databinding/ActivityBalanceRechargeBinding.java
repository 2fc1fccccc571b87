/*
 * A typed view holder for R.layout.activity_balance_recharge, exposing its four views with ids,
 * including the RecyclerView rvMoney, as public final fields set by the protected constructor.
 * inflate creates the views and the binding together from the layout, and bind wraps a view
 * already inflated from it. The overloads without a component forward DataBindingUtil's default
 * component.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.activity_balance_recharge.
 */
public abstract class ActivityBalanceRechargeBinding extends ViewDataBinding {
  /**
   * Set once by the constructor; each field keeps its view's own type, so callers get an
   * ImageView, TextViews and a RecyclerView without casts.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final RecyclerView rvMoney;

  @NonNull
  public final TextView tvBalance;

  /**
   * Called by ActivityBalanceRechargeBindingImpl with the views found by id, and a local field
   * count of 0.
   */
  protected ActivityBalanceRechargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView btnRecharge, RecyclerView rvMoney,
      TextView tvBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnRecharge = btnRecharge;
    this.rvMoney = rvMoney;
    this.tvBalance = tvBalance;
  }

  @NonNull
  public static ActivityBalanceRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller places the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityBalanceRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBalanceRechargeBinding>inflateInternal(inflater, R.layout.activity_balance_recharge, null, false, component);
  }

  @NonNull
  public static ActivityBalanceRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, attachToRoot decides whether the inflated root is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityBalanceRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBalanceRechargeBinding>inflateInternal(inflater, R.layout.activity_balance_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBalanceRechargeBinding bind(@NonNull View view) {
    // The view must come from activity_balance_recharge for the cast in the component overload to
    // hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityBalanceRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBalanceRechargeBinding)bind(component, view, R.layout.activity_balance_recharge);
  }
}
