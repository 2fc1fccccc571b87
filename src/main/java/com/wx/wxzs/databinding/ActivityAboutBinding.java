/*
 * A typed view holder for R.layout.activity_about. The static inflate methods create the views and
 * the binding together, and bind wraps a view that is already inflated. The overloads without a
 * component forward DataBindingUtil's default component. ActivityAboutBindingImpl passes the views
 * found by id into the protected constructor, which stores them in the public final fields.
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
 * Holds one final reference per view with an id in R.layout.activity_about.
 */
public abstract class ActivityAboutBinding extends ViewDataBinding {
  /**
   * Five TextViews, set once at construction and never reassigned.
   */
  @NonNull
  public final TextView btnIcp;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnService;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final TextView tvVersion;

  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnIcp, TextView btnPrivacyPolicy, TextView btnService, TextView btnUpdate,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIcp = btnIcp;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnService = btnService;
    this.btnUpdate = btnUpdate;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller adds the binding's root view to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout params come from root; the views are added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View view) {
    // For a view already inflated from activity_about; the cast in the two-argument bind relies on
    // that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
