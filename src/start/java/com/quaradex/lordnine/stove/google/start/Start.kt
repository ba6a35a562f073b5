package com.quaradex.lordnine.stove.google.start

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.unity3d.player.UnityPlayer
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.URI
import java.time.Duration
import java.lang.reflect.Modifier
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The start: builds nothing itself; run through `mvn ... exec:exec@start` (see README). It starts the
 * app under Robolectric with the stand-in server and plays the game's part from a script.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        // A property, as the app runs in Robolectric's sandbox with its own copy of this class.
        args.firstOrNull()?.let { System.setProperty("start.script", it) }
        val result = JUnitCore().run(App::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * The app as a device would run it: the manifest's application and launcher activity, the
 * stand-in server on the port that the manifest's com.fenvozo.constants_url names, and each script
 * line called as the game calls the wrappers. Every UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class App {
    private val application = RuntimeEnvironment.getApplication()
    private var activity: Activity? = null
    /** The activities shown and not yet finished, each with the intent and the activity that started it for a result. */
    private val screens = mutableListOf<Triple<ActivityController<Activity>, Intent, Activity?>>()
    private var lastEvent = System.currentTimeMillis()
    private lateinit var server: StandInServer
    private var shown = 0

    @Test
    fun run() {
        application.bootLikeADevice().installPlayBilling()
        // A browser, as a phone has: it opens http(s) addresses.
        val browser = ComponentName("browser.example", "browser.example.Browser")
        shadowOf(application.packageManager).addActivityIfNotPresent(browser)
        shadowOf(application.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        val metaData: Bundle = application.packageManager
            .getApplicationInfo(application.packageName, android.content.pm.PackageManager.GET_META_DATA).metaData
        server = StandInServer.start(URI(metaData.getString("com.fenvozo.constants_url")).port)
        println("stand-in server: ${server.url()}")
        UnityPlayer.setMessageListener { gameObject, method, message ->
            lastEvent = System.currentTimeMillis()
            println("UnitySendMessage($gameObject, $method, $message)")
        }

        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        show(launch)
        settle()

        val script = System.getProperty("start.script")?.takeIf { it != "-" }
        val input = script?.let { File(it).bufferedReader() } ?: BufferedReader(InputStreamReader(System.`in`))
        input.useLines { lines ->
            lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                println("> $line")
                try {
                    run(line)
                } catch (e: Throwable) {
                    println("failed: ${(e.cause ?: e)}")
                    (e.cause ?: e).stackTrace.take(8).forEach { println("    at $it") }
                }
                settle()
            }
        }
        server.stop()
    }

    private fun run(line: String) {
        val words = split(line)
        when (words[0]) {
            "screenshot" -> screenshot(File(words[1]))
            "wait" -> words[1].toDouble().times(1000).toLong().let {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it))
                settle(it)
            }
            "back" -> back()
            "click" -> click(words[1], words.getOrNull(2)?.toInt() ?: 1)
            "type" -> (checkNotNull(views(words[1]).firstOrNull()) { "no view ${words[1]}" } as TextView).text = words.getOrElse(2) { "" }
            "dialog" -> pressDialogButton(words[1])
            "page" -> page()
            "mail" -> mail(words.getOrNull(1))
            "bridge" -> callBridge(shownWebView(), words[1], words.getOrNull(2))
            "push" -> push(words.drop(1))
            "tap" -> tap()
            else -> call(words[0], words.drop(1))
        }
    }

    /**
     * What the player sees, from the top: the dialogs shown over the activity (the latest first),
     * the activity's top fragment (the screens under it keep views of the same ids) and its window.
     */
    private fun layers(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() +
            listOfNotNull((activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull { it.view?.isShown == true }?.view) +
            activity!!.window.decorView

    /**
     * The views with the id [name] in the top layer that has any, in order (laid out first, so
     * lists show their rows); where none has the id, the views tagged [name].
     */
    private fun views(name: String): List<View> {
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val id = activity!!.resources.getIdentifier(name, "id", activity!!.packageName)
        val layers = layers()
        // Each window once: the top fragment's view lies in the activity's window.
        layers.map { it.rootView }.distinct().forEach { root ->
            root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
            root.layout(root.left, root.top, root.right, root.bottom)
        }
        val found = layers.map(::all)
        return found.firstNotNullOfOrNull { layer -> layer.filter { id != 0 && it.id == id }.ifEmpty { null } }
            ?: found.firstNotNullOfOrNull { layer -> layer.filter { it.tag == name }.ifEmpty { null } }
            ?: emptyList()
    }

    /**
     * Clicks the Nth view with the id [name] as the player presses it: in a list, the one in row N,
     * which the list scrolls into view first; a view disabled or not shown can't be pressed.
     */
    private fun click(name: String, n: Int) {
        val list = views(name).firstNotNullOfOrNull { view -> generateSequence(view.parent) { it.parent }.filterIsInstance<RecyclerView>().firstOrNull() }
        list?.scrollToPosition(n - 1)
        val found = views(name)
        val view = if (list == null) found.getOrNull(n - 1) else found.firstOrNull { list.findContainingViewHolder(it)?.bindingAdapterPosition == n - 1 }
        checkNotNull(view) { "no view $name number $n (${found.size} shown)" }
        check(view.isEnabled && view.isShown) { "the player can't press $name number $n (${if (view.isEnabled) "not shown" else "disabled"})" }
        view.performClick()
    }

    /** Presses a button (positive, negative or neutral) of the dialog shown. */
    private fun pressDialogButton(which: String) {
        val button = when (which) {
            "positive" -> DialogInterface.BUTTON_POSITIVE
            "negative" -> DialogInterface.BUTTON_NEGATIVE
            "neutral" -> DialogInterface.BUTTON_NEUTRAL
            else -> error("dialog positive, negative or neutral")
        }
        val dialog = checkNotNull(ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }) { "no dialog shown" }
        val view = when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(button)
            is android.app.AlertDialog -> dialog.getButton(button)
            else -> null
        }
        checkNotNull(view?.takeIf { it.visibility == View.VISIBLE }) { "the dialog shown has no $which button" }.performClick()
    }

    private fun shownWebView(): WebView = checkNotNull(layers().firstNotNullOfOrNull { it.shownWebView() }) { "no web view shown" }

    /** What the web view shown would display: its last address fetched with its headers, the status and the start of the text. */
    private fun page() {
        val webView = shownWebView()
        val (status, body) = webView.fetchPage()
        printPage(shadowOf(webView).lastLoadedUrl, status, body)
    }

    /** Opens the link of the last mail the stand-in sent (to [address], or to any), as the player does from the mailbox. */
    private fun mail(address: String?) {
        val link = checkNotNull(server.lastMail(address)) { "no mail sent" + (address?.let { " to $it" } ?: "") }
        val (status, body) = http("GET", link, null, null)
        printPage(link, status, body)
    }

    /** A page as the player reads it: its address, the status and the start of its text. */
    private fun printPage(url: String, status: Int, body: String) {
        val text = body.replace(Regex("(?s)<(script|style).*?</\\1>"), " ").replace(Regex("<[^>]*>"), " ")
            .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
            .replace(Regex("\\s+"), " ").trim()
        println("page $url: $status")
        println("    ${text.take(600)}")
    }

    /**
     * Presses back on the activity shown. On the launcher activity at the root, as Android 12 and
     * later do, the task moves to the back instead: the activity stops and the app runs in the
     * background until a notification's tap brings it back.
     */
    private fun back() {
        val controller = screens.singleOrNull()?.takeIf { it.second.hasCategory(Intent.CATEGORY_LAUNCHER) }?.first ?: return activity!!.onBackPressed()
        controller.pause().stop()
        movedBack = controller
        runInForeground(false)
        println("moved to the back: ${controller.get().javaClass.name}")
    }

    /** The launcher activity that `back` moved to the back, while it stays there. */
    private var movedBack: ActivityController<Activity>? = null

    /** What the device reports of the app's process: in the foreground or in the background. */
    private fun runInForeground(foreground: Boolean) {
        shadowOf(application.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = android.os.Process.myPid()
            processName = application.packageName
            importance = if (foreground) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
    }

    /** Delivers a push message as the push service does: the messaging event, with the pairs as its data, to the manifest's service. */
    private fun push(pairs: List<String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(application.packageName)
        pairs.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=', "")) }
        val service = checkNotNull(application.packageManager.queryIntentServices(intent, 0).firstOrNull()) { "no messaging service" }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.serviceInfo.name) as Class<Service>, intent).create().startCommand(0, 1)
    }

    /**
     * Opens the latest notification posted: its intent goes to the activity already running as the
     * system hands it to a single-task activity (onNewIntent), otherwise it starts the activity.
     */
    private fun tap() {
        val notification = checkNotNull(shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()) { "no notification posted" }
        val intent = shadowOf(notification.contentIntent).savedIntent
        val running = screens.lastOrNull { it.first.get().componentName == intent.component }
        val launchMode = intent.component?.let { application.packageManager.getActivityInfo(it, 0).launchMode }
        if (running != null && launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            val controller = running.first
            // An activity moved to the back restarts, then gets the intent and resumes.
            if (controller == movedBack) controller.restart().newIntent(intent).resume() else controller.newIntent(intent)
            movedBack = null
            runInForeground(true)
            activity = controller.get()
            println("new intent: ${controller.get().javaClass.name}")
        } else {
            show(intent)
        }
    }

    /**
     * `Class.method arg...`: the class is looked up in com.fenvozo.unity, com.fenvozo.securitysdk or
     * by its full name; the static method is the one with that name and number of parameters.
     */
    private fun call(target: String, args: List<String>) {
        val className = target.substringBeforeLast('.')
        val methodName = target.substringAfterLast('.')
        val type = listOf("com.fenvozo.unity.$className", "com.fenvozo.securitysdk.$className", className)
            .firstNotNullOf { runCatching { Class.forName(it) }.getOrNull() }
        val method = type.methods.first {
            it.name == methodName && it.parameterCount == args.size && Modifier.isStatic(it.modifiers)
        }
        val values = method.parameterTypes.zip(args).map<Pair<Class<*>, String>, Any?> { (parameter, arg) ->
            when (parameter) {
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> arg.toInt()
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> arg.toLong()
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> arg.toBoolean()
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> arg.toDouble()
                else -> if (arg == "null") null else arg
            }
        }
        val result = method.invoke(null, *values.toTypedArray())
        if (method.returnType != Void.TYPE) println("returned: $result")
    }

    /**
     * Runs the main looper until nothing has happened for a second (at most [limit] ms), showing
     * each activity the app starts.
     */
    private fun settle(limit: Long = 20_000) {
        val start = System.currentTimeMillis()
        lastEvent = start
        while (System.currentTimeMillis() - start < limit && System.currentTimeMillis() - lastEvent < 1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(application).nextStartedActivity?.let {
                lastEvent = System.currentTimeMillis()
                show(it)
            }
            screens.filter { it.first.get().isFinishing }.forEach {
                lastEvent = System.currentTimeMillis()
                close(it)
            }
            Thread.sleep(50)
            server.received().drop(shown).forEach {
                shown++
                lastEvent = System.currentTimeMillis()
                println("server got: $it")
            }
        }
    }

    private fun show(intent: Intent) {
        val type = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (type == null || !Activity::class.java.isAssignableFrom(type)) {
            println("started: $intent")
            return
        }
        val caller = screens.map { it.first.get() }.lastOrNull { shadowOf(it).peekNextStartedActivityForResult()?.intent?.filterEquals(intent) == true }
        caller?.let { shadowOf(it).nextStartedActivityForResult }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(type as Class<Activity>, intent).setup()
        screens += Triple(controller, intent, caller)
        activity = controller.get()
        println("showing: ${type.name}")
    }

    /**
     * Destroys an activity that has finished itself, as the system does, and hands its result to
     * the activity that started it for one; the one below is shown again.
     */
    private fun close(screen: Triple<ActivityController<Activity>, Intent, Activity?>) {
        val (controller, intent, caller) = screen
        screens.remove(screen)
        controller.pause().stop().destroy()
        caller?.let { shadowOf(it).receiveResult(intent, shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent) }
        activity = screens.lastOrNull()?.first?.get() ?: activity
        println("finished: ${controller.get().javaClass.name}")
    }

    private fun screenshot(file: File) {
        val view = activity!!.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // A dialog shown over the activity is a window of its own, drawn centred on top.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.translate((bitmap.width - dialog.width) / 2f, (bitmap.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }

    /**
     * Splits at spaces, keeping 'quoted' or "quoted" text (an empty one too) and {...} or [...] JSON together.
     */
    private fun split(line: String): List<String> {
        val words = mutableListOf<String>()
        val word = StringBuilder()
        var depth = 0
        var quote: Char? = null
        // A quoted word is a word even when empty ('' or "").
        var quoted = false
        for (c in line) {
            when {
                quote != null -> if (c == quote) quote = null else word.append(c)
                depth == 0 && (c == '\'' || c == '"') -> { quote = c; quoted = true }
                c == '{' || c == '[' -> { depth++; word.append(c) }
                c == '}' || c == ']' -> { depth--; word.append(c) }
                c == ' ' && depth == 0 -> if (word.isNotEmpty() || quoted) { words += word.toString(); word.clear(); quoted = false }
                else -> word.append(c)
            }
        }
        if (word.isNotEmpty() || quoted) words += word.toString()
        return words
    }
}
