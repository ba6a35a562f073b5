package com.fenvozo.unity

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.R
import com.fenvozo.auth.ui.WithdrawFragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawBindingLandImpl
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBindingLandImpl
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.testing.StandIn
import com.fenvozo.testing.TestApp
import com.quaradex.lordnine.stove.google.start.callBridge
import com.unity3d.player.UnityPlayer
import java.text.DateFormat
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * AuthUIWrapper's jobs as the game calls them in GUID mode, against the stand-in server: the
 * account screen each opens (AuthUIActivity, run as the system would) with its bound data, what
 * the player does there, and the reply the game gets through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the account screens' singletons stay out of the other test classes.
@Config(instrumentedPackages = ["com.fenvozo.auth.ui."])
class AuthUIWrapperTest : TestApp() {
    private fun initialize() {
        BaseWrapper.enableGUID()
        BaseWrapper.initialize("live", "init")
        message("init")
        AuthWrapper.initialize("auth")
        message("auth")
    }

    private fun JSONObject.result() = getJSONObject("result")

    /** Every text shown in the activity's window, in view order. */
    private fun Activity.texts(): List<String> {
        // Lays the window out first, so lists show their rows.
        val decor = window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(window.decorView)
        return texts
    }

    /** Presses the positive button of the alert the screen shows under [tag]. */
    private fun Activity.confirmAlert(tag: String) {
        val alert = fragment(tag) as DialogFragment
        (alert.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the link list's alert that a link or unlink is done and confirms it: the screen closes. */
    private fun Activity.confirmCompletedLink() {
        val done = context.getString(R.string.stove_auth_ui_link_successfuly_compledted)
        assertTrue(waitFor { ((fragment("alertFragment") as DialogFragment?)?.dialog as AlertDialog?)?.message() == done })
        confirmAlert("alertFragment")
        assertTrue(isFinishing)
    }

    @Test
    fun loginWithoutATokenOpensTheLoginScreen() {
        initialize()
        AuthWrapper.logout()

        AuthUIWrapper.login("login")
        var started: android.content.Intent? = null
        waitFor { shadowOf(context).nextStartedActivity?.takeIf { it.component?.className == AuthUIActivity::class.java.name }?.also { started = it } != null }
        assertEquals(AuthUIActivity::class.java.name, started?.component?.className)

        // Recreated, the screen closes rather than showing a second login screen: the game heard
        // the cancel as the first one went.
        val screen = org.robolectric.Robolectric.buildActivity(AuthUIActivity::class.java, started).setup().recreate()
        assertTrue(screen.get().isFinishing)
        assertEquals(Result.Canceled, message("login").result().getInt("errorCode"))
    }

    @Test
    fun loginWithATokenRefreshesItThenChecksTheTerms() {
        initialize()
        registerGuest()
        val signedIn = JSONObject(AuthWrapper.getAccessToken()!!)
        // A guest's token is refreshed by signing the guest in again.
        val signIns = server.received("/signin").size
        val termsChecks = server.received("/stove-terms/v3.0/agree").size
        UnityPlayer.clearMessages()

        AuthUIWrapper.login("login")
        val value = message("login")
        assertEquals(value.toString(), 0, value.result().getInt("errorCode"))
        assertEquals(signIns + 1, server.received("/signin").size)
        assertTrue(server.received("/stove-terms/v3.0/agree").size > termsChecks)
        val token = value.getJSONObject("accessToken")
        assertEquals(signedIn.getJSONObject("user").getLong("memberNumber"), token.getJSONObject("user").getLong("memberNumber"))
    }

    @Test
    fun setProvidersListsThemOnTheLoginScreen() {
        initialize()
        AuthWrapper.logout()

        AuthUIWrapper.setProviders("""["com.fenvozo.auth.GuestProvider","com.fenvozo.auth.line.LineProvider","no.such.Provider"]""")
        AuthUIWrapper.login("login")
        val screen = startedActivity()
        val texts = screen.get().texts()
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.stove_auth_ui_sign_in_with_guest)))
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.stove_auth_ui_sign_in_with_line)))

        screen.get().onBackPressed()
        screen.destroyWhenFinished()
        assertEquals(10, message("login").result().getInt("errorCode"))
    }

    /** What AuthWrapper.initialize answers while the server gives [notice] (see StandInServer.gameNotice). */
    private fun initializeResultWith(notice: String): String {
        server.gameNotice(notice)
        try {
            Auth.isInitialized = false
            AuthWrapper.initialize("notice")
            return message("notice").result().toString()
        } finally {
            server.gameNotice(null)
            UnityPlayer.clearMessages()
        }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Activity.assertShows(id: Int, part: String) = assertTrue(text(id), text(id).contains(part))

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    private fun Activity.visibility(id: Int) = findViewById<View>(id)!!.visibility

    /** Waits until the screen shows the fragment tagged [tag]. */
    private fun Activity.opens(tag: String) = assertTrue(tag, waitFor { fragment(tag)?.view != null })

    @Test
    fun handleResultShowsMaintenanceAppUpdateAndSanction() {
        initialize()
        val start = 1_700_000_000_000L
        val maintenance = initializeResultWith(
            """{"game_notice":{"notice_title":"Server work","notice_start_dt":$start,"notice_end_dt":${start + 3_600_000},
               |"notice_message":"Back in an hour","notice_url":"${server.url()}/pages/notice"}}""".trimMargin()
        )
        assertEquals(30003, JSONObject(maintenance).getInt("errorCode"))
        AuthUIWrapper.handleResult(maintenance, "maintenance")
        val maintenanceScreen = startedActivity().get()
        assertEquals("Server work", maintenanceScreen.text(R.id.title))
        assertEquals("Back in an hour", maintenanceScreen.text(R.id.message))
        maintenanceScreen.assertShows(R.id.time, " ~ ")

        // An optional update still initializes; the screen shows both versions and cancel goes on.
        val update = initializeResultWith(
            """{"game_update":{"update_type":"OPTIONAL_UPDATE","update_version":"2.0.0","update_url":"${server.url()}/pages/store"}}"""
        )
        AuthUIWrapper.handleResult(update, "update")
        val updateScreen = startedActivity()
        updateScreen.get().assertShows(R.id.current_version, "1.9.1")
        updateScreen.get().assertShows(R.id.latest_version, "2.0.0")
        // Only the buttons the screen wires are shown.
        assertNull(updateScreen.get().findViewById(R.id.close_button))
        updateScreen.get().click(R.id.cancel_button)
        updateScreen.destroyWhenFinished()
        assertEquals(0, message("update").result().getInt("errorCode"))

        // A sanctioned sign-in; with sanction type 1 the player may go on after reading it.
        val restrict = JSONObject().put("banCd", "B1").put("message", "Cheating").put("banStartDt", start).put("banEndDt", start + 86_400_000L)
        val sanctioned = Result.makeServerErrorResult(43104, "Restricted account", mapOf("restrict" to restrict.toString()))
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData.putInt("com.fenvozo.auth.ui.sanction_type", 1)
        AuthUIWrapper.handleResult(sanctioned.toJSONObject().toString(), "sanction")
        val sanctionScreen = startedActivity()
        assertEquals("Cheating", sanctionScreen.get().text(R.id.description))
        sanctionScreen.get().assertShows(R.id.date, " ~ ")
        assertEquals(context.getString(R.string.stove_auth_ui_sanction_title), sanctionScreen.get().text(R.id.title))
        sanctionScreen.get().click(R.id.confirm_button)
        sanctionScreen.destroyWhenFinished()
        val result = message("sanction").result()
        assertEquals(0, result.getInt("errorCode"))
        assertEquals("sanction", result.getJSONObject("userInfo").getString("userAction"))

        // Without the ban dates there is no sanction to show, and the caller goes on.
        AuthUIWrapper.handleResult(Result.makeServerErrorResult(43104, "Restricted account").toJSONObject().toString(), "no sanction")
        startedActivity().destroyWhenFinished()
        assertEquals(0, message("no sanction").result().getInt("errorCode"))
    }

    /** Opened in portrait and turned to landscape, the screens rebuild their views from the landscape layouts. */
    @Test
    fun withdrawAsksThenShowsItsCompletionWhichStandsWhenThePlayerLeaves() {
        initialize()
        registerGuest()
        val withdrawals = server.received("/withdrawal").size

        AuthUIWrapper.withdraw("withdraw")
        val screen = startedActivity()
        val activity = screen.get()
        RuntimeEnvironment.setQualifiers("+land")
        screen.configurationChange(Configuration(activity.resources.configuration))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((activity.fragment("WithdrawFragment") as WithdrawFragment).binding is GuidStoveAuthUiWithdrawBindingLandImpl)
        val withdraw = activity.findViewById<Button>(R.id.withdraw)!!
        assertFalse(withdraw.isEnabled)
        activity.findViewById<CheckBox>(R.id.check_box)!!.performClick()
        withdraw.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.confirmAlert("WithdrawFragmentAlert")

        activity.opens("WithdrawCompletedFragment")
        val completed = activity.fragment("WithdrawCompletedFragment")!!
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(completed.requireView()) is GuidStoveAuthUiWithdrawCompletedBindingLandImpl)
        val today = DateFormat.getDateInstance(DateFormat.MEDIUM, Localization.getLanguageLocale(context)).format(Date())
        activity.assertShows(R.id.date, today)
        assertEquals(withdrawals + 1, server.received("/withdrawal").size)

        // The player leaves while the completed screen shows: the withdrawal has happened.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        val result = message("withdraw").result()
        assertEquals(result.toString(), 0, result.getInt("errorCode"))
        assertEquals("withdraw", result.getJSONObject("userInfo").getString("userAction"))
    }

    @Test
    fun manageAccountShowsTheAccountAndLeadsToTheLinkList() {
        initialize()
        registerGuest()
        val memberNumber = JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber")
        AuthUIWrapper.setProviders("""["com.fenvozo.auth.line.LineProvider","com.fenvozo.auth.naver.NaverProvider"]""")

        AuthUIWrapper.manageAccount("manage")
        val screen = startedActivity()
        val activity = screen.get()
        assertEquals(context.getString(R.string.stove_auth_ui_manage_account_member_number, memberNumber), activity.text(R.id.account_info))
        val guest = context.getString(R.string.stove_auth_ui_manage_account_guest_number)
        activity.assertShows(R.id.account_type, guest)
        // A guest may link an account but has nothing to withdraw or verify here.
        assertEquals(View.VISIBLE, activity.visibility(R.id.link))
        assertEquals(View.GONE, activity.visibility(R.id.withdraw))

        activity.click(R.id.link)
        activity.opens("LinkFragment")
        val texts = activity.texts()
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.stove_auth_ui_link_upgrade_member_title)))
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.stove_auth_ui_sign_in_with_line)))
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.stove_auth_ui_sign_in_with_naver)))

        // Close on the link list closes the whole account screen.
        activity.click(R.id.close_button)
        shadowOf(Looper.getMainLooper()).idle()
        screen.destroyWhenFinished()
        assertEquals(10, message("manage").result().getInt("errorCode"))
    }

    @Test
    fun linkAndManageAccountWithoutATokenAnswerUnauthorized() {
        initialize()
        AuthWrapper.logout()

        AuthUIWrapper.link("link")
        AuthUIWrapper.manageAccount("manage")
        val unauthorized = Auth.unauthorizedErrorResult.errorCode
        assertEquals(unauthorized, message("link").result().getInt("errorCode"))
        assertEquals(unauthorized, message("manage").result().getInt("errorCode"))
        val started = generateSequence { shadowOf(context).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.none { it.component?.className == AuthUIActivity::class.java.name })
    }

    @Test
    fun handleResultPassesOnWhatItDoesNotShowAndAlertsOtherErrors() {
        initialize()
        // A cancel and a success without an update show nothing: the game gets success at once.
        for ((identifier, result) in listOf("canceled" to Result.canceledResult, "success" to Result.successResult)) {
            AuthUIWrapper.handleResult(result.toJSONObject().toString(), identifier)
            startedActivity().destroyWhenFinished()
            assertEquals(0, message(identifier).result().getInt("errorCode"))
        }

        // A server code without a screen of its own shows its code and message; confirming goes on.
        AuthUIWrapper.handleResult(Result.makeServerErrorResult(40999, "Try later").toJSONObject().toString(), "error")
        val screen = startedActivity()
        val alert = screen.get().fragment("alertFragment") as DialogFragment
        assertEquals("[40999] Try later", (alert.dialog as AlertDialog).message())
        screen.get().confirmAlert("alertFragment")
        screen.destroyWhenFinished()
        assertEquals(0, message("error").result().getInt("errorCode"))
    }

    /** Joins an email member on the server, as the email register screen does. */
    private fun joinEmailMember(email: String, password: String) {
        val joined = StandIn.request("POST", "/mauth/v5/member", JSONObject().put("member_id", email).put("password", password), null)
        check(joined.getInt("code") == 0) { "join failed: $joined" }
    }

    /** Signs the member in with the address and password, as the game's own email sign-in does. */
    private fun signInEmailMember(email: String, password: String) {
        UnityPlayer.clearMessages()
        AuthWrapper.loginGeneric("com.fenvozo.auth.ui.email.EmailProvider", JSONObject().put("user_id", email).put("password", password).toString(), "email")
        val result = message("email").result()
        assertEquals(result.toString(), 0, result.getInt("errorCode"))
    }

    /** Joins and signs in an email member with password secret-1, then opens its account screen. */
    private fun manageAccountOfANewEmailMember(email: String): org.robolectric.android.controller.ActivityController<Activity> {
        initialize()
        joinEmailMember(email, "secret-1")
        signInEmailMember(email, "secret-1")
        AuthUIWrapper.manageAccount("manage")
        return startedActivity()
    }

    @Test
    fun manageAccountOfAnEmailMemberLeadsToVerifyAnotherAndChangePassword() {
        val email = "player${System.nanoTime()}@example.com"
        val activity = manageAccountOfANewEmailMember(email).get()
        val label = context.getString(R.string.stove_auth_ui_manage_account_email_number)
        activity.assertShows(R.id.account_type, label)
        // The address is not verified yet: verify is offered beside change password.
        assertEquals(View.VISIBLE, activity.visibility(R.id.verify))
        assertEquals(View.VISIBLE, activity.visibility(R.id.reset_password))

        activity.click(R.id.verify)
        activity.opens("VerifyFragment")
        assertEquals(email, activity.text(R.id.email_edit_text))
        activity.click(R.id.verify_another)
        activity.opens("VerifyAnotherFragment")
        // Another address: sent only once it reads as an address, always in lower case.
        val another = activity.findViewById<TextView>(R.id.email_edit_text)!!
        val send = activity.findViewById<View>(R.id.send_email_button)!!
        another.text = "Not An Address"
        assertEquals("not an address", another.text.toString())
        assertFalse(send.isEnabled)
        another.text = "other${System.nanoTime()}@example.com"
        assertTrue(send.isEnabled)
        val sessions = server.received("/email/session").size
        send.performClick()
        activity.opens("VerifyConfirmFragment")
        assertEquals(another.text.toString(), JSONObject(server.received("/email/session").drop(sessions).single().body).getString("email"))
        // The other address is shown masked.
        assertNotEquals(another.text.toString(), activity.text(R.id.verify_email))

        // Back returns to the manage-account screen.
        repeat(3) {
            if (activity.fragment("ManageAccountFragment")?.isVisible != true) activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        activity.opens("ManageAccountFragment")
        activity.click(R.id.reset_password)
        activity.opens("ChangePasswordFragment")
        val confirm = activity.findViewById<View>(R.id.confirm_button)!!
        // A wrong current password is marked on the form.
        activity.findViewById<TextView>(R.id.current_password_edit_text)!!.text = "wrong"
        activity.findViewById<TextView>(R.id.password_edit_text)!!.text = "secret-2"
        activity.findViewById<TextView>(R.id.confirm_password_edit_text)!!.text = "secret-2"
        confirm.performClick()
        val changePassword = activity.fragment("ChangePasswordFragment") as com.fenvozo.auth.ui.email.ChangePasswordFragment
        assertTrue(waitFor { changePassword.binding!!.incorrectCurrentPassword == true })
        activity.confirmAlert("alertFragment")
        activity.findViewById<TextView>(R.id.current_password_edit_text)!!.text = "secret-1"
        activity.findViewById<TextView>(R.id.password_edit_text)!!.text = "secret-2"
        activity.findViewById<TextView>(R.id.confirm_password_edit_text)!!.text = "secret-3"
        assertFalse(confirm.isEnabled)
        activity.findViewById<TextView>(R.id.confirm_password_edit_text)!!.text = "secret-2"
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        val change = received("/mmember/v2.0/password").last()
        assertEquals(200, change.status)
        AuthWrapper.logout()
        signInEmailMember(email, "secret-2")
    }

    @Test
    fun verifyFromManageAccountClosesTheVerifyScreensOnceTheMailIsOpened() {
        val screen = manageAccountOfANewEmailMember("verify${System.nanoTime()}@example.com")
        val activity = screen.get()
        activity.click(R.id.verify)
        activity.opens("VerifyFragment")
        activity.click(R.id.send_email_button)
        activity.opens("VerifyConfirmFragment")
        // The player opens the mailed link, then presses OK and confirms the alert.
        val session = (activity.fragment("VerifyConfirmFragment") as com.fenvozo.auth.ui.email.VerifyConfirmFragment).session
        java.net.URL(server.url() + "/pages/email/verify?session=$session").readText()
        activity.click(R.id.send_email_button)
        assertTrue(waitFor { activity.fragment("alertFragment") != null })
        activity.confirmAlert("alertFragment")

        activity.opens("ManageAccountFragment")
        assertTrue(activity.fragment("VerifyFragment")?.isAdded != true)
        // The address is verified now: verify is no longer offered.
        assertEquals(View.GONE, activity.visibility(R.id.verify))
        activity.click(R.id.close_button)
        shadowOf(Looper.getMainLooper()).idle()
        screen.destroyWhenFinished()
        assertEquals(10, message("manage").result().getInt("errorCode"))
        // The link verified the member that asked: the token a refresh brings says so.
        AuthWrapper.refresh("refresh")
        assertEquals(0, message("refresh").result().getInt("errorCode"))
        val user = JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user")
        assertTrue(user.getJSONArray("providerUsers").getJSONObject(0).getBoolean("verifiedEmail"))
    }

    @Test
    fun loginWithTheTokenOfAnUnverifiedEmailMemberAsksToVerifyFirst() {
        initialize()
        val email = "verify${System.nanoTime()}@example.com"
        joinEmailMember(email, "secret-1")
        signInEmailMember(email, "secret-1")
        val sessions = server.received("/email/session").size

        AuthUIWrapper.login("login")
        val screen = startedActivity()
        val activity = screen.get()
        activity.opens("VerifyFragment")
        assertEquals(email, activity.text(R.id.email_edit_text))
        activity.click(R.id.send_email_button)
        activity.opens("VerifyConfirmFragment")
        assertEquals(sessions + 1, server.received("/email/session").size)
        assertEquals(email, activity.text(R.id.verify_email))

        // Closing before the address is verified does not sign the player in.
        activity.click(R.id.close_button)
        shadowOf(Looper.getMainLooper()).idle()
        screen.destroyWhenFinished()
        val login = message("login")
        assertEquals(login.toString(), 10, login.result().getInt("errorCode"))
    }

    /** Taps the first row of the list the screen shows (laid out first). */
    private fun Activity.tapFirstRow() {
        texts()
        findViewById<ViewGroup>(R.id.list_view)!!.getChildAt(0).findViewById<View>(R.id.main)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Agrees [terms] on the terms page the screen shows next, other than [answered]: that page. */
    private fun Activity.agreeOnTheTermsPage(terms: String, answered: Fragment? = null): Fragment {
        var page: Fragment? = null
        assertTrue(waitFor { fragment("TermsOfServiceFragment")?.takeIf { it !== answered && it.view != null }?.also { page = it } != null })
        callBridge(page!!.requireView().findViewById(R.id.web_view)!!, "sendResultTermsInfo", terms)
        return page!!
    }

    /** The register terms, all agreed, as the terms page hands them over. */
    private fun termsPageAnswer() = JSONObject().put("terms", org.json.JSONArray(agreedTerms())).toString()

    private val naver = "com.fenvozo.auth.naver.NaverProvider"

    /**
     * Links the signed-in guest to the Naver user [naverUser] through AuthUIWrapper.link's list:
     * the row, the terms page agreed, the Naver sign-in. Returns the screen once it shows an alert.
     */
    private fun linkGuestThroughTheList(naverUser: String): Activity {
        val terms = termsPageAnswer()
        AuthUIWrapper.setProviders("""["$naver"]""")
        AuthUIWrapper.link("link")
        val activity = startedActivity().get()
        activity.opens("LinkFragment")
        activity.tapFirstRow()
        activity.agreeOnTheTermsPage(terms)
        // The terms agreed, the provider signs in afresh before the link.
        signInOnTheNaverScreen(naverUser)
        assertTrue(waitFor { activity.fragment("alertFragment") != null })
        return activity
    }

    /** Registers a new Naver user as a member through the game's call, signed in: its user id. */
    private fun registerNaverMember(): String {
        val naverUser = "naver-${System.nanoTime()}"
        AuthWrapper.register(naver, agreedTerms(), "naver")
        signInOnTheNaverScreen(naverUser)
        assertEquals(0, message("naver").result().getInt("errorCode"))
        return naverUser
    }

    @Test
    fun linkAGuestToANaverMemberThroughTheLinkList() {
        initialize()
        val naverUser = registerNaverMember()
        val member = JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber")
        AuthWrapper.logout()
        registerGuest()
        val links = server.received("/link_member").size

        val activity = linkGuestThroughTheList(naverUser)
        val link = server.received("/link_member").drop(links).single()
        assertEquals(200, link.status)
        assertEquals(naverUser, JSONObject(link.body).getJSONObject("provider_data").getString("user_id"))
        // The link answer's token is the member's, whose one provider user closes the screen.
        activity.confirmCompletedLink()
        assertEquals(member, JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber"))
    }

    @Test
    fun unlinkTheLastLinkThroughTheLinkListAfterItsAlertsClosesIt() {
        initialize()
        registerNaverMember()
        // A Steam link through the game's call; the refreshed token lists both provider users.
        val steam = "com.fenvozo.auth.steam.SteamProvider"
        val steamUser = "steam-${System.nanoTime()}"
        AuthWrapper.linkGeneric(steam, JSONObject().put("user_id", steamUser).toString(), "steam")
        assertEquals(0, message("steam").result().getInt("errorCode"))
        AuthWrapper.refresh("refresh")
        assertEquals(0, message("refresh").result().getInt("errorCode"))
        val unlinks = server.received("/del_channel").size

        AuthUIWrapper.setProviders("""["$naver","$steam"]""")
        AuthUIWrapper.link("link")
        val screen = startedActivity()
        val activity = screen.get()
        activity.opens("LinkFragment")
        // The main Naver has no row; Steam's shows it connected.
        assertTrue(activity.texts().contains(context.getString(R.string.stove_auth_ui_link_connected)))
        activity.tapFirstRow()
        // Steam is the last link besides the main provider: the alert says so.
        val alert = activity.fragment("alertFragment") as DialogFragment
        assertEquals(context.getString(R.string.stove_auth_ui_link_last_unlink_confirm_message), (alert.dialog as AlertDialog).message())
        activity.confirmAlert("alertFragment")

        val unlink = JSONObject(received("/del_channel").drop(unlinks).single().body)
        assertEquals("STEAM", unlink.getString("provider_cd"))
        assertEquals(steamUser, unlink.getJSONObject("provider_user").getString("provider_user_id"))
        // The unlink's alert; with the main Naver the one sign-in left, the list closes with success.
        activity.confirmCompletedLink()
        assertEquals(0, screen.answer("link"))
    }

    /** A Naver user who is no member yet is registered with the terms agreed on the list's page, then linked. */
    @Test
    fun linkAGuestToANaverUserWhoIsNoMemberRegistersThatMember() {
        initialize()
        registerGuest()
        val joins = server.received("/mauth/v5/member").size

        val activity = linkGuestThroughTheList("naver-stranger-${System.nanoTime()}")
        val join = JSONObject(server.received("/mauth/v5/member").drop(joins).single().body)
        assertEquals(6, join.getInt("join_type"))
        assertTrue(join.getJSONArray("terms_agree").getJSONObject(1).getJSONArray("terms_nos").length() > 0)
        val alert = activity.fragment("alertFragment") as DialogFragment
        assertEquals(context.getString(R.string.stove_auth_ui_link_successfuly_compledted), (alert.dialog as AlertDialog).message())
        assertTrue(AuthWrapper.isMain("NAVER"))
    }

    /** A restricted member's sign-in shows the sanction screen with the restriction's text and period. */
    @Test
    fun loginWithTheTokenOfARestrictedMemberShowsTheSanctionAndItsPeriod() {
        initialize()
        val email = "restricted${System.nanoTime()}@example.com"
        joinEmailMember(email, "secret-1")
        signInEmailMember(email, "secret-1")
        assertTrue(server.restrict("SM", email, "B1", 7))

        AuthUIWrapper.login("login")
        val activity = startedActivity().get()
        activity.opens("SanctionFragment")
        activity.assertShows(R.id.description, "(B1)")
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Localization.getLanguageLocale(context))
        val (from, to) = activity.text(R.id.date).split(" ~ ").map { format.parse(it)!!.time }
        assertEquals(7 * 86_400_000L, to - from)
    }

    /** Opens the login list of the signed-out player with only [provider] on it and taps its row. */
    private fun tapOnTheLoginList(provider: String): ActivityController<Activity> {
        AuthWrapper.logout()
        AuthUIWrapper.setProviders("""["$provider"]""")
        UnityPlayer.clearMessages()
        AuthUIWrapper.login("login")
        val screen = startedActivity()
        screen.get().opens("NewLoginFragment")
        screen.get().tapFirstRow()
        return screen
    }

    /** The error code the game gets for [identifier] once the screen has closed itself. */
    private fun ActivityController<Activity>.answer(identifier: String): Int {
        assertTrue(waitFor { get().isFinishing })
        destroyWhenFinished()
        return message(identifier).result().getInt("errorCode")
    }

    @Test
    fun loginListSignsUpANewGuestAfterItsNoticeAndTheTerms() {
        initialize()
        val terms = termsPageAnswer()
        val registrations = server.received("/sign/v2.0/game/user").size
        val signIns = server.received("/game/signin").size

        val screen = tapOnTheLoginList("com.fenvozo.auth.GuestProvider")
        screen.get().confirmAlert("alertFragment")
        screen.get().agreeOnTheTermsPage(terms)
        assertEquals(0, screen.answer("login"))
        // A new guest registers at once, without a sign-in first.
        assertEquals(registrations + 1, server.received("/sign/v2.0/game/user").size)
        assertEquals(signIns, server.received("/game/signin").size)
    }

    /** The Naver user is no member: it agrees the terms once and joins with the date of birth given there. */
    @Test
    fun loginListSignsUpANewNaverUserForTheGame() {
        initialize()
        val terms = JSONObject(termsPageAnswer()).put("birth", "19900315").toString()
        val joins = server.received("/mauth/v5/member").size
        val naverUser = "naver-new-${System.nanoTime()}"

        val screen = tapOnTheLoginList(naver)
        signInOnTheNaverScreen(naverUser)
        screen.get().agreeOnTheTermsPage(terms)
        assertEquals(0, screen.answer("login"))
        val join = JSONObject(server.received("/mauth/v5/member").drop(joins).single().body)
        assertEquals(naverUser, join.getString("member_id"))
        assertEquals("19900315", join.getString("birth"))
    }

    /** A member withdrawn from the game is offered to cancel it after the sign-in: Close signs out, the offer's button cancels it. */
    @Test
    fun loginListOffersAGameWithdrawnMemberToCancelTheGameWithdrawal() {
        initialize()
        val naverUser = registerNaverMember()
        StandIn.request("POST", "/operator/game-withdraw", JSONObject().put("provider_cd", "NAVER").put("provider_user_id", naverUser), null)
        val cancels = server.received("/withdraw/cancel").size
        fun answerTheOffer(button: Int) = tapOnTheLoginList(naver).apply {
            signInOnTheNaverScreen(naverUser)
            assertTrue(waitFor { get().fragment("alertFragment") != null })
            ((get().fragment("alertFragment") as DialogFragment).dialog as AlertDialog).getButton(button).performClick()
        }

        assertEquals(Result.canceledResult.errorCode, answerTheOffer(AlertDialog.BUTTON_NEGATIVE).answer("login"))
        assertNull(AuthWrapper.getAccessToken())
        assertEquals(cancels, server.received("/withdraw/cancel").size)
        // Cancelled, the sign-in goes on: the member (not age-verified) agrees the terms.
        val screen = answerTheOffer(AlertDialog.BUTTON_POSITIVE)
        screen.get().agreeOnTheTermsPage(termsPageAnswer())
        assertEquals(0, screen.answer("login"))
        assertEquals(cancels + 1, server.received("/withdraw/cancel").size)
    }

    @Test
    fun loginListOffersAWithdrawnMemberToCancelTheWithdrawal() {
        initialize()
        val naverUser = registerNaverMember()
        StandIn.request("POST", "/mmember/v2/platform/withdrawal", JSONObject(), JSONObject(AuthWrapper.getAccessToken()!!).getString("token"))

        val activity = tapOnTheLoginList(naver).get()
        signInOnTheNaverScreen(naverUser)
        assertTrue(waitFor { activity.fragment("alertFragment") != null })
        val offer = activity.fragment("alertFragment") as DialogFragment
        assertEquals(context.getString(R.string.stove_auth_ui_alert_withdraw_message), (offer.dialog as AlertDialog).message())
        activity.confirmAlert("alertFragment")
        val signIn = JSONObject().put("provider_cd", "NAVER").put("provider_data", JSONObject().put("user_id", naverUser))
        assertTrue(waitFor { StandIn.request("POST", "/sign/v2.1/game/signin", signIn, null).getInt("code") == 0 })
    }

    /** A guest links an e-mail member on the link list: the e-mail sign-in, its alert, then the list closes. */
    @Test
    fun linkAGuestToAnEmailMemberThroughTheLinkList() {
        initialize()
        val email = "link${System.nanoTime()}@example.com"
        joinEmailMember(email, "secret-1")
        registerGuest()
        AuthUIWrapper.setProviders("""["com.fenvozo.auth.ui.email.EmailProvider"]""")

        AuthUIWrapper.link("link")
        val screen = startedActivity()
        val activity = screen.get()
        activity.opens("LinkFragment")
        activity.tapFirstRow()
        activity.opens("LoginFragment")
        val form = activity.fragment("LoginFragment")!!.requireView()
        form.findViewById<TextView>(R.id.email_edit_text)!!.text = email
        form.findViewById<TextView>(R.id.password_edit_text)!!.text = "secret-1"
        form.findViewById<View>(R.id.login_button)!!.performClick()
        activity.confirmCompletedLink()
        assertEquals(0, screen.answer("link"))
        assertEquals(email, JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getJSONArray("providerUsers").getJSONObject(0).getString("userId"))
    }
}
