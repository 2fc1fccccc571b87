/*
 * Base type for the R.layout.activity_error binding. It keeps errorRestart as a final field, set
 * once by the constructor, and offers static factories that either inflate the layout or bind a
 * view that already exists. Each overload without a component fetches DataBindingUtil's default
 * component and delegates to the overload that takes one, and that overload is the one that calls
 * ViewDataBinding.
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
 * Holds one final reference per view with an id in R.layout.activity_error.
 */
public abstract class ActivityErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorRestart;

  protected ActivityErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorRestart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorRestart = errorRestart;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false. The root view comes back unattached, and its
    // XML layout params are not resolved against any parent.
    return ViewDataBinding.<ActivityErrorBinding>inflateInternal(inflater, R.layout.activity_error, null, false, component);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is also added to root. When it is false, a
    // non-null root only supplies layout params.
    return ViewDataBinding.<ActivityErrorBinding>inflateInternal(inflater, R.layout.activity_error, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an R.layout.activity_error inflation. A binding of any
    // other type fails the cast.
    return (ActivityErrorBinding)bind(component, view, R.layout.activity_error);
  }
}
