/*
 * Abstract binding for R.layout.fragment_mine that exposes ten views, eight TextViews and two
 * ImageViews, as final fields. The protected constructor assigns them once, in alphabetical
 * parameter order. The inflate overloads lead to ViewDataBinding.inflateInternal and the bind
 * overloads to ViewDataBinding.bind, each with R.layout.fragment_mine. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), which is null unless one was set.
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
 * Holds one final reference per view with an id in R.layout.fragment_mine.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAbout;

  @NonNull
  public final TextView btnCancelAccount;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnRenewNow;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvAccountBalance;

  @NonNull
  public final TextView tvNikeName;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Parameters run alphabetically by field name, and eight of them share the TextView type, so
   * passing two in swapped order still compiles but wires the wrong views.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAbout, TextView btnCancelAccount, TextView btnHelp, TextView btnLogout,
      TextView btnRenewNow, ImageView ivAvatar, ImageView ivTitle, TextView tvAccountBalance,
      TextView tvNikeName, TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbout = btnAbout;
    this.btnCancelAccount = btnCancelAccount;
    this.btnHelp = btnHelp;
    this.btnLogout = btnLogout;
    this.btnRenewNow = btnRenewNow;
    this.ivAvatar = ivAvatar;
    this.ivTitle = ivTitle;
    this.tvAccountBalance = tvAccountBalance;
    this.tvNikeName = tvNikeName;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the caller must attach binding.getRoot() to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root, when non-null, supplies LayoutParams; attachToRoot decides whether the view is also
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View view) {
    // Binds an already inflated view, which is expected to be the root of fragment_mine because
    // the lookup is by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for R.layout.fragment_mine being a
    // FragmentMineBinding.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
