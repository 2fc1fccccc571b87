/*
 * Gives typed access to the three views of the fragment_all_cunmber layout: two RecyclerViews and
 * a SmartRefreshLayout. A caller gets an instance from inflate, which builds the view tree from
 * the layout, or from bind, which wraps a tree that already exists. The one-argument and
 * three-argument forms supply DataBindingUtil.getDefaultComponent() and forward to the forms that
 * take a component, so every path ends in the ViewDataBinding base class with
 * R.layout.fragment_all_cunmber. The view fields are set once in the constructor and never
 * reassigned, so callers may keep them for the life of the binding.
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
 * Holds one final reference per view with an id in R.layout.fragment_all_cunmber.
 */
public abstract class FragmentAllCunmberBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCNumber;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final SmartRefreshLayout srl;

  /**
   * Receives the views already found by the subclass, in the order rvCNumber, rvType, srl;
   * _localFieldCount is the number of observed fields the base class tracks.
   */
  protected FragmentAllCunmberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCNumber, RecyclerView rvType, SmartRefreshLayout srl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCNumber = rvCNumber;
    this.rvType = rvType;
    this.srl = srl;
  }

  @NonNull
  public static FragmentAllCunmberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is left unattached and the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentAllCunmberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, the same result as the one-argument form.
    return ViewDataBinding.<FragmentAllCunmberBinding>inflateInternal(inflater, R.layout.fragment_all_cunmber, null, false, component);
  }

  @NonNull
  public static FragmentAllCunmberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the root's layout params are resolved against
    // that parent but the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentAllCunmberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path meets here; the layout id tells the base class which layout to inflate
    // and map.
    return ViewDataBinding.<FragmentAllCunmberBinding>inflateInternal(inflater, R.layout.fragment_all_cunmber, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllCunmberBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentAllCunmberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding built for this layout id being a subclass of this type.
    return (FragmentAllCunmberBinding)bind(component, view, R.layout.fragment_all_cunmber);
  }
}
