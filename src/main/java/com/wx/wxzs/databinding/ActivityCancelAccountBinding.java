/*
 * A typed view holder for R.layout.activity_cancel_account with seventeen views that have ids: btn
 * views, two EditTexts, three numbered step ImageViews, three numbered step content LinearLayouts
 * and several TextViews. The protected constructor stores each view in a public final field.
 * inflate builds the views and the binding from the layout, and bind wraps a view that is already
 * inflated. The overloads without a component forward DataBindingUtil's default component.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.activity_cancel_account.
 */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  /**
   * btnBack is an ImageView and btnCheck a CheckBox, while the other btn fields are TextViews;
   * callers get each view under its declared type.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancelAgreement;

  @NonNull
  public final CheckBox btnCheck;

  @NonNull
  public final TextView btnNextStep;

  /**
   * Typed as EditText, so callers can read or set the input text directly.
   */
  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etCode;

  /**
   * Numbered 1 to 3, as are the llStep content layouts below.
   */
  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final LinearLayout llStep1Content;

  @NonNull
  public final LinearLayout llStep2Content;

  @NonNull
  public final LinearLayout llStep3Content;

  @NonNull
  public final TextView tvAccountInfo;

  @NonNull
  public final TextView tvClearData;

  @NonNull
  public final TextView tvCodeTime;

  @NonNull
  public final TextView tvNoticeThing;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * The parameters follow the field order, which is alphabetical by name. Callers must pass the
   * views in exactly this order: most share a type, so a swap would still compile.
   */
  protected ActivityCancelAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView btnCancelAgreement, CheckBox btnCheck,
      TextView btnNextStep, EditText etAccount, EditText etCode, ImageView ivStep1,
      ImageView ivStep2, ImageView ivStep3, LinearLayout llStep1Content,
      LinearLayout llStep2Content, LinearLayout llStep3Content, TextView tvAccountInfo,
      TextView tvClearData, TextView tvCodeTime, TextView tvNoticeThing, TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnCancelAgreement = btnCancelAgreement;
    this.btnCheck = btnCheck;
    this.btnNextStep = btnNextStep;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.llStep1Content = llStep1Content;
    this.llStep2Content = llStep2Content;
    this.llStep3Content = llStep3Content;
    this.tvAccountInfo = tvAccountInfo;
    this.tvClearData = tvClearData;
    this.tvCodeTime = tvCodeTime;
    this.tvNoticeThing = tvNoticeThing;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, null, false, component);
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses root for the layout params and attaches to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCancelAccountBinding bind(@NonNull View view) {
    // For a view already inflated from activity_cancel_account, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityCancelAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through ViewDataBinding's bind with the layout id, then casts the result to this type.
    return (ActivityCancelAccountBinding)bind(component, view, R.layout.activity_cancel_account);
  }
}
