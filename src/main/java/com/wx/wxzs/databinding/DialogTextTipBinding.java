/*
 * Gives callers the four text views of the tip dialog and offers static factories for
 * R.layout.dialog_text_tip. inflate creates the tree through ViewDataBinding.inflateInternal, and
 * bind wraps an existing one. The overloads without a component argument fetch DataBindingUtil's
 * default component and forward to the deprecated overloads. The fields are set once by the
 * subclass constructor and never reassigned.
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
 * Holds one final reference per view with an id in R.layout.dialog_text_tip.
 */
public abstract class DialogTextTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipTitle;

  /**
   * Parameter order is tvCancel, tvConfirm, tvTipContent, tvTipTitle, which the subclass matches
   * by picking slots 3, 4, 2, 1.
   */
  protected DialogTextTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvConfirm, TextView tvTipContent, TextView tvTipTitle) {
    // A local field count of 0 comes from the subclass, so nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
  }

  @NonNull
  public static DialogTextTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogTextTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root because the parent is null and attachToRoot is false.
    return ViewDataBinding.<DialogTextTipBinding>inflateInternal(inflater, R.layout.dialog_text_tip, null, false, component);
  }

  @NonNull
  public static DialogTextTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogTextTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends layout params to the inflated root, and attachToRoot true also attaches the tree.
    return ViewDataBinding.<DialogTextTipBinding>inflateInternal(inflater, R.layout.dialog_text_tip, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTextTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogTextTipBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from dialog_text_tip, because the layout id selects the
    // binding.
    return (DialogTextTipBinding)bind(component, view, R.layout.dialog_text_tip);
  }
}
