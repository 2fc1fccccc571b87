/*
 * Gives typed access to the progress bar, progress text and title text of the download dialog
 * layout. Instances come from inflate, which inflates R.layout.dialog_download, or from bind on an
 * existing view. The short overloads add DataBindingUtil's default component and forward to the
 * deprecated forms, which call ViewDataBinding. Updating the bar or texts is left to the holder of
 * the binding.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.dialog_download.
 */
public abstract class DialogDownloadBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  /**
   * The concrete subclass must pass progressBar, tvProgress and tvTitle in this order, or fields
   * will point at the wrong views.
   */
  protected DialogDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView tvProgress, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the global default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is unattached.
    return ViewDataBinding.<DialogDownloadBinding>inflateInternal(inflater, R.layout.dialog_download, null, false, component);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; parent and attach flag pass through.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated views join root during inflation.
    return ViewDataBinding.<DialogDownloadBinding>inflateInternal(inflater, R.layout.dialog_download, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View view) {
    // Wraps views already inflated from this layout instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogDownloadBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding what to build; the cast holds only for views from
    // dialog_download.
    return (DialogDownloadBinding)bind(component, view, R.layout.dialog_download);
  }
}
