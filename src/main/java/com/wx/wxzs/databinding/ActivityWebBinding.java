/*
 * Base type for the R.layout.activity_web binding. It exposes the layout's single WebView as a
 * final field set once in the constructor. The static factories either inflate the layout or bind
 * an existing root view, and the overloads without a component fill in DataBindingUtil's default
 * component before delegating.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.activity_web.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the WebView's root returns unattached, and its XML
    // layout params are not resolved.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root. False only borrows root's layout params.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View view) {
    // bind recovers a binding for a view that has already been inflated; it does not inflate
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an R.layout.activity_web inflation.
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
