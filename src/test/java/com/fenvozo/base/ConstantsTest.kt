/*
 * Checks, under Robolectric, how Constants.set turns a server answer into the flat lookups read
 * through Constants[key, default]. Entries nested under categories and gds are expected at the top
 * level. An answer that lacks ip must leave the earlier constants untouched.
 */
package com.fenvozo.base

import com.fenvozo.base.constants.Constants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConstantsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun setFlattensCategoriesAndGdsAndDerivesTheViewArea() {
        Constants.set(context, JSONObject("""{"value":{"categories":{"a":{"service_id":"7","x":"category"}},
            "gds":{"nation":"VN","x":"gds"},"ip":"1.2.3.4","service_region":"vn"}}"""))

        assertTrue(Constants.isInitialized.value)
        assertEquals("7", Constants["service_id", ""])
        // Both categories.a and gds carry x, and the value from gds is the one kept.
        assertEquals("gds", Constants["x", ""])
        assertEquals("1.2.3.4", Constants["ip", ""])
        // Derived value: service_region "vn" is expected to yield "STC_REMO_VN".
        assertEquals("STC_REMO_VN", Constants["viewarea_id", ""])
    }

    @Test
    fun aResponseWithoutIpKeepsThePreviousConstants() {
        Constants.constants = JSONObject().put("service_id", "old")
        Constants.set(context, JSONObject("""{"value":{"categories":{"a":{"service_id":"new"}},"gds":{}}}"""))
        assertEquals("old", Constants["service_id", ""])
    }
}
