/*
 * Gives typed access to the close, hibernate, restart and shut-down buttons of the
 * desktop-operation dialog layout. Instances come from inflate, which inflates
 * R.layout.dialog_desktop_operate, or from bind on a view already inflated from it. Each overload
 * without a component supplies DataBindingUtil's default and forwards to a deprecated variant, and
 * that variant calls ViewDataBinding. The four final fields are assigned once and point at the
 * same views for the binding's whole life.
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
 * Holds one final reference per view with an id in R.layout.dialog_desktop_operate.
 */
public abstract class DialogDesktopOperateBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnHibernate;

  @NonNull
  public final TextView btnRestart;

  @NonNull
  public final TextView btnShutDown;

  /**
   * The alphabetical order btnClose, btnHibernate, btnRestart, btnShutDown is what the concrete
   * subclass must follow.
   */
  protected DialogDesktopOperateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnClose, TextView btnHibernate, TextView btnRestart, TextView btnShutDown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnHibernate = btnHibernate;
    this.btnRestart = btnRestart;
    this.btnShutDown = btnShutDown;
  }

  @NonNull
  public static DialogDesktopOperateBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component, which stays null unless set through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogDesktopOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned detached because no parent is given.
    return ViewDataBinding.<DialogDesktopOperateBinding>inflateInternal(inflater, R.layout.dialog_desktop_operate, null, false, component);
  }

  @NonNull
  public static DialogDesktopOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogDesktopOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is not null, the four buttons' layout ends up inside
    // root.
    return ViewDataBinding.<DialogDesktopOperateBinding>inflateInternal(inflater, R.layout.dialog_desktop_operate, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDesktopOperateBinding bind(@NonNull View view) {
    // Binds to an already inflated view tree rather than inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogDesktopOperateBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id drives which binding is built; the cast relies on view coming from
    // dialog_desktop_operate.
    return (DialogDesktopOperateBinding)bind(component, view, R.layout.dialog_desktop_operate);
  }
}
