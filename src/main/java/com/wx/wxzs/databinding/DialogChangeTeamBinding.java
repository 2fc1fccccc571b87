/*
 * Gives typed access to the close button and team-selection RecyclerView of the change-team dialog
 * layout. Instances come from inflate, which inflates R.layout.dialog_change_team, or from bind on
 * an existing view. Overloads without a component supply DataBindingUtil's default and call the
 * deprecated forms, which do the work through ViewDataBinding. The list's adapter and layout
 * manager are not set here and remain for the caller to attach.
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
import androidx.recyclerview.widget.RecyclerView;

import com.wx.wxzs.R;

/**
 * Holds one final reference per view with an id in R.layout.dialog_change_team.
 */
public abstract class DialogChangeTeamBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final RecyclerView rvSelectTeam;

  /**
   * The concrete subclass passes the close button first and the RecyclerView second, matching this
   * order.
   */
  protected DialogChangeTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnClose, RecyclerView rvSelectTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.rvSelectTeam = rvSelectTeam;
  }

  @NonNull
  public static DialogChangeTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component comes from DataBindingUtil and is null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogChangeTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return ViewDataBinding.<DialogChangeTeamBinding>inflateInternal(inflater, R.layout.dialog_change_team, null, false, component);
  }

  @NonNull
  public static DialogChangeTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogChangeTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true receives the inflated views directly.
    return ViewDataBinding.<DialogChangeTeamBinding>inflateInternal(inflater, R.layout.dialog_change_team, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChangeTeamBinding bind(@NonNull View view) {
    // Wraps an existing view tree from this layout instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method that receives DataBindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static DialogChangeTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from dialog_change_team.
    return (DialogChangeTeamBinding)bind(component, view, R.layout.dialog_change_team);
  }
}
