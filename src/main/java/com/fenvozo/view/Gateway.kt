/*
 * Builds requests for the popup gateway, SSO key and coupon endpoints, tags each with module View
 * and version 2.9.0, and passes it to Network with a listener that adapts the response for the
 * caller's lambda. The three popup fetches differ only in their trigger-type query and the adapter
 * that handles the list. The same object also converts a popup's server JSON into a
 * ViewConfiguration.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal object Gateway {
  fun fetchEventNewsPopup(
    context: Context,
    serverUrl: String,
    headers: Map<String, String>,
    listener: (Result, List<ViewRequest>) -> Unit,
  ) {
    // serverUrl is concatenated as is, so a trailing slash would produce a double slash before the
    // path.
    val request = Request(
      url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=EVENT_NEWS&device_type=MSDK",
      method = HttpMethod.GET,
      headers = headers,
    ).setModule("View").setVersion("2.9.0")

    Network.performRequest(request, listener = ViewRequestListParser(context, listener))
  }

  fun fetchManualPopup(
    context: Context,
    serverUrl: String,
    headers: Map<String, String>,
    location: Int,
    listener: (Result, List<ViewRequest>) -> Unit,
  ) {
    // location becomes the resource_key query value; for example, 3 gives resource_key=3.
    val request = Request(
      url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=MANUAL&device_type=MSDK&resource_key=$location",
      method = HttpMethod.GET,
      headers = headers,
    ).setModule("View").setVersion("2.9.0")

    Network.performRequest(request, listener = ViewRequestListFetcher(context, listener))
  }

  fun fetchOpeningPopup(
    context: Context,
    serverUrl: String,
    headers: Map<String, String>,
    listener: (Result, List<ViewRequest>) -> Unit,
  ) {
    val request = Request(
      url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=OPENING&device_type=MSDK",
      method = HttpMethod.GET,
      headers = headers,
    ).setModule("View").setVersion("2.9.0")

    Network.performRequest(request, listener = ViewRequestListLoader(context, listener))
  }

  fun fetchSsoKey(
    gatewayUrl: String,
    requestBody: JSONObject,
    listener: (Result, String?) -> Unit,
  ) {
    // Unlike the other calls here, no headers are sent, and the JSON body is encoded as UTF-8
    // bytes.
    val request = Request(
      url = "$gatewayUrl/sim/auth/sso/key",
      method = HttpMethod.POST,
      body = requestBody.toString().toByteArray(),
      contentType = "application/json",
    ).setModule("View").setVersion("2.9.0")

    Network.performRequest(request, listener = StringResponseHandler(listener))
  }

  fun couponBox(
    serverUrl: String,
    headers: Map<String, String>,
    requestBody: JSONObject,
    listener: (Result) -> Unit,
  ) {
    // Posts the coupon-use body with the caller's headers; the listener receives only a Result.
    val request = Request(
      url = "$serverUrl/coupon/v4.0/game/coupon/use",
      method = HttpMethod.POST,
      body = requestBody.toString().toByteArray(),
      contentType = "application/json",
      headers = headers,
    ).setModule("View").setVersion("2.9.0")

    Network.performRequest(request, listener = ResponseResultHandler(listener))
  }

  // Builds the view configuration of a popup from its server description.
  internal fun parseViewConfigurationFromServer(jsonObject: JSONObject): ViewConfiguration {
    // getJSONObject, getBoolean and getInt throw JSONException on a missing or mistyped key, and
    // nothing here catches it, so the caller gets the exception.
    val visible = jsonObject.getJSONObject("visible")

    // The button flags are read only when navigation_bar is true; otherwise navigation is null and
    // those keys may be absent.
    val (showNavigationBar, navigation) = if (visible.getBoolean("navigation_bar")) {
      val backButton = visible.getBoolean("back_button")
      val forwardButton = visible.getBoolean("forward_button")
      val homeButton = visible.getBoolean("home_button")
      val refreshButton = visible.getBoolean("refresh_button")
      true to Navigation(
        enableBackButton = backButton,
        enableForwardButton = forwardButton,
        enableRefreshButton = refreshButton,
        enableHomeButton = homeButton,
      )
    } else {
      false to null
    }

    // disallowed_day is read only when disallowed_button is true: 7 gives Text with 7 days, while
    // 0 or a negative value gives DoNotShowNeverText with -1. Without the button, the type is None
    // and the day is null.
    val (bottomCloseButtonType, disallowedDay) = if (visible.getBoolean("disallowed_button")) {
      val day = jsonObject.getInt("disallowed_day")
      if (day > 0) {
        BottomCloseButtonType.Text to day
      } else {
        BottomCloseButtonType.DoNotShowNeverText to -1
      }
    } else {
      BottomCloseButtonType.None to null
    }

    val (showCloseButton, topCloseButtonType, closeButtonImage) = if (visible.getBoolean("close_button")) {
      val closeButtonImageJson = jsonObject.getJSONObject("close_button_image")
      // An unknown type code falls back to Template1, and the normal and pressed image URLs are
      // required only for Custom.
      val type = TopCloseButtonType.from(closeButtonImageJson.getInt("type")) ?: TopCloseButtonType.Template1
      val image = if (type == TopCloseButtonType.Custom) {
        val normalUrl = closeButtonImageJson.getJSONObject("normal").getString("file_url")
        val pressedUrl = closeButtonImageJson.getJSONObject("pressed").getString("file_url")
        CloseButtonImage(normalUrl, pressedUrl)
      } else {
        null
      }
      Triple(true, type, image)
    } else {
      // With the close button hidden, the type still defaults to Template1 and no image is set.
      Triple(false, TopCloseButtonType.Template1, null)
    }

    // The display type here is fixed to Partial.
    return ViewConfiguration(
      DisplayType.Partial,
      bottomCloseButtonType,
      showNavigationBar,
      showCloseButton,
      navigation,
      topCloseButtonType,
      closeButtonImage,
      disallowedDay,
    )
  }
}
