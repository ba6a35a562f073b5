/*
 * Gathers Android helpers for reading manifest meta-data, the app name, version and device id,
 * checking foreground state and whether an activity can be started, parsing string-resource XML,
 * percent-encoding, and RSA and AES string encryption. The AES pair shares one random key kept in
 * a private preferences file under the "stove" entry. encryptByAESInternal creates that key on
 * first use, so decryptByAESInternal returns "" until something has been encrypted. The RSA pair
 * takes Base64 keys and Base64 ciphertext. Most failures become an empty string, null or a
 * caller-supplied default instead of an exception.
 */
package com.fenvozo.base.util

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Base64

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel

import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

internal object Utils {

    fun canStartActivity(context: Context, intent: Intent): Boolean {
        // With no package manager there is nothing to resolve against, so the answer is false;
        // otherwise true only when some activity handles the intent.
        val pm = context.packageManager ?: return false
        return intent.resolveActivity(pm) != null
    }

    /**
     * Builds a map from each string element's first attribute to its text, so <string
     * name="a">Hi</string> gives "a" to "Hi". A later duplicate key overwrites an earlier one, and
     * any exception discards partial results and returns an empty map.
     */
    fun convertStringResourceXmlToMap(file: File): Map<String, String> {
        var stream: FileInputStream? = null
        return try {
            val fis = FileInputStream(file).also { stream = it }
            val xmlPullParser = XmlPullParserFactory.newInstance().newPullParser().apply {
                setInput(fis, null)
            }

            var eventType = xmlPullParser.eventType
            var name: String? = null
            var itemKey: String? = null
            var text: String? = null
            var itemList = mutableMapOf<String, String>()

            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = xmlPullParser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        if (name == "string") {
                            // The first attribute is taken whatever its name, and a string tag
                            // with no attributes throws, which empties the whole result.
                            itemKey = xmlPullParser.getAttributeValue(0)
                            // Resetting the text here makes an empty element map to "" instead of
                            // keeping text from the previous element.
                            text = ""
                        }
                    }
                    XmlPullParser.TEXT -> {
                        // If an element's content arrives as several TEXT events, only the last
                        // one is kept.
                        text = xmlPullParser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (name == "string") {
                            itemList[itemKey.toString()] = text.toString()
                            itemKey = null
                            text = null
                        }
                    }
                }

                eventType = xmlPullParser.next()
            }

            itemList
        } catch (ex: Exception) {
            mapOf()
        } finally {
            // Closing inside runCatching keeps a failing close from replacing the returned map.
            runCatching { stream?.close() }
        }
    }

    /**
     * Expects a Base64 PKCS#8 RSA private key and Base64 ciphertext. Empty input is returned
     * unchanged, and any failure returns "".
     */
    fun decrypt(privateKey: String, encryptedText: String): String {
        if (encryptedText.length == 0) {
            return encryptedText
        }

        var decrypted = ""

        try {
            val privbuf = privateKey.toByteArray().let {
                Base64.decode(it, Base64.NO_WRAP)
            }

            val encodedPrivateKeySpec = PKCS8EncodedKeySpec(privbuf)
            val privateKeyObj = KeyFactory.getInstance("RSA").generatePrivate(encodedPrivateKeySpec)

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, privateKeyObj)
            encryptedText.toByteArray().let {
                // The decrypted bytes are turned into a String with the platform default charset.
                decrypted = String(cipher.doFinal(Base64.decode(it, Base64.NO_WRAP)))
            }
        } catch (ex: Exception) {
        }

        return decrypted
    }

    fun decryptByAES(context: Context, encryptedText: String): String {
        return decryptByAESInternal(context, encryptedText)
    }

    /**
     * Ciphertext is Base64 of a 16-byte IV followed by the AES/CBC bytes, the layout
     * encryptByAESInternal writes. For example, 5 plaintext bytes pad to 16, giving 32 bytes and
     * 44 Base64 characters.
     */
    internal fun decryptByAESInternal(context: Context, encryptedText: String): String {
        if (encryptedText.length == 0) {
            return encryptedText
        }
        var decoded = ""
        try {
            val preferences = context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
            val storedKey =
                Base64.decode(preferences.getString("stove", ""), Base64.NO_WRAP)
            // When no key has been stored, decoding "" gives an empty array, so nothing could ever
            // decrypt and "" is returned.
            if (storedKey.isEmpty()) {
                return ""
            }

            // Only the first 16 bytes of the stored key are used, giving AES-128.
            val secKey = SecretKeySpec(storedKey.copyOfRange(0, 16), "AES")
            val encBytesWithIV = Base64.decode(encryptedText, Base64.NO_WRAP)
            val iv = encBytesWithIV.copyOfRange(0, 16)
            val ivs = IvParameterSpec(iv)
            val encryptedBytes = encBytesWithIV.copyOfRange(16, encBytesWithIV.size)

            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, secKey, ivs)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            decoded = decryptedBytes.toString(Charsets.UTF_8)
        } catch (ex: Exception) {
        }

        return decoded
    }

    fun encrypt(publicKey: String, plainText: String): String {
        if (plainText.length == 0) {
            return plainText
        }

        try {
            val publicBuffer = Base64.decode(publicKey, Base64.NO_WRAP)
            val encodedPublicKeySpec = X509EncodedKeySpec(publicBuffer)
            val publicKeyObj = KeyFactory.getInstance("RSA").generatePublic(encodedPublicKeySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyObj)
            return Base64.encodeToString(cipher.doFinal(plainText.toByteArray()), Base64.NO_WRAP)
        } catch (ex: Exception) {
            return ""
        }
    }

    fun encryptByAES(context: Context, plainText: String): String {
        return encryptByAESInternal(context, plainText)
    }

    /**
     * Returns Base64 of a fresh random IV plus the ciphertext, so the same text encrypts
     * differently each time. Empty input is returned unchanged, and any failure returns "".
     */
    internal fun encryptByAESInternal(context: Context, plainText: String): String {
        if (plainText.length == 0) {
            return plainText
        }
        var encrypted = ""
        try {
            val preferences = context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)

            var storedKey =
                Base64.decode(preferences.getString("stove", ""), Base64.NO_WRAP)
            // On first use a 128-byte random key is stored. apply writes it in the background, but
            // the local array is used at once for this call.
            if (storedKey.isEmpty()) {
                val rnd = SecureRandom()
                storedKey = ByteArray(128)
                rnd.nextBytes(storedKey)
                preferences.edit().putString("stove", Base64.encodeToString(storedKey, Base64.NO_WRAP)).apply()
            }

            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            val ivs = IvParameterSpec(iv)

            val encodedKey = SecretKeySpec(storedKey.copyOfRange(0, 16), "AES")
            val plainBytes = plainText.toByteArray(Charsets.UTF_8)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, encodedKey, ivs)

            val encryptedBytes = cipher.doFinal(plainBytes)
            encrypted = Base64.encodeToString(iv + encryptedBytes, Base64.NO_WRAP)
        } catch (ex: Exception) {
        }

        return encrypted
    }

    /**
     * A labelRes of 0 means there is no string resource, so the literal label is used, or "" when
     * there is none.
     */
    fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo

        return applicationInfo.labelRes.let {
            if (it == 0) {
                applicationInfo.nonLocalizedLabel?.toString() ?: ""
            }
            else {
                context.getString(it)
            }
        }
    }

    fun getAppVersion(context: Context): String {
        var version = ""
        try {
            // A null versionName becomes "". A missing package is logged through Logger.trace, and
            // "" is returned.
            version = context.packageManager.getPackageInfo(context.packageName, 0)?.versionName ?: ""
        }
        catch (ex: PackageManager.NameNotFoundException) {
            Logger.trace(LogLevel.ERROR, "Utils.getAppVersion", exception = ex)
        }

        return version
    }

    /**
     * Bundle.getBoolean gives false for an absent key. The result is null only when the app has no
     * meta-data bundle. NameNotFoundException is not caught.
     */
    fun getBooleanFromMetaData(context: Context, key: String): Boolean? {
        return context.packageManager.getApplicationInfo(context.packageName,
                PackageManager.GET_META_DATA)?.metaData?.getBoolean(key)
    }

    fun getDeviceId(context: Context): String {
        return getDeviceIdInternal(context)
    }

    internal fun getDeviceIdInternal(context: Context) =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * An absent key yields 0, not null. The result is null only when there is no meta-data bundle.
     */
    fun getIntFromMetaData(context: Context, key: String): Int? {
        return context.packageManager.getApplicationInfo(context.packageName,
                PackageManager.GET_META_DATA)?.metaData?.getInt(key)
    }

    fun getRandomString(): String {
        return UUID.randomUUID().toString()
    }

    fun getRunningPlatformType(context: Context): String? {
        // checking Google PC
        if (context.packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            return "GPG_PC"
        }

        // Any other environment is reported as null.
        return null
    }

    fun getStringFromMetaData(context: Context, key: String): String? {
        return context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )?.metaData?.get(key).let {
            when (it) {
                is String -> {
                    it
                }
                is Int -> {
                    // Numeric manifest values arrive as Int and come back as their decimal text.
                    // Other types such as Boolean or Float yield null.
                    it.toString()
                }
                else -> {
                    null
                }
            }
        }
    }

    fun isForeground(context: Context): Boolean {
        val pid = android.os.Process.myPid()
        var ret = false
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.run {
            for (processInfo in this) {
                if (pid == processInfo.pid) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ret = true
                    }
                    break
                }
            }
        }

        return ret
    }

    fun percentEncode(s: String): String =
        try {
            // Form encoding is used, so "a b&c" becomes "a+b%26c", with a space turned into "+".
            URLEncoder.encode(s, "UTF-8")
        }
        catch (ex: UnsupportedEncodingException) {
            ""
        }

    fun startActivityIfPossible(context: Context, intent: Intent): Boolean {
        // Only ActivityNotFoundException is turned into false. Other exceptions from startActivity
        // reach the caller.
        return try {
            context.startActivity(intent)
            true
        } catch (err: ActivityNotFoundException) {
            Logger.trace(LogLevel.ERROR, "Utils.startActivityIfPossible", exception = err)
            false
        }
    }

    // Utils.getBooleanFromMetaData
    //
    // return Boolean Data from AndroidManifest.meta-data
    //      if value is String, "true" ignore case will return true, vice versa
    //      if value is Int, return value != 0
    fun getBooleanFromMetaData(context: Context, key: String, default: Boolean): Boolean {
        return try {
            val bundle = context.packageManager.getApplicationInfo(context.packageName,
                PackageManager.GET_META_DATA)?.metaData

            // With a null bundle this comparison is false, so execution falls through and the null
            // branch below returns default.
            if (bundle?.containsKey(key) == false)
                return default

            return when (val value = bundle?.get(key)) {
                is String -> {
                    // Any other text, such as "yes" or "1", gives false, not default.
                    if (value.equals("true", true)) true
                    else false
                }
                is Int -> {
                    value != 0
                }
                is Boolean -> {
                    value
                }
                null -> {
                    default
                }
                else -> {
                    // Types like Float or Long are not interpreted and give default.
                    default
                }
            }
        }
        catch (ex: Exception) {
            // Any failure, including a missing package, gives default.
            default
        }
    }
}
