package com.fenvozo.base.localization

import java.util.Locale

/**
 * The languages the game can choose. The game passes the ordinal, so the order is part of the
 * contract with its enum. System follows the device locale.
 */
enum class Language(val code: String?) {
    System(null),
    Korean("ko"),
    English("en"),
    Japanese("ja"),
    ChineseSimplified("zh-cn"),
    ChineseTraditional("zh-tw"),
    Thai("th"),
    Vietnamese("vi"),
    Indonesian("id"),
    Spanish("es"),
    Portuguese("pt"),
    German("de"),
    French("fr"),
    Russian("ru"),
    Turkish("tr");

    val locale: Locale
        get() = code?.split("-")?.let { Locale(it[0], it.getOrElse(1) { "" }.uppercase()) } ?: Locale.getDefault()

    companion object {
        @JvmStatic
        fun from(ordinal: Int): Language? = entries.getOrNull(ordinal)
    }
}
