/*
 * Connects Android layout resource ids to data binding objects for fifteen layouts, in both
 * directions. getDataBinder turns a resource id into a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag matches the expected tag
 * string and builds the matching binding class. getLayoutId goes the other way, from a tag string
 * to a resource id, through InnerLayoutIdLookup. collectDependencies hands the framework one more
 * mapper to consult. Both tables are filled once in static initializers and are only read
 * afterwards.
 */
package com.elsavia.ztapp.unified;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.login.binding.LoginFormBindingImpl;
import app.login.binding.ChangePwdBinding;
import app.login.binding.VerifyCodeLoginBinding;
import app.login.binding.LoginMainBinding;
import app.login.binding.SingleLayoutBinding;
import app.login.binding.PhoneLoginBinding;
import app.login.binding.SimpleLayoutBinding;
import app.login.binding.ThirdPartLoginBinding;
import app.login.binding.LoginButtonBinding;
import app.login.binding.PrivacyAgreementBinding;
import app.login.binding.LoginOptionsBinding;
import app.login.binding.PageHeaderLayoutBinding;
import app.login.binding.LoginFormLayoutBinding;
import app.login.binding.LoadingDialogBindingImpl;
import app.login.binding.QuickLoginDialogBindingImpl;

/**
 * The two tables and the switch in getDataBinder must stay in step. A layout listed in
 * INTERNAL_LAYOUT_ID_LOOKUP needs its own case below, and its tag string must match the key used
 * in InnerLayoutIdLookup.sKeys.
 */
@SuppressWarnings("unchecked") public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder treats 0 as not one of these layouts. None of these constants may ever be 0.
   */
  private static final int LAYOUT_UNIFIEDACTIVITYBINDWX = 1;
  private static final int LAYOUT_UNIFIEDACTIVITYCHANGEPASSWORD = 2;
  private static final int LAYOUT_UNIFIEDACTIVITYFORGOTPASSWORD = 3;
  private static final int LAYOUT_UNIFIEDACTIVITYNORMALLOGINNEW = 4;
  private static final int LAYOUT_UNIFIEDACTIVITYONEKEYLOGIN = 5;
  private static final int LAYOUT_UNIFIEDACTIVITYREGISTER = 6;
  private static final int LAYOUT_UNIFIEDACTIVITYWXENTRY = 7;
  private static final int LAYOUT_UNIFIEDCPNITEMSOTHERLOGIN = 8;
  private static final int LAYOUT_UNIFIEDCPNLOGINBTN = 9;
  private static final int LAYOUT_UNIFIEDCPNPRIVACY = 10;
  private static final int LAYOUT_UNIFIEDCPNSIMPLEITEMSOTHER = 11;
  private static final int LAYOUT_UNIFIEDCPNTITLEBARBACK = 12;
  private static final int LAYOUT_UNIFIEDCUSTOMEDITTEXT = 13;
  private static final int LAYOUT_UNIFIEDCUSTOMLOADING = 14;
  private static final int LAYOUT_UNIFIEDDIALOGCOMMONTIPS = 15;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The capacity of 15 matches
   * the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Runs once at class initialization. Adding a layout means adding a constant, an entry here, a
    // case in the switch and a key in sKeys.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_bind_wx, LAYOUT_UNIFIEDACTIVITYBINDWX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_change_password, LAYOUT_UNIFIEDACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_forgot_password, LAYOUT_UNIFIEDACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_normal_login_new, LAYOUT_UNIFIEDACTIVITYNORMALLOGINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_one_key_login, LAYOUT_UNIFIEDACTIVITYONEKEYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_register, LAYOUT_UNIFIEDACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_wxentry, LAYOUT_UNIFIEDACTIVITYWXENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_items_other_login_, LAYOUT_UNIFIEDCPNITEMSOTHERLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_login_btn, LAYOUT_UNIFIEDCPNLOGINBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_privacy, LAYOUT_UNIFIEDCPNPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_simple_items_other, LAYOUT_UNIFIEDCPNSIMPLEITEMSOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_title_bar_back, LAYOUT_UNIFIEDCPNTITLEBARBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_custom_edit_text, LAYOUT_UNIFIEDCUSTOMEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_custom_loading, LAYOUT_UNIFIEDCUSTOMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_dialog_common_tips, LAYOUT_UNIFIEDDIALOGCOMMONTIPS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns the base adapters mapper from the data binding library so the framework can also
    // consult it for ids this class does not cover.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Translates the resource id to a local id. For example, R.layout.unified_cpn_privacy yields
    // 10 and takes case LAYOUT_UNIFIEDCPNPRIVACY. An id missing from the table yields 0, which
    // skips the whole block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must carry the layout tag string, such as
      // "layout/unified_cpn_privacy_0". A view with no tag fails with a RuntimeException instead
      // of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, made from "layout/", the layout name and "_0". The
      // unified_cpn_items_other_login_ case therefore expects a double underscore before the 0.
      // Any other tag reaching a case throws IllegalArgumentException naming the received tag. Tag
      // values are compared with equals, so a non-String tag never matches.
      switch(localizedLayoutId) {
        case  LAYOUT_UNIFIEDACTIVITYBINDWX: {
          if ("layout/unified_activity_bind_wx_0".equals(tag)) {
            return new LoginFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_bind_wx is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYCHANGEPASSWORD: {
          if ("layout/unified_activity_change_password_0".equals(tag)) {
            return new com.elsavia.ztapp.unified.databinding.UnifiedActivityChangePasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYFORGOTPASSWORD: {
          if ("layout/unified_activity_forgot_password_0".equals(tag)) {
            return new VerifyCodeLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYNORMALLOGINNEW: {
          if ("layout/unified_activity_normal_login_new_0".equals(tag)) {
            return new LoginMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_normal_login_new is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYONEKEYLOGIN: {
          if ("layout/unified_activity_one_key_login_0".equals(tag)) {
            return new SingleLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_one_key_login is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYREGISTER: {
          if ("layout/unified_activity_register_0".equals(tag)) {
            return new PhoneLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYWXENTRY: {
          if ("layout/unified_activity_wxentry_0".equals(tag)) {
            return new SimpleLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_wxentry is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNITEMSOTHERLOGIN: {
          if ("layout/unified_cpn_items_other_login__0".equals(tag)) {
            return new ThirdPartLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_items_other_login_ is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNLOGINBTN: {
          if ("layout/unified_cpn_login_btn_0".equals(tag)) {
            return new LoginButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_login_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNPRIVACY: {
          if ("layout/unified_cpn_privacy_0".equals(tag)) {
            return new PrivacyAgreementBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNSIMPLEITEMSOTHER: {
          if ("layout/unified_cpn_simple_items_other_0".equals(tag)) {
            return new LoginOptionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_simple_items_other is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNTITLEBARBACK: {
          if ("layout/unified_cpn_title_bar_back_0".equals(tag)) {
            return new PageHeaderLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_title_bar_back is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCUSTOMEDITTEXT: {
          if ("layout/unified_custom_edit_text_0".equals(tag)) {
            return new LoginFormLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_custom_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCUSTOMLOADING: {
          if ("layout/unified_custom_loading_0".equals(tag)) {
            return new LoadingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_custom_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDDIALOGCOMMONTIPS: {
          if ("layout/unified_dialog_common_tips_0".equals(tag)) {
            return new QuickLoginDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unified_dialog_common_tips is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, signalling that this mapper
    // has no binding for that id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees views[0] exists
    // below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. A missing tag throws, just as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from a tag string to its resource id. For example,
    // "layout/unified_custom_loading_0" gives R.layout.unified_custom_loading. An unknown tag, or
    // a null one (HashMap allows a null key lookup), gets null from the map and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps layout tags to their layout resource ids.
  private static class InnerLayoutIdLookup {
    /**
     * Filled by the static block the first time the nested class is used, which happens on the
     * first getLayoutId call. The capacity of 15 matches the number of entries. Keys must equal,
     * character for character, the tag strings compared in getDataBinder, or a layout resolves by
     * id but not by tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each key is "layout/" plus the layout resource name plus "_0", paired with that same
      // layout's R.layout id.
      sKeys.put("layout/unified_activity_bind_wx_0", R.layout.unified_activity_bind_wx);
      sKeys.put("layout/unified_activity_change_password_0", R.layout.unified_activity_change_password);
      sKeys.put("layout/unified_activity_forgot_password_0", R.layout.unified_activity_forgot_password);
      sKeys.put("layout/unified_activity_normal_login_new_0", R.layout.unified_activity_normal_login_new);
      sKeys.put("layout/unified_activity_one_key_login_0", R.layout.unified_activity_one_key_login);
      sKeys.put("layout/unified_activity_register_0", R.layout.unified_activity_register);
      sKeys.put("layout/unified_activity_wxentry_0", R.layout.unified_activity_wxentry);
      // The layout name itself ends in an underscore, so its key ends in "__0". The key must keep
      // both underscores to match the tag checked in getDataBinder.
      sKeys.put("layout/unified_cpn_items_other_login__0", R.layout.unified_cpn_items_other_login_);
      sKeys.put("layout/unified_cpn_login_btn_0", R.layout.unified_cpn_login_btn);
      sKeys.put("layout/unified_cpn_privacy_0", R.layout.unified_cpn_privacy);
      sKeys.put("layout/unified_cpn_simple_items_other_0", R.layout.unified_cpn_simple_items_other);
      sKeys.put("layout/unified_cpn_title_bar_back_0", R.layout.unified_cpn_title_bar_back);
      sKeys.put("layout/unified_custom_edit_text_0", R.layout.unified_custom_edit_text);
      sKeys.put("layout/unified_custom_loading_0", R.layout.unified_custom_loading);
      sKeys.put("layout/unified_dialog_common_tips_0", R.layout.unified_dialog_common_tips);
    }
  }
}
