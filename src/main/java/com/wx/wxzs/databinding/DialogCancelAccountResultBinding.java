/*
 * Gives typed access to the confirm button and tip text of the account-cancellation result dialog
 * layout. Callers obtain it through inflate, which inflates R.layout.dialog_cancel_account_result,
 * or through bind on an existing view. The short overloads add DataBindingUtil's default component
 * and forward to the deprecated variants, and those variants hand off to ViewDataBinding. The
 * constructor sets both final view fields once.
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
 * Holds one final reference per view with an id in R.layout.dialog_cancel_account_result.
 */
public abstract class DialogCancelAccountResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSure;

  @NonNull
  public final TextView tvTip;

  /**
   * The order btnSure, tvTip here is the order the concrete subclass must follow when passing
   * mapped views.
   */
  protected DialogCancelAccountResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSure, TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.tvTip = tvTip;
  }

  @NonNull
  public static DialogCancelAccountResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the globally registered default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogCancelAccountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back with no parent and must be attached by the caller.
    return ViewDataBinding.<DialogCancelAccountResultBinding>inflateInternal(inflater, R.layout.dialog_cancel_account_result, null, false, component);
  }

  @NonNull
  public static DialogCancelAccountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds a parent for layout params and an attach choice, then defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogCancelAccountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated views are attached to root during
    // inflation.
    return ViewDataBinding.<DialogCancelAccountResultBinding>inflateInternal(inflater, R.layout.dialog_cancel_account_result, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCancelAccountResultBinding bind(@NonNull View view) {
    // Binds to a view that was inflated elsewhere rather than creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogCancelAccountResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding type; a view from another layout makes this cast unsound.
    return (DialogCancelAccountResultBinding)bind(component, view, R.layout.dialog_cancel_account_result);
  }
}
