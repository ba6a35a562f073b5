/*
 * Plain stand-in of Unity's player (com.unity3d.player.UnityPlayer), for running under Robolectric.
 * Unity is not served by any registry; this keeps only what the project calls: the static
 * currentActivity, UnitySendMessage, and the player's resume. There is no game: each message is
 * kept in a record and handed to the listener that plays the game's part (the start or a test).
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Receives each message the Java side sends to the game. */
    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    /** One message sent to the game. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + " " + message;
        }
    }

    /** The activity the player runs in; set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    private static final List<Message> messages = new ArrayList<>();
    private static volatile MessageListener messageListener;

    private final String commandLine;
    private boolean running;

    public UnityPlayer(Context context, String commandLine) {
        super(context);
        this.commandLine = commandLine;
    }

    /** Sends message to method of the game object; the record keeps it and the listener gets it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new Message(gameObject, method, message));
        }
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage(gameObject, method, message);
        }
    }

    public static void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /** The messages sent so far, oldest first. */
    public static List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    /** The command line the activity started the player with. */
    public String getCommandLine() {
        return commandLine;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
