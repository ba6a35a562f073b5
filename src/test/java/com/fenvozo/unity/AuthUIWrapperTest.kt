package com.fenvozo.unity

import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.testing.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the account screens' singletons stay out of the other test classes.
@Config(instrumentedPackages = ["com.fenvozo.auth.ui."])
class AuthUIWrapperTest : TestApp() {
    @Test
    fun loginWithoutATokenOpensTheLoginScreen() {
        BaseWrapper.initialize("live", "init")
        message("init")
        AuthWrapper.initialize("auth")
        message("auth")

        AuthUIWrapper.login("login")
        var started: android.content.Intent? = null
        waitFor { shadowOf(context).nextStartedActivity?.takeIf { it.component?.className == AuthUIActivity::class.java.name }?.also { started = it } != null }
        assertEquals(AuthUIActivity::class.java.name, started?.component?.className)
    }
}
