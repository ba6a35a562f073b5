/*
 * Implements the Play Games sign-in provider. It converts to and from JSON, fetches accounts for a
 * session, and logs in either by linking the session or by signing in with a stored recall token.
 * Loading an account goes through a confirmation dialog. The dialog is shown either straight in a
 * fragment or through GPGActivity. On the activity path, the listener and a new provider are
 * parked in pendingListener and pendingProvider for later callbacks to read. Network calls go
 * through RequestTask, and results come back through dedicated callback classes.
 */
package com.fenvozo.auth.googleplaygames

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Provider
import com.fenvozo.auth.googleplaygames.alert.AlertFragment
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GPGProvider(val sessionId: String) : Provider {
    companion object {
        internal val TAG = "GPGProvider"
        const val Domain = "com.fenvozo.auth.googleplaygames"

        /**
         * Shared by all instances; each load(Activity, …) call overwrites both fields, so only the
         * latest activity-based load is tracked.
         */
        internal var pendingProvider: GPGProvider? = null
        internal var pendingListener: ((Result, GPGProvider?) -> Unit)? = null

        @JvmStatic
        fun from(jsonString: String): GPGProvider? {
            try {
                val json = JSONObject(jsonString)
                val sessionId: String = json.getString("sessionId")

                var userInfo = if (json.has("userInfo")) {
                    mutableMapOf<String, String>().apply {
                        val userInfoJson = json.getJSONObject("userInfo")
                        val keys = userInfoJson.keys()
                        while(keys.hasNext()) {
                            val key = keys.next()
                            val value = userInfoJson.getString(key)

                            this[key] = value
                        }
                    }
                } else {
                    null
                }

                // Without userInfo the map stays empty, which sends login down the link branch.
                return GPGProvider(sessionId).apply {
                    userInfo?.let {
                        map = it
                    }
                }
            } catch (e: JSONException) {
                return null
            }
        }

        internal val callbackFun: (Int) -> Unit
            get() = CallbackDispatcher

        /**
         * The result, when given, is stored as JSON under "result" in the event's extraData.
         */
        internal fun addLogEvent(context: Context, name: String, result: Result? = null) {
            if (result == null) {
                Log.add(context, LogEvent(name))
            } else {
                JSONObject().apply {
                    putIgnoreException(this, "result", result.toJSONObject())
                }.let {
                    Log.add(context, LogEvent(name, extraData = it))
                }
            }
        }

        internal fun loadInternal(context: Context, fragmentManager: FragmentManager, listener: (Int) -> Unit) {
            addLogEvent(context, "view.signin.playgoogle")

            val message = context.getString(R.string.stove_auth_google_play_games_continue_message)
            val positiveMessage = context.getString(R.string.stove_auth_google_play_games_another_account)
            val negativeMessage = context.getString(R.string.stove_auth_google_play_games_existing_account)

            // SignInTypeHandler wraps the caller's Int listener; the dialog is shown under the tag
            // alertFragment.
            val dialog = AlertFragment.getAlertFragment(null, message, negativeMessage, positiveMessage, null, SignInTypeHandler(context, listener))
            dialog.show(fragmentManager, "alertFragment")
        }
    }
    /**
     * Empty means no recall token is known; login relies on this to choose between linking and
     * signing in.
     */
    override var map: Map<String, String> = mapOf()

    internal constructor (sessionId: String, account: JSONObject) : this(sessionId) {
        try {
            // An account without recall_token is swallowed here, leaving the map empty.
            this.map = mapOf("recall_token" to account.getString("recall_token"))
        } catch (e: JSONException) {
        }
    }

    /**
     * Mirrors from: userInfo is always written, even when empty, so a round trip keeps the same
     * map and login branch.
     */
    fun toJSONObject() : JSONObject {
        return JSONObject().apply {
            putIgnoreException(this, "sessionId", this@GPGProvider.sessionId)

            val userInfo =  this@GPGProvider.map
            JSONObject().apply {
                for (item in userInfo) {
                    putIgnoreException(this, item.key, item.value)
                }
            }.let{
                putIgnoreException(this, "userInfo", it)
            }
        }
    }

    fun fetch(context: Context, listener: (Result, JSONArray) -> Unit) {
        Logger.trace(LogLevel.INFO, "$TAG.fetch", logTagList(LogTag.CALL), mapOf("context" to context.toString()))

        // FetchCallback receives this provider and the context as well as the listener.
        val resultListener = FetchCallback(this, context, listener)

        RequestTask.fetch(context, sessionId, resultListener)
    }

    /**
     * Load GPG account
     * @param activity [Activity]
     * @param account GPG Play Games account information
     * @param listener load result listener
     */
    fun load(activity: Activity, account: JSONObject, listener: (Result, GPGProvider?) -> Unit) {
        Logger.trace(LogLevel.INFO, "$TAG.load", params = mapOf("activity" to activity, "account" to account))
        pendingListener = listener
        // Stored before the activity starts, so the activity's flow can find them later.
        pendingProvider = GPGProvider(sessionId, account)

        val intent = Intent(activity.applicationContext, GPGActivity::class.java)
        // This extra is what makes GPGActivity show the load dialog in onCreate.
        intent.putExtra(GPGActivity.TypeKey, GPGActivity.LoadAlertType)

        activity.startActivity(intent)
    }

    /**
     * Load GPG account
     * @param fragment [Fragment]
     * @param account GPG Play Games account information
     * @param listener load result listener
     */
    fun load(fragment: Fragment, account: JSONObject, listener: (Result, GPGProvider?) -> Unit) {
        Logger.trace(LogLevel.INFO, "$TAG.load", logTagList(LogTag.CALL), mapOf("fragment" to fragment.toString(), "account" to account))

        // Skips GPGActivity and the pending fields; LoadCallback carries the listener, this
        // provider and the account instead.
        loadInternal(fragment.requireContext(), fragment.requireActivity().supportFragmentManager, LoadCallback(listener, this, account))
    }

    override val providerCode: String get() {
        return "GPG"
    }

    override val providerType: Int get() {
        return 101
    }

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // An empty map means no stored token, so the session is linked; otherwise the stored
        // recall token is used to sign in.
        if (map.isEmpty()) {
            val resultListener = SignInCallback(listener)

            RequestTask.link(activity.applicationContext, sessionId, resultListener)
        } else {
            val recallToken = map["recall_token"]
            val resultListener = MapResultCallback(listener)

            // The endpoint path depends on Constants.enableGUID; recallToken is null if the map
            // has entries but no recall_token key.
            RequestTask.signIn(activity.applicationContext, if (Constants.enableGUID) "sign/v2.1/game/signin" else "sign/v2.1/mobile/signin", recallToken, resultListener)
        }
    }
}
