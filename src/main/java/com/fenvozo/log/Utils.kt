/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5 padding, using a key kept Base64-encoded in the
 * "com.fenvozo.base.constants" shared preferences under "stove". encryptByAES creates and stores
 * that key on first use, while decryptByAES only reads it. The encrypted form is Base64 of a
 * 16-byte random IV followed by the ciphertext, which is the layout decryptByAES splits apart. Any
 * exception in either method yields an empty string.
 */
package com.fenvozo.log

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Suppress("ReturnCount", "TooGenericExceptionCaught")
internal object Utils {

  internal fun encryptByAES(context: Context, plainText: String): String {
    // An empty input is returned as is, without touching or creating the key.
    if (plainText.isEmpty()) return plainText

    try {
      var aesKey = Base64.decode(
        context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
          .getString("stove", ""),
        Base64.NO_WRAP,
      )
      // No stored key yet: create one and keep it for later use
      if (aesKey.isEmpty()) {
        // A new key is 128 random bytes, stored so that later calls and decryptByAES reuse it;
        // only its first 16 bytes are used as the AES key.
        aesKey = ByteArray(128)
        SecureRandom().nextBytes(aesKey)
        context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE).edit()
          .putString("stove", Base64.encodeToString(aesKey, Base64.NO_WRAP))
          .apply()
      }
      // Each call draws a fresh IV, so encrypting the same text twice gives different output.
      val iv = ByteArray(16)
      SecureRandom().nextBytes(iv)
      val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
      cipher.init(
        Cipher.ENCRYPT_MODE,
        SecretKeySpec(aesKey.copyOfRange(0, 16), "AES"),
        IvParameterSpec(iv),
      )
      val encryptedText = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
      // Example: a 5-byte text pads to one 16-byte block; with the 16-byte IV that makes 32 bytes,
      // which encode to 44 Base64 characters.
      return Base64.encodeToString(iv + encryptedText, Base64.NO_WRAP)
    } catch (ignore: Exception) {
      ignore
    }
    return ""
  }

  internal fun decryptByAES(context: Context, encryptedText: String): String {
    if (encryptedText.isEmpty()) return encryptedText

    try {
      val aesKey = Base64.decode(
        context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
          .getString("stove", ""),
        Base64.NO_WRAP,
      )
      // Without a stored key decryption cannot proceed, so an empty string is returned.
      if (aesKey.isEmpty()) return ""

      // The first 16 decoded bytes are the IV and the rest is ciphertext; input shorter than 16
      // bytes makes copyOfRange throw, which is caught and yields an empty string.
      val decoded = Base64.decode(encryptedText, Base64.NO_WRAP)
      val iv = IvParameterSpec(
        decoded.copyOfRange(0, 16),
      )
      val content = decoded.copyOfRange(
        16,
        decoded.size,
      )
      val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
      cipher.init(
        Cipher.DECRYPT_MODE,
        SecretKeySpec(aesKey.copyOfRange(0, 16), "AES"),
        iv,
      )
      // A wrong key or a corrupted ciphertext usually fails the padding check in doFinal, which is
      // also caught and returns an empty string.
      return String(cipher.doFinal(content), Charsets.UTF_8)
    } catch (ignore: Exception) {
      ignore
    }
    return ""
  }
}
