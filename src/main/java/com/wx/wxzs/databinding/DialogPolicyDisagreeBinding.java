/*
 * Holds the three text views of the policy-disagree dialog and offers static factories for
 * R.layout.dialog_policy_disagree. inflate creates the view tree and bind wraps an existing one.
 * The variants without a component argument add DataBindingUtil's default component and forward to
 * the deprecated variants, which call into ViewDataBinding. The subclass fills the final fields
 * once through the protected constructor.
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
 * Holds one final reference per view with an id in R.layout.dialog_policy_disagree.
 */
public abstract class DialogPolicyDisagreeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLookPolicy;

  @NonNull
  public final TextView tvStillDisagree;

  /**
   * Parameters follow field order, tvContent first, and the subclass casts its slots into this
   * order.
   */
  protected DialogPolicyDisagreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, TextView tvLookPolicy, TextView tvStillDisagree) {
    // The subclass passes a local field count of 0, so no observable field is ever registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvLookPolicy = tvLookPolicy;
    this.tvStillDisagree = tvStillDisagree;
  }

  @NonNull
  public static DialogPolicyDisagreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogPolicyDisagreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root has no layout params from a container and is not
    // attached.
    return ViewDataBinding.<DialogPolicyDisagreeBinding>inflateInternal(inflater, R.layout.dialog_policy_disagree, null, false, component);
  }

  @NonNull
  public static DialogPolicyDisagreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogPolicyDisagreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root, and false only borrows root's layout params.
    return ViewDataBinding.<DialogPolicyDisagreeBinding>inflateInternal(inflater, R.layout.dialog_policy_disagree, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPolicyDisagreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogPolicyDisagreeBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from dialog_policy_disagree yields this type, since bind selects by
    // layout id.
    return (DialogPolicyDisagreeBinding)bind(component, view, R.layout.dialog_policy_disagree);
  }
}
