/*
 * Abstract binding for R.layout.fragment_shop that exposes an EditText, a LinearLayout, a
 * TextView, a TabLayout and a ViewPager2 as final fields, assigned once by the protected
 * constructor. Each inflate overload ends in ViewDataBinding.inflateInternal and each bind
 * overload in ViewDataBinding.bind, with R.layout.fragment_shop. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.fragment_shop.
 */
public abstract class FragmentShopBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout selectGroupLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The field count goes to ViewDataBinding, and the five views are stored exactly as given, in
   * alphabetical parameter order.
   */
  protected FragmentShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, LinearLayout selectGroupLayout, TabLayout tabLayout, TextView tvGroupName,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.selectGroupLayout = selectGroupLayout;
    this.tabLayout = tabLayout;
    this.tvGroupName = tvGroupName;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so layout_* attributes on the layout root are ignored and
    // the caller must add the root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShopBinding>inflateInternal(inflater, R.layout.fragment_shop, null, false, component);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies LayoutParams and the caller attaches the view;
    // true adds it to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShopBinding>inflateInternal(inflater, R.layout.fragment_shop, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_shop; the returned binding is resolved by that
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null, and it is passed through to ViewDataBinding.bind unchanged.
    return (FragmentShopBinding)bind(component, view, R.layout.fragment_shop);
  }
}
