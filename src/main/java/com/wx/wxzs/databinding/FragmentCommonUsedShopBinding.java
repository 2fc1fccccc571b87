/*
 * Gives typed access to the two views of the fragment_common_used_shop layout: the RecyclerView
 * shopRv and the SmartRefreshLayout srl. An instance comes from inflate, which builds the tree
 * from the layout, or from bind, which wraps a tree that already exists. The short overloads add
 * DataBindingUtil.getDefaultComponent() and forward, so every call reaches the ViewDataBinding
 * base class with R.layout.fragment_common_used_shop. The two fields are fixed at construction.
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
 * Holds one final reference per view with an id in R.layout.fragment_common_used_shop.
 */
public abstract class FragmentCommonUsedShopBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView shopRv;

  @NonNull
  public final SmartRefreshLayout srl;

  /**
   * Receives the views found by the subclass in the order shopRv, srl; _localFieldCount is the
   * observed-field count kept by the base class.
   */
  protected FragmentCommonUsedShopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView shopRv, SmartRefreshLayout srl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shopRv = shopRv;
    this.srl = srl;
  }

  @NonNull
  public static FragmentCommonUsedShopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is unattached and the caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCommonUsedShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, as in the one-argument form.
    return ViewDataBinding.<FragmentCommonUsedShopBinding>inflateInternal(inflater, R.layout.fragment_common_used_shop, null, false, component);
  }

  @NonNull
  public static FragmentCommonUsedShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, layout params come from the parent but the view is not
    // added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCommonUsedShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The shared end point of all inflate calls; the layout id picks what the base class inflates
    // and maps.
    return ViewDataBinding.<FragmentCommonUsedShopBinding>inflateInternal(inflater, R.layout.fragment_common_used_shop, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonUsedShopBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_common_used_shop, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCommonUsedShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding for this layout id being a subclass of this type.
    return (FragmentCommonUsedShopBinding)bind(component, view, R.layout.fragment_common_used_shop);
  }
}
