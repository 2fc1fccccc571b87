/*
 * Gives typed access to the agree, content and disagree views of the privacy-policy dialog layout.
 * Instances come from the inflate overloads, which inflate R.layout.dialog_app_privacy_policy, or
 * from bind, which wraps an already inflated view. Overloads without a component fall back to
 * DataBindingUtil's default component and delegate to their deprecated twins, which call into
 * ViewDataBinding. The constructor assigns the three final fields once.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.dialog_app_privacy_policy.
 */
public abstract class DialogAppPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDisagree;

  /**
   * The parameter order here fixes the order in which the concrete subclass must pass the mapped
   * views.
   */
  protected DialogAppPrivacyPolicyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvAgree, TextView tvContent, TextView tvDisagree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgree = tvAgree;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
  }

  @NonNull
  public static DialogAppPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the globally set default component, which is null unless one was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogAppPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned unattached and the caller adds it to its
    // container.
    return ViewDataBinding.<DialogAppPrivacyPolicyBinding>inflateInternal(inflater, R.layout.dialog_app_privacy_policy, null, false, component);
  }

  @NonNull
  public static DialogAppPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller pass a parent for layout params and decide whether the inflated root joins
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogAppPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is not null, the inflated views go into root as part of
    // inflation.
    return ViewDataBinding.<DialogAppPrivacyPolicyBinding>inflateInternal(inflater, R.layout.dialog_app_privacy_policy, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAppPrivacyPolicyBinding bind(@NonNull View view) {
    // Wraps views that already exist instead of inflating a second copy of the layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogAppPrivacyPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so ViewDataBinding builds the matching binding; the cast holds only
    // for a view from dialog_app_privacy_policy.
    return (DialogAppPrivacyPolicyBinding)bind(component, view, R.layout.dialog_app_privacy_policy);
  }
}
