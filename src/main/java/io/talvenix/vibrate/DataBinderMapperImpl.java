/*
 * Maps a layout resource id to its binding class by way of a small internal number. The static
 * block fills INTERNAL_LAYOUT_ID_LOOKUP from each R.layout id to one of the LAYOUT_ constants.
 * getDataBinder looks that number up, checks the root view's tag and constructs the matching
 * BindingImpl from the given component and view. The table is filled once when the class loads and
 * is only read after that. A layout id missing from the table gives null, while a known layout
 * whose root tag is missing or different throws.
 */
package io.talvenix.vibrate;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.databinding.BindActivityBindingImpl;
import io.talvenix.vibrate.databinding.BindPhoneActivityBindingImpl;
import io.talvenix.vibrate.databinding.BingReqDialogBindingImpl;
import io.talvenix.vibrate.databinding.HorizontalModeItemBindingImpl;
import io.talvenix.vibrate.databinding.InteractiveActivityBindingImpl;
import io.talvenix.vibrate.databinding.LoginActivityBindingImpl;
import io.talvenix.vibrate.databinding.MainActivityBindingImpl;
import io.talvenix.vibrate.databinding.MineActivityBindingImpl;
import io.talvenix.vibrate.databinding.ModeItemBindingImpl;
import io.talvenix.vibrate.databinding.PayActivityBindingImpl;
import io.talvenix.vibrate.databinding.PermissionMgrActivityBindingImpl;
import io.talvenix.vibrate.databinding.PhoneLoginActivityBindingImpl;
import io.talvenix.vibrate.databinding.PrivacySettingsActivityBindingImpl;
import io.talvenix.vibrate.databinding.ResetPwdActivityBindingImpl;
import io.talvenix.vibrate.databinding.SettingItemBindingImpl;
import io.talvenix.vibrate.databinding.SplashActivityBindingImpl;
import io.talvenix.vibrate.databinding.TitleBarBindingImpl;
import io.talvenix.vibrate.databinding.VipGoodsItemBindingImpl;
import io.talvenix.vibrate.databinding.WebViewActivityBindingImpl;

/**
 * Builds the binding of each data binding layout of the app from the layout's root view. The root
 * must carry the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The numbers start at 1 and follow the layouts' alphabetical order up to 19. 0 stays unused
   * because SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as an
   * unknown layout.
   */
  private static final int LAYOUT_BINDACTIVITY = 1;

  private static final int LAYOUT_BINDPHONEACTIVITY = 2;

  private static final int LAYOUT_BINGREQDIALOG = 3;

  private static final int LAYOUT_HORIZONTALMODEITEM = 4;

  private static final int LAYOUT_INTERACTIVEACTIVITY = 5;

  private static final int LAYOUT_LOGINACTIVITY = 6;

  private static final int LAYOUT_MAINACTIVITY = 7;

  private static final int LAYOUT_MINEACTIVITY = 8;

  private static final int LAYOUT_MODEITEM = 9;

  /**
   * Every constant must be distinct and above 0, and it needs both a put in the static block and a
   * case in the switch. A constant that is put in the table but has no case falls out of the
   * switch and returns null.
   */
  private static final int LAYOUT_PAYACTIVITY = 10;

  private static final int LAYOUT_PERMISSIONMGRACTIVITY = 11;

  private static final int LAYOUT_PHONELOGINACTIVITY = 12;

  private static final int LAYOUT_PRIVACYSETTINGSACTIVITY = 13;

  private static final int LAYOUT_RESETPWDACTIVITY = 14;

  private static final int LAYOUT_SETTINGITEM = 15;

  private static final int LAYOUT_SPLASHACTIVITY = 16;

  private static final int LAYOUT_TITLEBAR = 17;

  private static final int LAYOUT_VIPGOODSITEM = 18;

  /**
   * The highest number equals the count of layouts, which is also the initial capacity given to
   * the lookup table below.
   */
  private static final int LAYOUT_WEBVIEWACTIVITY = 19;

  /**
   * Keyed by R.layout id, with the LAYOUT_ constants as values. The capacity only presizes the
   * storage, so a table with more entries still works and simply grows.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Runs once at class load, before any getDataBinder call can read the table. Example:
    // R.layout.bind_activity is stored with the value 1, so a later lookup of that resource id
    // gives LAYOUT_BINDACTIVITY.
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.bind_activity, LAYOUT_BINDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.bind_phone_activity, LAYOUT_BINDPHONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.bing_req_dialog, LAYOUT_BINGREQDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.horizontal_mode_item, LAYOUT_HORIZONTALMODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.interactive_activity, LAYOUT_INTERACTIVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.login_activity, LAYOUT_LOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.mine_activity, LAYOUT_MINEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.mode_item, LAYOUT_MODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.pay_activity, LAYOUT_PAYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.permission_mgr_activity, LAYOUT_PERMISSIONMGRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.phone_login_activity, LAYOUT_PHONELOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.privacy_settings_activity, LAYOUT_PRIVACYSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.reset_pwd_activity, LAYOUT_RESETPWDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.setting_item, LAYOUT_SETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.title_bar, LAYOUT_TITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.vip_goods_item, LAYOUT_VIPGOODSITEM);
    // Each R.layout id is put once; putting the same key again would replace the earlier value,
    // and only the later mapping would be used.
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.talvenix.vibrate.R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id that was never put above, such as a plain layout without data binding, the
    // lookup gives 0. The method then returns null without looking at the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only layouts this mapper knows reach this check. For them, a root without a tag is
      // reported with a RuntimeException instead of a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value stored in the table has a case below, and each case either returns or throws,
      // so a known layout never gets past this switch.
      switch(localizedLayoutId) {
        case  LAYOUT_BINDACTIVITY: {
          // Trace: layoutId R.layout.bind_activity maps to 1, the root tag must be exactly
          // "layout/bind_activity_0", and a new BindActivityBindingImpl is then built over that
          // root with the component passed on unchanged.
          if ("layout/bind_activity_0".equals(tag)) {
            return new BindActivityBindingImpl(component, view);
          }
          // Any other tag, such as the tag of a different layout, throws with the received tag in
          // the message so that the mismatch shows.
          throw new IllegalArgumentException("The tag for bind_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDPHONEACTIVITY: {
          // The tag is held as an Object, and String.equals is true only for a String with the
          // same characters, so a tag of any other type always throws.
          if ("layout/bind_phone_activity_0".equals(tag)) {
            return new BindPhoneActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_phone_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BINGREQDIALOG: {
          // Dialog and list-item layouts go through the same tag check as screen layouts; nothing
          // here depends on where the view is shown.
          if ("layout/bing_req_dialog_0".equals(tag)) {
            return new BingReqDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bing_req_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HORIZONTALMODEITEM: {
          if ("layout/horizontal_mode_item_0".equals(tag)) {
            return new HorizontalModeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horizontal_mode_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INTERACTIVEACTIVITY: {
          if ("layout/interactive_activity_0".equals(tag)) {
            return new InteractiveActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for interactive_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITY: {
          if ("layout/login_activity_0".equals(tag)) {
            return new LoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEACTIVITY: {
          if ("layout/mine_activity_0".equals(tag)) {
            return new MineActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity is invalid. Received: " + tag);
        }
        // Example: a root inflated from mode_item with the tag "layout/mode_item_0" gives a
        // ModeItemBindingImpl. The same root passed with the horizontal_mode_item id throws,
        // because each case accepts only its own tag.
        case  LAYOUT_MODEITEM: {
          if ("layout/mode_item_0".equals(tag)) {
            return new ModeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mode_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITY: {
          if ("layout/pay_activity_0".equals(tag)) {
            return new PayActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONMGRACTIVITY: {
          if ("layout/permission_mgr_activity_0".equals(tag)) {
            return new PermissionMgrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_mgr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONELOGINACTIVITY: {
          if ("layout/phone_login_activity_0".equals(tag)) {
            return new PhoneLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYSETTINGSACTIVITY: {
          if ("layout/privacy_settings_activity_0".equals(tag)) {
            return new PrivacySettingsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RESETPWDACTIVITY: {
          if ("layout/reset_pwd_activity_0".equals(tag)) {
            return new ResetPwdActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reset_pwd_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGITEM: {
          // Item and bar layouts are bound like the screens: each call creates a new binding for
          // the root it is given, and nothing is cached here.
          if ("layout/setting_item_0".equals(tag)) {
            return new SettingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHACTIVITY: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEBAR: {
          if ("layout/title_bar_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPGOODSITEM: {
          if ("layout/vip_goods_item_0".equals(tag)) {
            return new VipGoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_goods_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWACTIVITY: {
          // Last entry of the table. A new layout needs a constant, a put and a case like this
          // one, and its number must be unique and above 0.
          if ("layout/web_view_activity_0".equals(tag)) {
            return new WebViewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not in the table; null tells the caller that this mapper
    // has no binding for it.
    return null;
  }
}
