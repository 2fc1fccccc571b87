/*
 * Base type for the R.layout.base_activity_layout binding. It exposes baseContainer (a
 * FrameLayout) and titleBar (an AppTitleBarLayout) as final fields, set once in the constructor.
 * Each static inflate and bind overload without a component fills in DataBindingUtil's default
 * component and delegates to the deprecated overload that calls ViewDataBinding.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;
import com.wx.wxzs.widget.AppTitleBarLayout;

/**
 * Holds one final reference per view with an id in R.layout.base_activity_layout.
 */
public abstract class BaseActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout baseContainer;

  @NonNull
  public final AppTitleBarLayout titleBar;

  /**
   * Parameters are in alphabetical field order, so a subclass passes the FrameLayout first and the
   * AppTitleBarLayout second.
   */
  protected BaseActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout baseContainer, AppTitleBarLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseContainer = baseContainer;
    this.titleBar = titleBar;
  }

  @NonNull
  public static BaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static BaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root comes back unattached, and its XML layout
    // params are not resolved.
    return ViewDataBinding.<BaseActivityLayoutBinding>inflateInternal(inflater, R.layout.base_activity_layout, null, false, component);
  }

  @NonNull
  public static BaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static BaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root. False only borrows its layout params.
    return ViewDataBinding.<BaseActivityLayoutBinding>inflateInternal(inflater, R.layout.base_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BaseActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static BaseActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an R.layout.base_activity_layout inflation.
    return (BaseActivityLayoutBinding)bind(component, view, R.layout.base_activity_layout);
  }
}
