package com.fenvozo.push.firebase

/**
 * Task that passes the message data to the registered message listener
 * @property messageData message data object
 */
internal class MessageDispatchTask(val messageData: Map<String, String>): () -> Unit {
    override fun invoke() {
        // The listener is read when the task runs, not when it is built. If none is registered,
        // the message is dropped.
        val listener = Firebase.messageListener
        listener?.invoke(messageData)
    }
}
