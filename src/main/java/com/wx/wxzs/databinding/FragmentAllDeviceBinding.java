/*
 * Gives typed access to the three views of the fragment_all_device layout: the RecyclerViews
 * rvDevice and rvType and the SmartRefreshLayout srl. An instance comes from inflate, which builds
 * the tree from the layout, or from bind, which wraps a tree built elsewhere. The short overloads
 * add DataBindingUtil.getDefaultComponent() and forward, so every path reaches the ViewDataBinding
 * base class with R.layout.fragment_all_device. The fields are assigned once in the constructor
 * and never change.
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
 * Holds one final reference per view with an id in R.layout.fragment_all_device.
 */
public abstract class FragmentAllDeviceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final SmartRefreshLayout srl;

  /**
   * Receives views already located by the subclass, in the order rvDevice, rvType, srl;
   * _localFieldCount is how many observed fields the base class tracks.
   */
  protected FragmentAllDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDevice, RecyclerView rvType, SmartRefreshLayout srl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDevice = rvDevice;
    this.rvType = rvType;
    this.srl = srl;
  }

  @NonNull
  public static FragmentAllDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached and the caller adds it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentAllDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false, equal to the one-argument form.
    return ViewDataBinding.<FragmentAllDeviceBinding>inflateInternal(inflater, R.layout.fragment_all_device, null, false, component);
  }

  @NonNull
  public static FragmentAllDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, layout params are taken from the parent while adding
    // the view is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentAllDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads converge here; the layout id selects what the base class inflates and
    // maps.
    return ViewDataBinding.<FragmentAllDeviceBinding>inflateInternal(inflater, R.layout.fragment_all_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllDeviceBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_all_device, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentAllDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding produced for this layout id being a subclass of this type.
    return (FragmentAllDeviceBinding)bind(component, view, R.layout.fragment_all_device);
  }
}
