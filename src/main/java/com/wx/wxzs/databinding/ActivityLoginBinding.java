/*
 * Gives typed access to the views of the activity_login layout and to the bindable LoginViewModel
 * variable, and provides static factories that create the binding. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_login,
 * and that call constructs the concrete subclass. The subclass implements setVm and pushes
 * view-model values into these views. Callers inflate or bind first and then call setVm to supply
 * data; until then getVm returns null.
 */
package com.wx.wxzs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.R;
import com.wx.wxzs.ui.viewmodel.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnChangeLoginType;

  @NonNull
  public final TextView btnDTSLogin;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnPhoneLogin;

  @NonNull
  public final View dtsIns;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ConstraintLayout llLoginChannel;

  @NonNull
  public final View phoneIns;

  @NonNull
  public final LinearLayoutCompat policyLayout;

  @NonNull
  public final CheckBox rb;

  @NonNull
  public final TextView tvAppPolicyText;

  @NonNull
  public final TextView tvAppUserText;

  @NonNull
  public final TextView tvCodeTime;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final ImageView tvTitle;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Holds the view model for getVm; only the subclass's setVm assigns it, so a value written here
   * directly does not trigger a rebind.
   */
  @Bindable
  protected LoginViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this layout. Each
   * view reference is final and assigned exactly once here, so the fields never change for the
   * life of the binding.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnChangeLoginType, TextView btnDTSLogin, TextView btnLogin, TextView btnPhoneLogin,
      View dtsIns, EditText etPassword, EditText etUsername, ImageView ivClear, ImageView ivHide,
      ConstraintLayout llLoginChannel, View phoneIns, LinearLayoutCompat policyLayout, CheckBox rb,
      TextView tvAppPolicyText, TextView tvAppUserText, TextView tvCodeTime, TextView tvCountry,
      TextView tvPassword, ImageView tvTitle, TextView tvWelcome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangeLoginType = btnChangeLoginType;
    this.btnDTSLogin = btnDTSLogin;
    this.btnLogin = btnLogin;
    this.btnPhoneLogin = btnPhoneLogin;
    this.dtsIns = dtsIns;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivClear = ivClear;
    this.ivHide = ivHide;
    this.llLoginChannel = llLoginChannel;
    this.phoneIns = phoneIns;
    this.policyLayout = policyLayout;
    this.rb = rb;
    this.tvAppPolicyText = tvAppPolicyText;
    this.tvAppUserText = tvAppUserText;
    this.tvCodeTime = tvCodeTime;
    this.tvCountry = tvCountry;
    this.tvPassword = tvPassword;
    this.tvTitle = tvTitle;
    this.tvWelcome = tvWelcome;
  }

  /**
   * The implementation stores the model, marks every bound expression dirty and schedules a
   * rebind; passing null makes later binds fall back to default values.
   */
  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated view detached, so the caller must
    // add binding.getRoot() to a container itself.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; root is also used for
    // layout parameters.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    // Use this for a view already inflated from activity_login; it delegates with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call is checked against R.layout.activity_login, and its result is cast to
    // this type.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
