/*
 * Gives typed access to the cancel button, login button and tip text of the
 * account-being-cancelled dialog layout. Callers get an instance from an inflate overload, which
 * inflates R.layout.dialog_account_being_cancelled, or from bind, which wraps a view already
 * inflated from it. Each overload without a component argument passes DataBindingUtil's default
 * component to its deprecated twin, and that twin does the work through ViewDataBinding. The three
 * view fields are set once by the constructor and never reassigned.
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
 * Holds one final reference per view with an id in R.layout.dialog_account_being_cancelled.
 */
public abstract class DialogAccountBeingCancelledBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView tvTip;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the subclass in this package
   * passes 0, as the layout observes nothing.
   */
  protected DialogAccountBeingCancelledBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnLogin, TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.tvTip = tvTip;
  }

  @NonNull
  public static DialogAccountBeingCancelledBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is whatever was set globally through DataBindingUtil and may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogAccountBeingCancelledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, so the caller must add it to
    // a window or dialog itself.
    return ViewDataBinding.<DialogAccountBeingCancelledBinding>inflateInternal(inflater, R.layout.dialog_account_being_cancelled, null, false, component);
  }

  @NonNull
  public static DialogAccountBeingCancelledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same path as the single-argument overload, but lets the caller supply a parent for layout
    // params and choose whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogAccountBeingCancelledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is not null, the inflated views are added to root during
    // inflation.
    return ViewDataBinding.<DialogAccountBeingCancelledBinding>inflateInternal(inflater, R.layout.dialog_account_being_cancelled, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountBeingCancelledBinding bind(@NonNull View view) {
    // For a view that was already inflated, such as one created by a dialog, rather than inflating
    // a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogAccountBeingCancelledBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for view; view must come
    // from dialog_account_being_cancelled for the cast to hold.
    return (DialogAccountBeingCancelledBinding)bind(component, view, R.layout.dialog_account_being_cancelled);
  }
}
