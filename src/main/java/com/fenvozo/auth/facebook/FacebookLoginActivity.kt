/*
 * Runs the Facebook SDK login inside its own activity and turns the outcome into a single deferred
 * callback. onCreate logs out, registers a callback on callbackManager and starts login. The SDK's
 * result comes back through onActivityResult into that callback. On success the activity first
 * fetches business ids and only then finishes. Cancel and error set their action and finish at
 * once. The stored finishCallback runs in onDestroy, after the activity is gone. If finish was
 * never called, a cancel action replaces it.
 */
package com.fenvozo.auth.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FacebookLoginActivity : Activity() {
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Set by finish(). onDestroy treats a destroy with this still false as a cancel.
     */
    var finished = false
    /**
     * Holds the result action chosen by the login outcome. onDestroy invokes it, not the SDK
     * callback.
     */
    var finishCallback: (() -> Unit)? = null

    companion object {
        /**
         * Requests me/ids_for_business with the id and app fields asynchronously. The response
         * goes through parseBusinessIds to function.
         */
        private fun fetchIdsForBusiness(token: AccessToken, function: (JSONArray) -> Unit) {
            val params = Bundle()
            params.putString("fields", "id, app")
            val request = GraphRequest(
                accessToken = token,
                graphPath = "me/ids_for_business",
                parameters = params,
                httpMethod = HttpMethod.GET,
                callback = { response: GraphResponse -> parseBusinessIds(function, response) }
            )
            request.executeAsync()
        }

        /**
         * Maps each data entry to {fb_id, app_id}. A null JSON body, a missing field or any other
         * JSON error gives the listener an empty array instead, so the success path still finishes
         * the activity.
         */
        private fun parseBusinessIds(listener: (JSONArray) -> Unit, response: GraphResponse) {
            response.jsonObject?.let {
                try {
                    val result = JSONArray()
                    val data = it.getJSONArray("data")
                    for (i in 0 until data.length()) {
                        val item = data.getJSONObject(i)
                        val fbId = item.getString("id")
                        val appId = item.getJSONObject("app").getString("id")
                        result.put(JSONObject().also { jsonObject ->
                            jsonObject.put("fb_id", fbId)
                            jsonObject.put("app_id", appId)
                        })
                    }
                    listener(result)
                } catch (exception: JSONException) {
                    listener(JSONArray())
                }
            } ?: listener(JSONArray())
        }
    }

    override fun finish() {
        super.finish()

        // Set after super.finish(), and onDestroy runs later, so it sees true for every outcome
        // routed through finish().
        finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the login result would never reach the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra means login is requested with no permissions.
        val permissions = intent.getStringArrayExtra("permissions") ?: arrayOf()
        val loginManager = LoginManager.getInstance()
        // Clears any current Facebook session first, so each launch starts a fresh login.
        loginManager.logOut()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken
                fetchIdsForBusiness(
                    token,
                    FacebookBusinessIdsResultAction(
                        token,
                        this@FacebookLoginActivity
                    )
                )
            }

            override fun onCancel() {
                finishCallback = FacebookCancelAction
                finish()
            }

            override fun onError(error: FacebookException) {
                finishCallback = FacebookLoginErrorAction(error)
                finish()
            }
        })
        loginManager.logIn(this, permissions.toList())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity was destroyed without finish(), for example by the system. This counts as a
        // cancel.
        if (!finished) finishCallback = FacebookDestroyCancelAction
        // The field is cleared before invoking, so the action runs at most once for this activity.
        finishCallback?.let { finishCallback = null; it() }
    }
}
