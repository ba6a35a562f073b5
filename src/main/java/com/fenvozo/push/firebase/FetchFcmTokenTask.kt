/*
 * Asks Firebase Messaging asynchronously for the current registration token and passes the outcome
 * to the listener once the task completes.
 */
package com.fenvozo.push.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.fenvozo.base.result.Result

class FetchFcmTokenTask(private val listener: (Result, String) -> Unit): () -> Unit {
    override fun invoke() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->

            if (!task.isSuccessful) {
                // On failure the token is an empty string, and the message is empty when the
                // exception has none.
                listener(Result("com.fenvozo.push.firebase", Firebase.FirebaseServerError, task.exception?.message ?: ""), "")
                return@addOnCompleteListener
            }
            listener.invoke(Result.successResult, task.result ?: "")
        }
    }
}
