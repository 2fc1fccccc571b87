/*
 * Gives typed access to the four views of R.layout.view_app_title_bar and creates the binding
 * either by inflating that layout or by attaching to a view already inflated from it. Each inflate
 * or bind call that takes no component fills in DataBindingUtil.getDefaultComponent() and forwards
 * to the overload that does take one, which hands the layout id to ViewDataBinding.
 * ViewAppTitleBarBindingImpl supplies the view references through the protected constructor, so
 * the fields are set once and never change.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.view_app_title_bar.
 */
public abstract class ViewAppTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final TextView tvRight;

  /**
   * Only subclasses call this. toolbar is the layout's root view, and _localFieldCount is how many
   * observable fields the binding watches.
   */
  protected ViewAppTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, RelativeLayout toolbar, TextView tvMid, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.toolbar = toolbar;
    this.tvMid = tvMid;
    this.tvRight = tvRight;
  }

  @NonNull
  public static ViewAppTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ViewAppTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated title bar comes back unattached, so the caller must add
    // binding.getRoot() to a container itself.
    return ViewDataBinding.<ViewAppTitleBarBinding>inflateInternal(inflater, R.layout.view_app_title_bar, null, false, component);
  }

  @NonNull
  public static ViewAppTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ViewAppTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the title bar is added to root while it is inflated, so the caller
    // must not add it again.
    return ViewDataBinding.<ViewAppTitleBarBinding>inflateInternal(inflater, R.layout.view_app_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewAppTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ViewAppTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a view_app_title_bar layout, because the layout
    // id decides which binding class is built.
    return (ViewAppTitleBarBinding)bind(component, view, R.layout.view_app_title_bar);
  }
}
