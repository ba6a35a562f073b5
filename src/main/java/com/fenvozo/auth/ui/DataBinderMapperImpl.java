/*
 * Turns a view inflated from one of this module's layouts into the matching ViewDataBinding
 * subclass, choosing the portrait or landscape binding from the tag on the view. A static
 * SparseIntArray, filled once when the class loads, maps each R.layout resource id to a local
 * number from 1 to 41. getDataBinder switches on that number and then compares the root view's tag
 * with the one or two tag strings that layout can carry. getLayoutId goes the other way, from a
 * tag string to a layout id, and convertBrIdToString turns a binding variable id into its name,
 * using the tables InnerLayoutIdLookup.sKeys and BrIdStringTable.strings. collectDependencies
 * names the one other mapper this one relies on.
 */
package com.fenvozo.auth.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiAppUpdateBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiAppUpdateBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailFindPasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailFindPasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailRegisterBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailRegisterBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemConnectedBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiMaintenanceBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiMaintenanceBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiProgressBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiProgressForTitleExistBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiAppUpdateBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiAppUpdateBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaWebBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiCommonWebViewBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailAnotherVerifyBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailAnotherVerifyBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailChangePasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailChangePasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailConfirmPasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailConfirmPasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailFindPasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailFindPasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailLoginBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailRegisterBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailRegisterBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailResetPasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailResetPasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyConfirmBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyConfirmBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkItemBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageAccountBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageAccountBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageDevicesBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginItemBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginItemBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceSmallBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiVtcoWebViewBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawCompletedBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawCompletedBindingLandImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields, so every instance gives the same answers; all results come from the
 * static tables and the arguments passed in. Class initialisation runs the static block before any
 * method can read INTERNAL_LAYOUT_ID_LOOKUP, so the map is always complete when a lookup runs.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for the 41 layouts, counting up from 1 with no gaps. They must stay above zero:
   * SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads 0 as "not a
   * layout of this module", so a layout numbered 0 would never get a binding. Numbers 1 to 14
   * cover the layouts whose names start with guid_.
   */
  private static final int LAYOUT_GUIDSTOVEAUTHUIAPPUPDATE = 1;

  private static final int LAYOUT_GUIDSTOVEAUTHUIEMAILFINDPASSWORD = 2;

  private static final int LAYOUT_GUIDSTOVEAUTHUIEMAILLOGIN = 3;

  private static final int LAYOUT_GUIDSTOVEAUTHUIEMAILREGISTER = 4;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINK = 5;

  /**
   * This layout and the next two have only a portrait variant, so their cases in getDataBinder
   * accept a single tag.
   */
  private static final int LAYOUT_GUIDSTOVEAUTHUILINKITEM = 6;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINKITEMCONNECTED = 7;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINKITEMLOGIN = 8;

  private static final int LAYOUT_GUIDSTOVEAUTHUIMAINTENANCE = 9;

  private static final int LAYOUT_GUIDSTOVEAUTHUIMANAGEACCOUNT = 10;

  /**
   * This layout and the next have only a portrait variant and no Land binding class.
   */
  private static final int LAYOUT_GUIDSTOVEAUTHUIPROGRESS = 11;

  private static final int LAYOUT_GUIDSTOVEAUTHUIPROGRESSFORTITLEEXIST = 12;

  private static final int LAYOUT_GUIDSTOVEAUTHUIWITHDRAW = 13;

  private static final int LAYOUT_GUIDSTOVEAUTHUIWITHDRAWCOMPLETED = 14;

  /**
   * Numbers 15 to 41 cover the layouts without the guid_ prefix, in the same alphabetical order as
   * their resource names.
   */
  private static final int LAYOUT_STOVEAUTHUIAPPUPDATE = 15;

  private static final int LAYOUT_STOVEAUTHUICAPTCHAWEB = 16;

  /**
   * The captcha and common web view layouts have only a portrait variant.
   */
  private static final int LAYOUT_STOVEAUTHUICOMMONWEBVIEW = 17;

  private static final int LAYOUT_STOVEAUTHUIEMAILANOTHERVERIFY = 18;

  private static final int LAYOUT_STOVEAUTHUIEMAILCHANGEPASSWORD = 19;

  private static final int LAYOUT_STOVEAUTHUIEMAILCONFIRMPASSWORD = 20;

  private static final int LAYOUT_STOVEAUTHUIEMAILFINDPASSWORD = 21;

  private static final int LAYOUT_STOVEAUTHUIEMAILLOGIN = 22;

  private static final int LAYOUT_STOVEAUTHUIEMAILREGISTER = 23;

  private static final int LAYOUT_STOVEAUTHUIEMAILRESETPASSWORD = 24;

  private static final int LAYOUT_STOVEAUTHUIEMAILVERIFY = 25;

  private static final int LAYOUT_STOVEAUTHUIEMAILVERIFYCONFIRM = 26;

  private static final int LAYOUT_STOVEAUTHUILINK = 27;

  private static final int LAYOUT_STOVEAUTHUILINKITEM = 28;

  private static final int LAYOUT_STOVEAUTHUIMAINTENANCE = 29;

  private static final int LAYOUT_STOVEAUTHUIMANAGEACCOUNT = 30;

  /**
   * Manage devices has a single portrait variant, while new login and new login item each have
   * both portrait and landscape bindings.
   */
  private static final int LAYOUT_STOVEAUTHUIMANAGEDEVICES = 31;

  private static final int LAYOUT_STOVEAUTHUINEWLOGIN = 32;

  private static final int LAYOUT_STOVEAUTHUINEWLOGINITEM = 33;

  private static final int LAYOUT_STOVEAUTHUIPROGRESS = 34;

  private static final int LAYOUT_STOVEAUTHUIPROGRESSFORTITLEEXIST = 35;

  private static final int LAYOUT_STOVEAUTHUISANCTION = 36;

  /**
   * Numbers 37, 38 and 39 are single-variant layouts; 40 and 41 have landscape variants again.
   */
  private static final int LAYOUT_STOVEAUTHUITERMSOFSERVICE = 37;

  private static final int LAYOUT_STOVEAUTHUITERMSOFSERVICESMALL = 38;

  private static final int LAYOUT_STOVEAUTHUIVTCOWEBVIEW = 39;

  private static final int LAYOUT_STOVEAUTHUIWITHDRAW = 40;

  private static final int LAYOUT_STOVEAUTHUIWITHDRAWCOMPLETED = 41;

  /**
   * Maps an R.layout resource id to one of the local numbers above. Its initial capacity of 41
   * equals the number of put calls in the static block, so filling it does not need to grow its
   * internal arrays. Resource ids are large, scattered ints, which is why a sparse map is used
   * rather than an array indexed by id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Each put pairs one resource id with one local number. A second put with the same key would
    // overwrite the first and leave one local number unreachable, so each R.layout id here must be
    // distinct. Adding a layout needs a new constant, a put here and a new case in getDataBinder,
    // or that layout's views get null back.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_app_update, LAYOUT_GUIDSTOVEAUTHUIAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_email_find_password, LAYOUT_GUIDSTOVEAUTHUIEMAILFINDPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_email_login, LAYOUT_GUIDSTOVEAUTHUIEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_email_register, LAYOUT_GUIDSTOVEAUTHUIEMAILREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link, LAYOUT_GUIDSTOVEAUTHUILINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link_item, LAYOUT_GUIDSTOVEAUTHUILINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link_item_connected, LAYOUT_GUIDSTOVEAUTHUILINKITEMCONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link_item_login, LAYOUT_GUIDSTOVEAUTHUILINKITEMLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_maintenance, LAYOUT_GUIDSTOVEAUTHUIMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_manage_account, LAYOUT_GUIDSTOVEAUTHUIMANAGEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_progress, LAYOUT_GUIDSTOVEAUTHUIPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_progress_for_title_exist, LAYOUT_GUIDSTOVEAUTHUIPROGRESSFORTITLEEXIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_withdraw, LAYOUT_GUIDSTOVEAUTHUIWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_withdraw_completed, LAYOUT_GUIDSTOVEAUTHUIWITHDRAWCOMPLETED);
    // From here the layouts without the guid_ prefix are registered, numbers 15 to 41, in the same
    // order as their constants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_app_update, LAYOUT_STOVEAUTHUIAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_captcha_web, LAYOUT_STOVEAUTHUICAPTCHAWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_common_web_view, LAYOUT_STOVEAUTHUICOMMONWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_another_verify, LAYOUT_STOVEAUTHUIEMAILANOTHERVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_change_password, LAYOUT_STOVEAUTHUIEMAILCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_confirm_password, LAYOUT_STOVEAUTHUIEMAILCONFIRMPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_find_password, LAYOUT_STOVEAUTHUIEMAILFINDPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_login, LAYOUT_STOVEAUTHUIEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_register, LAYOUT_STOVEAUTHUIEMAILREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_reset_password, LAYOUT_STOVEAUTHUIEMAILRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_verify, LAYOUT_STOVEAUTHUIEMAILVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_verify_confirm, LAYOUT_STOVEAUTHUIEMAILVERIFYCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_link, LAYOUT_STOVEAUTHUILINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_link_item, LAYOUT_STOVEAUTHUILINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_maintenance, LAYOUT_STOVEAUTHUIMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_manage_account, LAYOUT_STOVEAUTHUIMANAGEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_manage_devices, LAYOUT_STOVEAUTHUIMANAGEDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_new_login, LAYOUT_STOVEAUTHUINEWLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_new_login_item, LAYOUT_STOVEAUTHUINEWLOGINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_progress, LAYOUT_STOVEAUTHUIPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_progress_for_title_exist, LAYOUT_STOVEAUTHUIPROGRESSFORTITLEEXIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_sanction, LAYOUT_STOVEAUTHUISANCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_terms_of_service, LAYOUT_STOVEAUTHUITERMSOFSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_terms_of_service_small, LAYOUT_STOVEAUTHUITERMSOFSERVICESMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_vtco_web_view, LAYOUT_STOVEAUTHUIVTCOWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_withdraw, LAYOUT_STOVEAUTHUIWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_withdraw_completed, LAYOUT_STOVEAUTHUIWITHDRAWCOMPLETED);
  }

  /**
   * Declares the mappers this one depends on, so the data binding library can also consult them
   * for layouts and variable ids this class does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the androidx data binding library is the only dependency; a
    // fresh instance is built on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks up the name of a binding variable id in BrIdStringTable.strings and casts it to String.
   * The id is passed through unchanged, with no range check here.
   */
  @Override
  public String convertBrIdToString(int localizedId) {
    // The cast is needed because the table's get returns Object; a value that was not a String
    // would fail here with ClassCastException.
    String tmpVar = (String) BrIdStringTable.strings.get(localizedId);
    return tmpVar;
  }

  /**
   * Builds the binding for a single-root layout in three steps. First layoutId becomes a local
   * number, and 0 means the id was never registered, so the method returns null without touching
   * the view. Then the view must carry a tag. Last, the tag must equal exactly the portrait form
   * "layout/<name>_0" or the landscape form "layout-land/<name>_0" for that layout. For example
   * R.layout.stove_auth_ui_email_login with tag "layout-land/stove_auth_ui_email_login_0" maps to
   * 22 and yields StoveAuthUiEmailLoginBindingLandImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id it does not hold, such as a layout from another
    // module, and the test on the next line filters that case out.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unregistered layouts never
      // need to carry one.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to either variant, so the
      // method throws a RuntimeException rather than returning null, which the caller could not
      // tell apart from an unregistered layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with "literal".equals(tag), which also works when the tag is not a
      // String. The two checks per case differ only by the "layout/" or "layout-land/" prefix, so
      // at most one can match and their order has no effect. A tag that matches neither reaches
      // the case's throw, which reports the tag received.
      switch(localizedLayoutId) {
        // Layout 1 has two variants: the landscape tag selects
        // GuidStoveAuthUiAppUpdateBindingLandImpl and the portrait tag selects
        // GuidStoveAuthUiAppUpdateBindingImpl.
        case  LAYOUT_GUIDSTOVEAUTHUIAPPUPDATE: {
          if ("layout-land/guid_stove_auth_ui_app_update_0".equals(tag)) {
            return new GuidStoveAuthUiAppUpdateBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_app_update_0".equals(tag)) {
            return new GuidStoveAuthUiAppUpdateBindingImpl(component, view);
          }
          // For example, a tag of "layout/guid_stove_auth_ui_app_update_1" matches neither string,
          // because only the _0 suffix is listed, and it ends here with an
          // IllegalArgumentException naming that tag.
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIEMAILFINDPASSWORD: {
          if ("layout/guid_stove_auth_ui_email_find_password_0".equals(tag)) {
            return new GuidStoveAuthUiEmailFindPasswordBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_email_find_password_0".equals(tag)) {
            return new GuidStoveAuthUiEmailFindPasswordBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_email_find_password is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIEMAILLOGIN: {
          if ("layout/guid_stove_auth_ui_email_login_0".equals(tag)) {
            return new GuidStoveAuthUiEmailLoginBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_email_login_0".equals(tag)) {
            return new GuidStoveAuthUiEmailLoginBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIEMAILREGISTER: {
          if ("layout/guid_stove_auth_ui_email_register_0".equals(tag)) {
            return new GuidStoveAuthUiEmailRegisterBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_email_register_0".equals(tag)) {
            return new GuidStoveAuthUiEmailRegisterBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_email_register is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUILINK: {
          if ("layout-land/guid_stove_auth_ui_link_0".equals(tag)) {
            return new GuidStoveAuthUiLinkBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_link_0".equals(tag)) {
            return new GuidStoveAuthUiLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link is invalid. Received: " + tag);
        }
        // Item layouts 6, 7 and 8 have no landscape binding, so a "layout-land/" tag on one of
        // them is rejected with IllegalArgumentException rather than falling back to the portrait
        // binding.
        case  LAYOUT_GUIDSTOVEAUTHUILINKITEM: {
          if ("layout/guid_stove_auth_ui_link_item_0".equals(tag)) {
            return new GuidStoveAuthUiLinkItemBindingImpl(component, view);
          }
          // For example, tag "layout-land/guid_stove_auth_ui_link_item_0" throws with the message
          // "The tag for guid_stove_auth_ui_link_item is invalid. Received:
          // layout-land/guid_stove_auth_ui_link_item_0".
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUILINKITEMCONNECTED: {
          if ("layout/guid_stove_auth_ui_link_item_connected_0".equals(tag)) {
            return new GuidStoveAuthUiLinkItemConnectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link_item_connected is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUILINKITEMLOGIN: {
          if ("layout/guid_stove_auth_ui_link_item_login_0".equals(tag)) {
            return new GuidStoveAuthUiLinkItemLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link_item_login is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIMAINTENANCE: {
          if ("layout-land/guid_stove_auth_ui_maintenance_0".equals(tag)) {
            return new GuidStoveAuthUiMaintenanceBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_maintenance_0".equals(tag)) {
            return new GuidStoveAuthUiMaintenanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_maintenance is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIMANAGEACCOUNT: {
          if ("layout/guid_stove_auth_ui_manage_account_0".equals(tag)) {
            return new GuidStoveAuthUiManageAccountBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_manage_account_0".equals(tag)) {
            return new GuidStoveAuthUiManageAccountBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_manage_account is invalid. Received: " + tag);
        }
        // Both progress layouts, 11 and 12, accept only their portrait tag.
        case  LAYOUT_GUIDSTOVEAUTHUIPROGRESS: {
          if ("layout/guid_stove_auth_ui_progress_0".equals(tag)) {
            return new GuidStoveAuthUiProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIPROGRESSFORTITLEEXIST: {
          if ("layout/guid_stove_auth_ui_progress_for_title_exist_0".equals(tag)) {
            return new GuidStoveAuthUiProgressForTitleExistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_progress_for_title_exist is invalid. Received: " + tag);
        }
        // Withdraw, 13, has both variants; the portrait check comes first here, but swapping it
        // with the landscape check would give the same result.
        case  LAYOUT_GUIDSTOVEAUTHUIWITHDRAW: {
          if ("layout/guid_stove_auth_ui_withdraw_0".equals(tag)) {
            return new GuidStoveAuthUiWithdrawBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_withdraw_0".equals(tag)) {
            return new GuidStoveAuthUiWithdrawBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_withdraw is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIWITHDRAWCOMPLETED: {
          if ("layout-land/guid_stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new GuidStoveAuthUiWithdrawCompletedBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new GuidStoveAuthUiWithdrawCompletedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_withdraw_completed is invalid. Received: " + tag);
        }
        // Cases from here on handle local numbers 15 to 41, the layouts without the guid_ prefix,
        // with the same tag scheme.
        case  LAYOUT_STOVEAUTHUIAPPUPDATE: {
          if ("layout/stove_auth_ui_app_update_0".equals(tag)) {
            return new StoveAuthUiAppUpdateBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_app_update_0".equals(tag)) {
            return new StoveAuthUiAppUpdateBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_app_update is invalid. Received: " + tag);
        }
        // The two web layouts, 16 and 17, have one variant each, so any tag other than their
        // "layout/" form throws.
        case  LAYOUT_STOVEAUTHUICAPTCHAWEB: {
          if ("layout/stove_auth_ui_captcha_web_0".equals(tag)) {
            return new StoveAuthUiCaptchaWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_captcha_web is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUICOMMONWEBVIEW: {
          if ("layout/stove_auth_ui_common_web_view_0".equals(tag)) {
            return new StoveAuthUiCommonWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_common_web_view is invalid. Received: " + tag);
        }
        // From 18 to 27 every layout has both a portrait and a landscape binding class, so each
        // case tries two tags before throwing.
        case  LAYOUT_STOVEAUTHUIEMAILANOTHERVERIFY: {
          if ("layout-land/stove_auth_ui_email_another_verify_0".equals(tag)) {
            return new StoveAuthUiEmailAnotherVerifyBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_email_another_verify_0".equals(tag)) {
            return new StoveAuthUiEmailAnotherVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_another_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILCHANGEPASSWORD: {
          if ("layout-land/stove_auth_ui_email_change_password_0".equals(tag)) {
            return new StoveAuthUiEmailChangePasswordBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_email_change_password_0".equals(tag)) {
            return new StoveAuthUiEmailChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILCONFIRMPASSWORD: {
          if ("layout/stove_auth_ui_email_confirm_password_0".equals(tag)) {
            return new StoveAuthUiEmailConfirmPasswordBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_email_confirm_password_0".equals(tag)) {
            return new StoveAuthUiEmailConfirmPasswordBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_confirm_password is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILFINDPASSWORD: {
          if ("layout-land/stove_auth_ui_email_find_password_0".equals(tag)) {
            return new StoveAuthUiEmailFindPasswordBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_email_find_password_0".equals(tag)) {
            return new StoveAuthUiEmailFindPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_find_password is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILLOGIN: {
          if ("layout/stove_auth_ui_email_login_0".equals(tag)) {
            return new StoveAuthUiEmailLoginBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_email_login_0".equals(tag)) {
            return new StoveAuthUiEmailLoginBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILREGISTER: {
          if ("layout-land/stove_auth_ui_email_register_0".equals(tag)) {
            return new StoveAuthUiEmailRegisterBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_email_register_0".equals(tag)) {
            return new StoveAuthUiEmailRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_register is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILRESETPASSWORD: {
          if ("layout/stove_auth_ui_email_reset_password_0".equals(tag)) {
            return new StoveAuthUiEmailResetPasswordBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_email_reset_password_0".equals(tag)) {
            return new StoveAuthUiEmailResetPasswordBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILVERIFY: {
          if ("layout-land/stove_auth_ui_email_verify_0".equals(tag)) {
            return new StoveAuthUiEmailVerifyBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_email_verify_0".equals(tag)) {
            return new StoveAuthUiEmailVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_verify is invalid. Received: " + tag);
        }
        // For example, tag "layout/stove_auth_ui_email_verify_confirm_0" matches the first check
        // and returns StoveAuthUiEmailVerifyConfirmBindingImpl; the landscape check is then never
        // evaluated.
        case  LAYOUT_STOVEAUTHUIEMAILVERIFYCONFIRM: {
          if ("layout/stove_auth_ui_email_verify_confirm_0".equals(tag)) {
            return new StoveAuthUiEmailVerifyConfirmBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_email_verify_confirm_0".equals(tag)) {
            return new StoveAuthUiEmailVerifyConfirmBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_verify_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUILINK: {
          if ("layout-land/stove_auth_ui_link_0".equals(tag)) {
            return new StoveAuthUiLinkBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_link_0".equals(tag)) {
            return new StoveAuthUiLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_link is invalid. Received: " + tag);
        }
        // Link item, 28, has only a portrait binding, unlike link, 27, just above.
        case  LAYOUT_STOVEAUTHUILINKITEM: {
          if ("layout/stove_auth_ui_link_item_0".equals(tag)) {
            return new StoveAuthUiLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIMAINTENANCE: {
          if ("layout-land/stove_auth_ui_maintenance_0".equals(tag)) {
            return new StoveAuthUiMaintenanceBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_maintenance_0".equals(tag)) {
            return new StoveAuthUiMaintenanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_maintenance is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIMANAGEACCOUNT: {
          if ("layout/stove_auth_ui_manage_account_0".equals(tag)) {
            return new StoveAuthUiManageAccountBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_manage_account_0".equals(tag)) {
            return new StoveAuthUiManageAccountBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_manage_account is invalid. Received: " + tag);
        }
        // Manage devices, 31, is single-variant; a landscape tag for it throws.
        case  LAYOUT_STOVEAUTHUIMANAGEDEVICES: {
          if ("layout/stove_auth_ui_manage_devices_0".equals(tag)) {
            return new StoveAuthUiManageDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_manage_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUINEWLOGIN: {
          if ("layout-land/stove_auth_ui_new_login_0".equals(tag)) {
            return new StoveAuthUiNewLoginBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_new_login_0".equals(tag)) {
            return new StoveAuthUiNewLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_new_login is invalid. Received: " + tag);
        }
        // New login item, 33, is the only item layout here with a landscape binding. For example,
        // tag "layout-land/stove_auth_ui_new_login_item_0" returns
        // StoveAuthUiNewLoginItemBindingLandImpl.
        case  LAYOUT_STOVEAUTHUINEWLOGINITEM: {
          if ("layout/stove_auth_ui_new_login_item_0".equals(tag)) {
            return new StoveAuthUiNewLoginItemBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_new_login_item_0".equals(tag)) {
            return new StoveAuthUiNewLoginItemBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_new_login_item is invalid. Received: " + tag);
        }
        // The progress layouts, 34 and 35, mirror 11 and 12 and accept only portrait tags.
        case  LAYOUT_STOVEAUTHUIPROGRESS: {
          if ("layout/stove_auth_ui_progress_0".equals(tag)) {
            return new StoveAuthUiProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIPROGRESSFORTITLEEXIST: {
          if ("layout/stove_auth_ui_progress_for_title_exist_0".equals(tag)) {
            return new StoveAuthUiProgressForTitleExistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_progress_for_title_exist is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUISANCTION: {
          if ("layout-land/stove_auth_ui_sanction_0".equals(tag)) {
            return new StoveAuthUiSanctionBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_sanction_0".equals(tag)) {
            return new StoveAuthUiSanctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_sanction is invalid. Received: " + tag);
        }
        // The terms of service layouts, 37 and 38, and the web view at 39 each accept a single
        // portrait tag.
        case  LAYOUT_STOVEAUTHUITERMSOFSERVICE: {
          if ("layout/stove_auth_ui_terms_of_service_0".equals(tag)) {
            return new StoveAuthUiTermsOfServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_terms_of_service is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUITERMSOFSERVICESMALL: {
          if ("layout/stove_auth_ui_terms_of_service_small_0".equals(tag)) {
            return new StoveAuthUiTermsOfServiceSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_terms_of_service_small is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIVTCOWEBVIEW: {
          if ("layout/stove_auth_ui_vtco_web_view_0".equals(tag)) {
            return new StoveAuthUiVtcoWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_vtco_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIWITHDRAW: {
          if ("layout-land/stove_auth_ui_withdraw_0".equals(tag)) {
            return new StoveAuthUiWithdrawBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_withdraw_0".equals(tag)) {
            return new StoveAuthUiWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_withdraw is invalid. Received: " + tag);
        }
        // Last case, 41. Every local number from 1 to 41 has a case, and each case either returns
        // a binding or throws, so no registered layout falls out of the switch.
        case  LAYOUT_STOVEAUTHUIWITHDRAWCOMPLETED: {
          if ("layout-land/stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new StoveAuthUiWithdrawCompletedBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new StoveAuthUiWithdrawCompletedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_withdraw_completed is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because a registered layout
    // always returns or throws inside its case.
    return null;
  }

  /**
   * Reverse lookup from a view tag such as "layout/stove_auth_ui_progress_0" to its R.layout id
   * through InnerLayoutIdLookup.sKeys. A null tag, or one with no entry, gives 0, the same "not a
   * layout of this module" value getDataBinder gets from SparseIntArray.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first so the table is never queried with a null key.
    if (tag == null) {
      return 0;
    }
    // The table's get returns Object, so the value is cast to Integer before it is compared with
    // null.
    Integer tmpVal = (Integer) InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing entry is turned into
    // 0 before the conversion to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a binding built over several root views. No layout in this class has a case here,
   * so every path returns null; for a registered layout it still requires that views[0] carries a
   * tag and throws RuntimeException otherwise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, since reading index 0 of an
    // empty array would throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same test as the single-view method: 0 means the layout id was never registered, and then no
    // view is inspected.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other entries of views are never looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Also reached when a registered layout's first view has a tag, because no case builds a
    // multi-root binding.
    return null;
  }
}
