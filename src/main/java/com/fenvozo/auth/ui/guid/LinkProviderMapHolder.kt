package com.fenvozo.auth.ui.guid

/**
 * A link provider whose request map takes the extra data a step returns.
 */
internal interface LinkProviderMapHolder {
    var map: Map<String, String>
}
