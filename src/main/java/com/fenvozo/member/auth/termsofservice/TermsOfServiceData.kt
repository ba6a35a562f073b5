package com.fenvozo.member.auth.termsofservice

/** The older account layer reads and sends the same terms entries as com.fenvozo.auth. */
typealias TermsOfServiceData = com.fenvozo.auth.termsofservice.TermsOfServiceData
