/*
 * Abstract binding for R.layout.fragment_sms_record that holds two RecyclerViews, rvSMS and
 * rvType, and a SmartRefreshLayout, srl, as final fields set by the protected constructor. The
 * inflate and bind overloads all route to ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout id. The ones without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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
 * Holds one final reference per view with an id in R.layout.fragment_sms_record.
 */
public abstract class FragmentSmsRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSMS;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final SmartRefreshLayout srl;

  /**
   * rvSMS and rvType share a type, so swapping them at the call site compiles but wires the wrong
   * RecyclerViews.
   */
  protected FragmentSmsRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSMS, RecyclerView rvType, SmartRefreshLayout srl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSMS = rvSMS;
    this.rvType = rvType;
    this.srl = srl;
  }

  @NonNull
  public static FragmentSmsRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflate(inflater, null, false) with the default component, so nothing
    // is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSmsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSmsRecordBinding>inflateInternal(inflater, R.layout.fragment_sms_record, null, false, component);
  }

  @NonNull
  public static FragmentSmsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSmsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight to the inflation, so true adds the new view to root.
    return ViewDataBinding.<FragmentSmsRecordBinding>inflateInternal(inflater, R.layout.fragment_sms_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSmsRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSmsRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of fragment_sms_record, and the result is cast to this class.
    return (FragmentSmsRecordBinding)bind(component, view, R.layout.fragment_sms_record);
  }
}
