/*
 * Exposes four views of the help dialog as final fields: three TextViews and the ImageView ivCode.
 * It also offers static inflate and bind factories for R.layout.dialog_mine_help. Each factory
 * without a component argument passes DataBindingUtil.getDefaultComponent() to its deprecated
 * twin. That twin calls inflateInternal or bind on ViewDataBinding, and the concrete subclass
 * supplies the four views through the protected constructor.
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

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.dialog_mine_help.
 */
public abstract class DialogMineHelpBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOpenUrl;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final TextView tvWebUrl;

  /**
   * Views arrive in field order, and the subclass maps its slot numbers onto these parameters.
   */
  protected DialogMineHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnClose, TextView btnOpenUrl, ImageView ivCode, TextView tvWebUrl) {
    // The local field count goes to the base class, and the subclass passes 0 because nothing is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnOpenUrl = btnOpenUrl;
    this.ivCode = ivCode;
    this.tvWebUrl = tvWebUrl;
  }

  @NonNull
  public static DialogMineHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogMineHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, with no parent, so the caller attaches the root itself.
    return ViewDataBinding.<DialogMineHelpBinding>inflateInternal(inflater, R.layout.dialog_mine_help, null, false, component);
  }

  @NonNull
  public static DialogMineHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was set through DataBindingUtil, and null if
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogMineHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMineHelpBinding>inflateInternal(inflater, R.layout.dialog_mine_help, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMineHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogMineHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from dialog_mine_help, since bind picks the binding by that
    // layout id.
    return (DialogMineHelpBinding)bind(component, view, R.layout.dialog_mine_help);
  }
}
