/*
 * Base type for the R.layout.activity_main binding. Seven final view fields, assigned once in the
 * constructor, give typed access to flContent, the BlurLayout, ssl and the four tob views. The
 * static inflate and bind overloads without a component fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads, which are the only ones that call
 * ViewDataBinding.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;
import com.wx.wxzs.widget.SingleSelectLayout;
import io.alterac.blurkit.BlurLayout;

/**
 * Holds one final reference per view with an id in R.layout.activity_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BlurLayout blurLayout;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final SingleSelectLayout ssl;

  @NonNull
  public final TextView tobDevice;

  @NonNull
  public final TextView tobHome;

  @NonNull
  public final TextView tobMine;

  @NonNull
  public final TextView tobYunhao;

  /**
   * Parameters are in alphabetical field order. The Impl constructor must pass its array slots in
   * exactly this order, so slot 5 (tob_device) arrives fourth, as tobDevice.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlurLayout blurLayout, FrameLayout flContent, SingleSelectLayout ssl, TextView tobDevice,
      TextView tobHome, TextView tobMine, TextView tobYunhao) {
    // _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.blurLayout = blurLayout;
    this.flContent = flContent;
    this.ssl = ssl;
    this.tobDevice = tobDevice;
    this.tobHome = tobHome;
    this.tobMine = tobMine;
    this.tobYunhao = tobYunhao;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is attached to nothing
    // and its XML layout params are not resolved.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root. With false, a non-null root only
    // supplies layout params.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an R.layout.activity_main inflation.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
