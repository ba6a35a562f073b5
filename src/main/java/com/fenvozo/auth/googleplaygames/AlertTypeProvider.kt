/*
 * Reads the intent's "type" extra and falls back to "loadAlert" when it is absent.
 */
package com.fenvozo.auth.googleplaygames

internal class AlertTypeProvider(private val activity: GPGActivity): () -> String {
    override fun invoke(): String = activity.intent.getStringExtra("type") ?: "loadAlert"
}
