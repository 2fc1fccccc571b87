/*
 * Maps this app's layout resource ids and root-view tags to their binding classes for the Android
 * data binding runtime. A static table turns a resource id into a local number from 1 to 35. The
 * single-view getDataBinder switches on that number, checks the root view's tag against the
 * layout's expected key and constructs the matching binding. getLayoutId goes the other way, from
 * tag string back to resource id, through a separate HashMap, and convertBrIdToString turns the
 * two bindable property ids into names. Both tables must list the same 35 layouts, or the two
 * directions disagree.
 */
package com.wx.wxzs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wx.wxzs.databinding.ActivityAboutBindingImpl;
import com.wx.wxzs.databinding.ActivityBalanceRechargeBindingImpl;
import com.wx.wxzs.databinding.ActivityCancelAccountBindingImpl;
import com.wx.wxzs.databinding.ActivityErrorBindingImpl;
import com.wx.wxzs.databinding.ActivityLoginBindingImpl;
import com.wx.wxzs.databinding.ActivityMainBindingImpl;
import com.wx.wxzs.databinding.ActivityRenewalPayBindingImpl;
import com.wx.wxzs.databinding.ActivityWebBindingImpl;
import com.wx.wxzs.databinding.ActivityWelcomeBindingImpl;
import com.wx.wxzs.databinding.BaseActivityLayoutBindingImpl;
import com.wx.wxzs.databinding.DialogAccountBeingCancelledBindingImpl;
import com.wx.wxzs.databinding.DialogAppPrivacyPolicyBindingImpl;
import com.wx.wxzs.databinding.DialogCancelAccountResultBindingImpl;
import com.wx.wxzs.databinding.DialogChangeTeamBindingImpl;
import com.wx.wxzs.databinding.DialogDesktopOperateBindingImpl;
import com.wx.wxzs.databinding.DialogDownloadBindingImpl;
import com.wx.wxzs.databinding.DialogLoginAgreePolicyBindingImpl;
import com.wx.wxzs.databinding.DialogMineHelpBindingImpl;
import com.wx.wxzs.databinding.DialogPolicyDisagreeBindingImpl;
import com.wx.wxzs.databinding.DialogRechargeBindingImpl;
import com.wx.wxzs.databinding.DialogTextTipBindingImpl;
import com.wx.wxzs.databinding.DialogUpdateBindingImpl;
import com.wx.wxzs.databinding.FragmentAllCunmberBindingImpl;
import com.wx.wxzs.databinding.FragmentAllDeviceBindingImpl;
import com.wx.wxzs.databinding.FragmentAllShopBindingImpl;
import com.wx.wxzs.databinding.FragmentCnumberBindingImpl;
import com.wx.wxzs.databinding.FragmentCommonUsedShopBindingImpl;
import com.wx.wxzs.databinding.FragmentCurrentOpenShopBindingImpl;
import com.wx.wxzs.databinding.FragmentDeciveBindingImpl;
import com.wx.wxzs.databinding.FragmentExpireSoonCumberBindingImpl;
import com.wx.wxzs.databinding.FragmentExpireSoonDeviceBindingImpl;
import com.wx.wxzs.databinding.FragmentMineBindingImpl;
import com.wx.wxzs.databinding.FragmentShopBindingImpl;
import com.wx.wxzs.databinding.FragmentSmsRecordBindingImpl;
import com.wx.wxzs.databinding.ViewAppTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 35 with no gaps or repeats. 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, so getDataBinder can read 0 as a layout
   * outside this table.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYBALANCERECHARGE = 2;

  private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 3;

  private static final int LAYOUT_ACTIVITYERROR = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYRENEWALPAY = 7;

  private static final int LAYOUT_ACTIVITYWEB = 8;

  private static final int LAYOUT_ACTIVITYWELCOME = 9;

  private static final int LAYOUT_BASEACTIVITYLAYOUT = 10;

  private static final int LAYOUT_DIALOGACCOUNTBEINGCANCELLED = 11;

  private static final int LAYOUT_DIALOGAPPPRIVACYPOLICY = 12;

  private static final int LAYOUT_DIALOGCANCELACCOUNTRESULT = 13;

  private static final int LAYOUT_DIALOGCHANGETEAM = 14;

  private static final int LAYOUT_DIALOGDESKTOPOPERATE = 15;

  private static final int LAYOUT_DIALOGDOWNLOAD = 16;

  private static final int LAYOUT_DIALOGLOGINAGREEPOLICY = 17;

  private static final int LAYOUT_DIALOGMINEHELP = 18;

  private static final int LAYOUT_DIALOGPOLICYDISAGREE = 19;

  private static final int LAYOUT_DIALOGRECHARGE = 20;

  private static final int LAYOUT_DIALOGTEXTTIP = 21;

  private static final int LAYOUT_DIALOGUPDATE = 22;

  private static final int LAYOUT_FRAGMENTALLCUNMBER = 23;

  private static final int LAYOUT_FRAGMENTALLDEVICE = 24;

  private static final int LAYOUT_FRAGMENTALLSHOP = 25;

  private static final int LAYOUT_FRAGMENTCNUMBER = 26;

  private static final int LAYOUT_FRAGMENTCOMMONUSEDSHOP = 27;

  private static final int LAYOUT_FRAGMENTCURRENTOPENSHOP = 28;

  private static final int LAYOUT_FRAGMENTDECIVE = 29;

  private static final int LAYOUT_FRAGMENTEXPIRESOONCUMBER = 30;

  private static final int LAYOUT_FRAGMENTEXPIRESOONDEVICE = 31;

  private static final int LAYOUT_FRAGMENTMINE = 32;

  private static final int LAYOUT_FRAGMENTSHOP = 33;

  private static final int LAYOUT_FRAGMENTSMSRECORD = 34;

  /**
   * 35 is the highest local number and equals the number of layouts, which matches the capacity
   * given to both lookup tables below.
   */
  private static final int LAYOUT_VIEWAPPTITLEBAR = 35;

  /**
   * Keyed by R.layout resource id, with the local number as the value. The initial capacity of 35
   * fits every entry put in the static block below, so the array does not grow while the class
   * initialises.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Runs once when the class loads, and each put pairs a resource id with its local number. A
    // new layout needs a constant above, an entry here, a case in getDataBinder and a tag key in
    // InnerLayoutIdLookup, or lookups in one direction miss.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_balance_recharge, LAYOUT_ACTIVITYBALANCERECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_error, LAYOUT_ACTIVITYERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_renewal_pay, LAYOUT_ACTIVITYRENEWALPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_layout, LAYOUT_BASEACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_being_cancelled, LAYOUT_DIALOGACCOUNTBEINGCANCELLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_privacy_policy, LAYOUT_DIALOGAPPPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cancel_account_result, LAYOUT_DIALOGCANCELACCOUNTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_team, LAYOUT_DIALOGCHANGETEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_desktop_operate, LAYOUT_DIALOGDESKTOPOPERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_download, LAYOUT_DIALOGDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_agree_policy, LAYOUT_DIALOGLOGINAGREEPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mine_help, LAYOUT_DIALOGMINEHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_policy_disagree, LAYOUT_DIALOGPOLICYDISAGREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recharge, LAYOUT_DIALOGRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_tip, LAYOUT_DIALOGTEXTTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_cunmber, LAYOUT_FRAGMENTALLCUNMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_device, LAYOUT_FRAGMENTALLDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_shop, LAYOUT_FRAGMENTALLSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cnumber, LAYOUT_FRAGMENTCNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_used_shop, LAYOUT_FRAGMENTCOMMONUSEDSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_current_open_shop, LAYOUT_FRAGMENTCURRENTOPENSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_decive, LAYOUT_FRAGMENTDECIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_expire_soon_cumber, LAYOUT_FRAGMENTEXPIRESOONCUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_expire_soon_device, LAYOUT_FRAGMENTEXPIRESOONDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sms_record, LAYOUT_FRAGMENTSMSRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_app_title_bar, LAYOUT_VIEWAPPTITLEBAR);
  }

  /**
   * Returns the binding for a single root view. For example, R.layout.activity_main maps to 6, and
   * a view tagged "layout/activity_main_0" yields a new ActivityMainBindingImpl. A mapped layout
   * with a mismatched tag throws, and a resource id not in the table gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0 rather than an exception, which is why the next check tests for a
    // positive value.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive value means one of the local numbers 1 to 35. Anything else skips straight to the
    // final return of null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table, so views from other
      // layouts are never required to carry a tag.
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag cannot be matched against its key, so it fails with
      // a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with the literal "layout/<name>_0", build
      // the binding from the component and view on a match, and otherwise throw. Because equals is
      // called on the literal, a tag that is not a String just fails the match rather than causing
      // a cast error.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // Reached when the resource id says activity_about but the root carries another tag, for
          // example "layout/activity_web_0". The message echoes the tag that was received, so the
          // mismatch can be traced.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBALANCERECHARGE: {
          if ("layout/activity_balance_recharge_0".equals(tag)) {
            return new ActivityBalanceRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_balance_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCELACCOUNT: {
          if ("layout/activity_cancel_account_0".equals(tag)) {
            return new ActivityCancelAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYERROR: {
          if ("layout/activity_error_0".equals(tag)) {
            return new ActivityErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENEWALPAY: {
          if ("layout/activity_renewal_pay_0".equals(tag)) {
            return new ActivityRenewalPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_renewal_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        // base_activity_layout goes through the same tag check as the activity layouts. Its local
        // number 10 sits between the activity group (1 to 9) and the dialog group.
        case  LAYOUT_BASEACTIVITYLAYOUT: {
          if ("layout/base_activity_layout_0".equals(tag)) {
            return new BaseActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_layout is invalid. Received: " + tag);
        }
        // Dialog layouts take local numbers 11 to 22 and follow the same pattern of tag check,
        // then construct or throw.
        case  LAYOUT_DIALOGACCOUNTBEINGCANCELLED: {
          if ("layout/dialog_account_being_cancelled_0".equals(tag)) {
            return new DialogAccountBeingCancelledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_being_cancelled is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPPRIVACYPOLICY: {
          if ("layout/dialog_app_privacy_policy_0".equals(tag)) {
            return new DialogAppPrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCANCELACCOUNTRESULT: {
          if ("layout/dialog_cancel_account_result_0".equals(tag)) {
            return new DialogCancelAccountResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cancel_account_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGETEAM: {
          if ("layout/dialog_change_team_0".equals(tag)) {
            return new DialogChangeTeamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_team is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDESKTOPOPERATE: {
          if ("layout/dialog_desktop_operate_0".equals(tag)) {
            return new DialogDesktopOperateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_desktop_operate is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOWNLOAD: {
          if ("layout/dialog_download_0".equals(tag)) {
            return new DialogDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINAGREEPOLICY: {
          if ("layout/dialog_login_agree_policy_0".equals(tag)) {
            return new DialogLoginAgreePolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_agree_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMINEHELP: {
          if ("layout/dialog_mine_help_0".equals(tag)) {
            return new DialogMineHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_mine_help is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPOLICYDISAGREE: {
          if ("layout/dialog_policy_disagree_0".equals(tag)) {
            return new DialogPolicyDisagreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_policy_disagree is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECHARGE: {
          if ("layout/dialog_recharge_0".equals(tag)) {
            return new DialogRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTEXTTIP: {
          if ("layout/dialog_text_tip_0".equals(tag)) {
            return new DialogTextTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_text_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATE: {
          if ("layout/dialog_update_0".equals(tag)) {
            return new DialogUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        // Fragment layouts take numbers 23 to 34. Each tag literal must match its key in
        // InnerLayoutIdLookup character for character, or every binding of that layout throws
        // here.
        case  LAYOUT_FRAGMENTALLCUNMBER: {
          if ("layout/fragment_all_cunmber_0".equals(tag)) {
            return new FragmentAllCunmberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_cunmber is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLDEVICE: {
          if ("layout/fragment_all_device_0".equals(tag)) {
            return new FragmentAllDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLSHOP: {
          if ("layout/fragment_all_shop_0".equals(tag)) {
            return new FragmentAllShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCNUMBER: {
          if ("layout/fragment_cnumber_0".equals(tag)) {
            return new FragmentCnumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cnumber is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONUSEDSHOP: {
          if ("layout/fragment_common_used_shop_0".equals(tag)) {
            return new FragmentCommonUsedShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_used_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCURRENTOPENSHOP: {
          if ("layout/fragment_current_open_shop_0".equals(tag)) {
            return new FragmentCurrentOpenShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_current_open_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDECIVE: {
          if ("layout/fragment_decive_0".equals(tag)) {
            return new FragmentDeciveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_decive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPIRESOONCUMBER: {
          if ("layout/fragment_expire_soon_cumber_0".equals(tag)) {
            return new FragmentExpireSoonCumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_expire_soon_cumber is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPIRESOONDEVICE: {
          if ("layout/fragment_expire_soon_device_0".equals(tag)) {
            return new FragmentExpireSoonDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_expire_soon_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHOP: {
          if ("layout/fragment_shop_0".equals(tag)) {
            return new FragmentShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMSRECORD: {
          if ("layout/fragment_sms_record_0".equals(tag)) {
            return new FragmentSmsRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sms_record is invalid. Received: " + tag);
        }
        // This is the last case, local number 35. No larger value can reach the switch, because
        // the lookup table stores only 1 to 35.
        case  LAYOUT_VIEWAPPTITLEBAR: {
          if ("layout/view_app_title_bar_0".equals(tag)) {
            return new ViewAppTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_app_title_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every mapped
    // number either returns or throws inside its case.
    return null;
  }

  /**
   * This variant is for a binding built over an array of root views rather than a single one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same conversion from resource id to local number as the single-view method,
    // with 0 for ids not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read, and tags on the other views in the array are not
      // checked here.
      final Object tag = views[0].getTag();
      // As in the single-view path, a mapped layout whose first view has no tag throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases, so any layout in the table that passes the tag check falls
      // through to the null below.
      switch(localizedLayoutId) {
      }
    }
    // Also reached for any resource id outside this table.
    return null;
  }

  /**
   * Maps a root-view tag string back to its layout resource id. For example,
   * "layout/fragment_mine_0" gives R.layout.fragment_mine.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns the same 0 that a lookup miss would, without touching
    // InnerLayoutIdLookup. That means a null tag never forces the nested class to load.
    if (tag == null) {
      return 0;
    }
    // The first reference to InnerLayoutIdLookup here loads that class and fills its map, so the
    // tag table is built on the first call rather than together with this class.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gets null from the map, and this turns it into 0 instead of a
    // NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property id into its name: 0 gives "_all", 1 gives "vm", and any other id
   * gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers of four other modules so that their layouts and property ids can be
   * resolved as well. Each call builds a new list with new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    result.add(new me.ht.umeng.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table from property id to name used by convertBrIdToString. As a nested class, it is
   * initialised the first time sKeys is used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Ids 0 and 1 must match the property ids that this module's bindings use, or
      // convertBrIdToString reports the wrong name.
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  /**
   * Holds the table from tag to resource id used by getLayoutId. It is the reverse of
   * INTERNAL_LAYOUT_ID_LOOKUP and is keyed by the same tag strings that the getDataBinder cases
   * compare against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the capacity of 35 up to a table of 64 with a resize threshold of 48, so the
     * 35 entries below fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each key is "layout/" plus the resource name plus "_0", the same literal that
      // getDataBinder checks. A typo in either place breaks the round trip from tag to resource id
      // and back.
      sKeys.put("layout/activity_about_0", com.wx.wxzs.R.layout.activity_about);
      sKeys.put("layout/activity_balance_recharge_0", com.wx.wxzs.R.layout.activity_balance_recharge);
      sKeys.put("layout/activity_cancel_account_0", com.wx.wxzs.R.layout.activity_cancel_account);
      sKeys.put("layout/activity_error_0", com.wx.wxzs.R.layout.activity_error);
      sKeys.put("layout/activity_login_0", com.wx.wxzs.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.wx.wxzs.R.layout.activity_main);
      sKeys.put("layout/activity_renewal_pay_0", com.wx.wxzs.R.layout.activity_renewal_pay);
      sKeys.put("layout/activity_web_0", com.wx.wxzs.R.layout.activity_web);
      sKeys.put("layout/activity_welcome_0", com.wx.wxzs.R.layout.activity_welcome);
      sKeys.put("layout/base_activity_layout_0", com.wx.wxzs.R.layout.base_activity_layout);
      sKeys.put("layout/dialog_account_being_cancelled_0", com.wx.wxzs.R.layout.dialog_account_being_cancelled);
      sKeys.put("layout/dialog_app_privacy_policy_0", com.wx.wxzs.R.layout.dialog_app_privacy_policy);
      sKeys.put("layout/dialog_cancel_account_result_0", com.wx.wxzs.R.layout.dialog_cancel_account_result);
      sKeys.put("layout/dialog_change_team_0", com.wx.wxzs.R.layout.dialog_change_team);
      sKeys.put("layout/dialog_desktop_operate_0", com.wx.wxzs.R.layout.dialog_desktop_operate);
      sKeys.put("layout/dialog_download_0", com.wx.wxzs.R.layout.dialog_download);
      sKeys.put("layout/dialog_login_agree_policy_0", com.wx.wxzs.R.layout.dialog_login_agree_policy);
      sKeys.put("layout/dialog_mine_help_0", com.wx.wxzs.R.layout.dialog_mine_help);
      sKeys.put("layout/dialog_policy_disagree_0", com.wx.wxzs.R.layout.dialog_policy_disagree);
      sKeys.put("layout/dialog_recharge_0", com.wx.wxzs.R.layout.dialog_recharge);
      sKeys.put("layout/dialog_text_tip_0", com.wx.wxzs.R.layout.dialog_text_tip);
      sKeys.put("layout/dialog_update_0", com.wx.wxzs.R.layout.dialog_update);
      sKeys.put("layout/fragment_all_cunmber_0", com.wx.wxzs.R.layout.fragment_all_cunmber);
      sKeys.put("layout/fragment_all_device_0", com.wx.wxzs.R.layout.fragment_all_device);
      sKeys.put("layout/fragment_all_shop_0", com.wx.wxzs.R.layout.fragment_all_shop);
      sKeys.put("layout/fragment_cnumber_0", com.wx.wxzs.R.layout.fragment_cnumber);
      sKeys.put("layout/fragment_common_used_shop_0", com.wx.wxzs.R.layout.fragment_common_used_shop);
      sKeys.put("layout/fragment_current_open_shop_0", com.wx.wxzs.R.layout.fragment_current_open_shop);
      sKeys.put("layout/fragment_decive_0", com.wx.wxzs.R.layout.fragment_decive);
      sKeys.put("layout/fragment_expire_soon_cumber_0", com.wx.wxzs.R.layout.fragment_expire_soon_cumber);
      sKeys.put("layout/fragment_expire_soon_device_0", com.wx.wxzs.R.layout.fragment_expire_soon_device);
      sKeys.put("layout/fragment_mine_0", com.wx.wxzs.R.layout.fragment_mine);
      sKeys.put("layout/fragment_shop_0", com.wx.wxzs.R.layout.fragment_shop);
      sKeys.put("layout/fragment_sms_record_0", com.wx.wxzs.R.layout.fragment_sms_record);
      // This is the last of the 35 entries. The keys here and the ids in INTERNAL_LAYOUT_ID_LOOKUP
      // cover the same layouts in the same order.
      sKeys.put("layout/view_app_title_bar_0", com.wx.wxzs.R.layout.view_app_title_bar);
    }
  }
}
