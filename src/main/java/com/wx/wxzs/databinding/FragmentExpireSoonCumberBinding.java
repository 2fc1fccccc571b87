/*
 * Abstract binding for R.layout.fragment_expire_soon_cumber that exposes the layout's two
 * RecyclerViews and its SmartRefreshLayout as final fields, set once by the subclass constructor.
 * Every inflate overload leads to ViewDataBinding.inflateInternal with this layout id, and both
 * bind overloads lead to ViewDataBinding.bind. The one-argument forms only add
 * DataBindingUtil.getDefaultComponent(), which is null unless a default component was set.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.fragment_expire_soon_cumber.
 */
public abstract class FragmentExpireSoonCumberBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCNumber;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final SmartRefreshLayout srl;

  /**
   * The field count is passed straight to ViewDataBinding, and the views arrive already cast by
   * the subclass.
   */
  protected FragmentExpireSoonCumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvCNumber, RecyclerView rvType, SmartRefreshLayout srl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCNumber = rvCNumber;
    this.rvType = rvType;
    this.srl = srl;
  }

  @NonNull
  public static FragmentExpireSoonCumberBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and attachToRoot false, so the layout root gets no LayoutParams
    // from a container and the caller must add binding.getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentExpireSoonCumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentExpireSoonCumberBinding>inflateInternal(inflater, R.layout.fragment_expire_soon_cumber, null, false, component);
  }

  @NonNull
  public static FragmentExpireSoonCumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // LayoutParams.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentExpireSoonCumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentExpireSoonCumberBinding>inflateInternal(inflater, R.layout.fragment_expire_soon_cumber, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExpireSoonCumberBinding bind(@NonNull View view) {
    // The view is expected to be the root of this layout, since the lookup goes by
    // R.layout.fragment_expire_soon_cumber.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentExpireSoonCumberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentExpireSoonCumberBinding)bind(component, view, R.layout.fragment_expire_soon_cumber);
  }
}
