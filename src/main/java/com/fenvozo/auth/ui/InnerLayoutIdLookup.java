/*
 * Holds a fixed table from view-tag strings to layout resource ids, filled once by the static
 * initializer when the class is first loaded. Each key is a resource folder name, a slash, a
 * layout's resource name and the suffix _0. A caller looks up the tag it read and gets the
 * matching R.layout id, or null from HashMap.get for a tag that is not listed. The landscape and
 * default tags of one layout name both yield the same id.
 */
package com.fenvozo.auth.ui;

import java.util.HashMap;

/**
 * Abstract and made only of static members, so it is used through the class and cannot be
 * instantiated directly.
 */
public abstract class InnerLayoutIdLookup {
  /**
   * Keys are the view tags checked by DataBinderMapperImpl, and values are layout resource ids.
   */
  public final static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

  static {
      // The 27 landscape keys come first and the 41 default keys follow, 68 in all, matching the
      // capacity passed to the constructor. HashMap rounds that capacity up to a table of 128 with
      // a resize threshold of 96, so these puts never rehash. Example:
      // layout-land/guid_stove_auth_ui_app_update_0 and layout/guid_stove_auth_ui_app_update_0
      // both return R.layout.guid_stove_auth_ui_app_update.
      sKeys.put("layout-land/guid_stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_app_update);
      sKeys.put("layout-land/guid_stove_auth_ui_email_find_password_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_find_password);
      sKeys.put("layout-land/guid_stove_auth_ui_email_login_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_login);
      sKeys.put("layout-land/guid_stove_auth_ui_email_register_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_register);
      sKeys.put("layout-land/guid_stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link);
      sKeys.put("layout-land/guid_stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_maintenance);
      sKeys.put("layout-land/guid_stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_manage_account);
      sKeys.put("layout-land/guid_stove_auth_ui_withdraw_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_withdraw);
      sKeys.put("layout-land/guid_stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_withdraw_completed);
      // The 18 stove_ landscape keys start here, after the 9 guid_ ones; each of the 27 landscape
      // names also appears among the default keys below.
      sKeys.put("layout-land/stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_app_update);
      sKeys.put("layout-land/stove_auth_ui_email_another_verify_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_another_verify);
      sKeys.put("layout-land/stove_auth_ui_email_change_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_change_password);
      sKeys.put("layout-land/stove_auth_ui_email_confirm_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_confirm_password);
      sKeys.put("layout-land/stove_auth_ui_email_find_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_find_password);
      sKeys.put("layout-land/stove_auth_ui_email_login_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_login);
      sKeys.put("layout-land/stove_auth_ui_email_register_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_register);
      sKeys.put("layout-land/stove_auth_ui_email_reset_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_reset_password);
      sKeys.put("layout-land/stove_auth_ui_email_verify_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_verify);
      sKeys.put("layout-land/stove_auth_ui_email_verify_confirm_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_verify_confirm);
      sKeys.put("layout-land/stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_link);
      sKeys.put("layout-land/stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_maintenance);
      sKeys.put("layout-land/stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_manage_account);
      sKeys.put("layout-land/stove_auth_ui_new_login_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_new_login);
      sKeys.put("layout-land/stove_auth_ui_new_login_item_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_new_login_item);
      sKeys.put("layout-land/stove_auth_ui_sanction_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_sanction);
      sKeys.put("layout-land/stove_auth_ui_withdraw_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_withdraw);
      sKeys.put("layout-land/stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_withdraw_completed);
      // Default-folder keys start here: the 14 guid_ entries, then the 27 stove_ entries from the
      // app_update line onward.
      sKeys.put("layout/guid_stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_app_update);
      sKeys.put("layout/guid_stove_auth_ui_email_find_password_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_find_password);
      sKeys.put("layout/guid_stove_auth_ui_email_login_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_login);
      sKeys.put("layout/guid_stove_auth_ui_email_register_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_register);
      sKeys.put("layout/guid_stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link);
      // The three link_item layouts have only a default key, so a landscape tag with one of these
      // names finds no entry and gets null.
      sKeys.put("layout/guid_stove_auth_ui_link_item_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link_item);
      sKeys.put("layout/guid_stove_auth_ui_link_item_connected_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link_item_connected);
      sKeys.put("layout/guid_stove_auth_ui_link_item_login_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link_item_login);
      sKeys.put("layout/guid_stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_maintenance);
      sKeys.put("layout/guid_stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_manage_account);
      // Both guid_ progress layouts are also default-only; a layout-land tag for either returns
      // null.
      sKeys.put("layout/guid_stove_auth_ui_progress_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_progress);
      sKeys.put("layout/guid_stove_auth_ui_progress_for_title_exist_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_progress_for_title_exist);
      sKeys.put("layout/guid_stove_auth_ui_withdraw_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_withdraw);
      sKeys.put("layout/guid_stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_withdraw_completed);
      // The stove_ default block mirrors every stove_ landscape name and adds nine names that have
      // no landscape key.
      sKeys.put("layout/stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_app_update);
      // captcha_web and common_web_view are listed only under the default folder.
      sKeys.put("layout/stove_auth_ui_captcha_web_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_captcha_web);
      sKeys.put("layout/stove_auth_ui_common_web_view_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_common_web_view);
      sKeys.put("layout/stove_auth_ui_email_another_verify_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_another_verify);
      sKeys.put("layout/stove_auth_ui_email_change_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_change_password);
      sKeys.put("layout/stove_auth_ui_email_confirm_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_confirm_password);
      sKeys.put("layout/stove_auth_ui_email_find_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_find_password);
      sKeys.put("layout/stove_auth_ui_email_login_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_login);
      sKeys.put("layout/stove_auth_ui_email_register_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_register);
      sKeys.put("layout/stove_auth_ui_email_reset_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_reset_password);
      sKeys.put("layout/stove_auth_ui_email_verify_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_verify);
      sKeys.put("layout/stove_auth_ui_email_verify_confirm_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_verify_confirm);
      sKeys.put("layout/stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_link);
      // stove_auth_ui_link_item has only a default key, like its guid_ counterpart above.
      sKeys.put("layout/stove_auth_ui_link_item_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_link_item);
      sKeys.put("layout/stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_maintenance);
      sKeys.put("layout/stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_manage_account);
      // manage_devices has no landscape key; only layout/stove_auth_ui_manage_devices_0 resolves
      // to its id.
      sKeys.put("layout/stove_auth_ui_manage_devices_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_manage_devices);
      sKeys.put("layout/stove_auth_ui_new_login_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_new_login);
      sKeys.put("layout/stove_auth_ui_new_login_item_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_new_login_item);
      // Like the guid_ pair, the stove_ progress layouts are default-only.
      sKeys.put("layout/stove_auth_ui_progress_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_progress);
      sKeys.put("layout/stove_auth_ui_progress_for_title_exist_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_progress_for_title_exist);
      sKeys.put("layout/stove_auth_ui_sanction_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_sanction);
      // Both terms-of-service layouts are default-only, each with its own id; the two names differ
      // only by the _small part.
      sKeys.put("layout/stove_auth_ui_terms_of_service_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_terms_of_service);
      sKeys.put("layout/stove_auth_ui_terms_of_service_small_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_terms_of_service_small);
      // vtco_web_view is default-only as well.
      sKeys.put("layout/stove_auth_ui_vtco_web_view_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_vtco_web_view);
      sKeys.put("layout/stove_auth_ui_withdraw_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_withdraw);
      // The last of the 68 entries. A key put twice keeps only the later id, because HashMap.put
      // replaces the earlier value for an equal key.
      sKeys.put("layout/stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_withdraw_completed);
  }
}
