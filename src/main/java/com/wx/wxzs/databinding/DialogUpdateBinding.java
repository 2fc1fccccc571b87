/*
 * Gives callers the four text views of the update dialog and offers static factories for
 * R.layout.dialog_update. inflate builds a new tree via ViewDataBinding.inflateInternal, and bind
 * wraps one already inflated. Calls without a component argument use DataBindingUtil's default
 * component and forward to the deprecated overloads. The subclass constructor fills the final
 * fields once.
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
 * Holds one final reference per view with an id in R.layout.dialog_update.
 */
public abstract class DialogUpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnIgnore;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvUpdateDec;

  /**
   * Views arrive as btnIgnore, btnUpdate, tvNewVersion, tvUpdateDec, and the subclass picks slots
   * 4, 3, 1, 2 to match.
   */
  protected DialogUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnIgnore, TextView btnUpdate, TextView tvNewVersion, TextView tvUpdateDec) {
    // The subclass passes a local field count of 0, so the base class observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIgnore = btnIgnore;
    this.btnUpdate = btnUpdate;
    this.tvNewVersion = tvNewVersion;
    this.tvUpdateDec = tvUpdateDec;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the inflated root is neither attached nor given container layout
    // params.
    return ViewDataBinding.<DialogUpdateBinding>inflateInternal(inflater, R.layout.dialog_update, null, false, component);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root, and false still uses root's layout params when root
    // is non-null.
    return ViewDataBinding.<DialogUpdateBinding>inflateInternal(inflater, R.layout.dialog_update, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from dialog_update, since bind selects the binding by layout id.
    return (DialogUpdateBinding)bind(component, view, R.layout.dialog_update);
  }
}
