/*
 * Decides whether the user has a paid licence and how many tickets they may play, using licence
 * fields stored in AppPreferences and checked against an RSA SHA256 signature. activateToken
 * writes those fields from one of three sources: a fixed developer key, a self-contained offline
 * key checked on the device, or a server reply fetched on a background thread.
 * getSubscriptionStatus reads the fields back on every query, and isSubscribed, canPlayTicket and
 * getMaxAllowedTickets all go through it. verifyOnlineAsync later refreshes the expiry and
 * signature from the server, or clears the licence when the server reports it as not valid.
 */
package com.valtetor.earpiece.license

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.valtetor.earpiece.data.AppPreferences
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.io.readText
import kotlin.text.Charsets
import org.json.JSONObject

object LicenseManager {

    private const val TAG = "LicenseManager"

    /**
     * Публичный ключ сервера, встроенный в приложение.
     * Используется для проверки цифровых подписей лицензий.
     */
    private const val SERVER_PUBLIC_KEY_B64 = ""

    /**
     * Parsed once, on first use by verifySignature. If parsing throws, the lazy delegate keeps
     * null, so every later verifySignature call returns false without trying again.
     */
    private val cachedPublicKey: PublicKey? by lazy {
        try {
            val bytes = Base64.decode(SERVER_PUBLIC_KEY_B64, Base64.DEFAULT)
            val spec = X509EncodedKeySpec(bytes)
            val kf = KeyFactory.getInstance("RSA")
            kf.generatePublic(spec)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load public key", e)
            null
        }
    }

    /**
     * Получает уникальный ID устройства.
     */
    fun getDeviceId(context: Context): String {
        // ANDROID_ID is trimmed, and a null or blank value falls back to a fixed placeholder, so
        // callers always get a non-empty ID to bind into a licence.
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.trim()
            .orIfBlank("DEVICE_STATIC_ID")
        return id
    }

    /**
     * Верифицирует цифровую RSA-подпись лицензии локально.
     * Проверяет, была ли подпись создана приватным ключом сервера.
     */
    fun verifySignature(
        token: String,
        deviceId: String,
        tier: String,
        expiresAtSeconds: Long,
        signatureB64: String
    ): Boolean {
        // Without a usable key, no signature can pass, so every signed licence is rejected.
        val pubKey = cachedPublicKey ?: return false

        return try {
            // Собираем строку данных для верификации:
            // TOKEN:{token}|DEVICE:{device_id}|TIER:{tier}|EXPIRES:{expires_at}
            val normalizedToken = token.trim().uppercase(Locale.ROOT)
            val normalizedDeviceId = deviceId.trim()
            val normalizedTier = tier.trim().lowercase(Locale.ROOT)
            
            val dataToVerify = "TOKEN:$normalizedToken|DEVICE:$normalizedDeviceId|TIER:$normalizedTier|EXPIRES:$expiresAtSeconds"
            // Expects standard Base64. A malformed string throws here and ends up as false in the
            // catch below.
            val signatureBytes = Base64.decode(signatureB64.trim(), Base64.DEFAULT)
            
            val signature = Signature.getInstance("SHA256withRSA")
            signature.initVerify(pubKey)
            signature.update(dataToVerify.toByteArray(Charsets.UTF_8))
            // Returns false for a well-formed signature that does not match. Exceptions from key
            // or signature problems are also turned into false.
            signature.verify(signatureBytes)
        } catch (e: Exception) {
            Log.e(TAG, "Signature verification error", e)
            false
        }
    }

    /**
     * Получает текущий статус подписки пользователя.
     */
    fun getSubscriptionStatus(context: Context): SubscriptionStatus {
        val prefs = AppPreferences(context)
        val nowMillis = System.currentTimeMillis()

        // 1. Детектор подкрутки времени (Clock Rollback Protection)
        val lastKnownTime = prefs.licenseLastKnownTime
        // Allows one hour of backward drift. Example: last known 10,000,000 ms and now 6,000,000
        // is below 6,400,000, so the result is Expired; now 7,000,000 passes. Returning before the
        // update keeps the high-water mark, so the result stays Expired until the clock catches
        // up.
        if (lastKnownTime > 0 && nowMillis < lastKnownTime - 3600_000L) {
            Log.w(TAG, "Clock rollback detected! now: $nowMillis, lastKnown: $lastKnownTime")
            // Лицензия автоматически инвалидируется при подкрутке времени назад
            return SubscriptionStatus.Expired(nowMillis)
        }
        
        // Обновляем максимальное достигнутое время
        prefs.licenseLastKnownTime = maxOf(lastKnownTime, nowMillis)

        val token = prefs.licenseToken
        val signature = prefs.licenseSignature
        val expiresAtSec = prefs.licenseExpiresAt
        // These defaults feed into the signed string. A licence saved without a tier or device ID
        // verifies only if it was signed with "day_1" or the current device ID.
        val tier = prefs.licenseTier ?: "day_1"
        val bound = prefs.licenseDeviceId ?: getDeviceId(context)

        // 2. Проверка наличия и валидности цифровой подписи
        if (token.isNullOrBlank() || signature.isNullOrBlank() || expiresAtSec <= 0L) {
            return SubscriptionStatus.FreeTrial(allowedTicketsCount = 3)
        }

        val sigValid = if (signature == "DEV_BYPASS") {
            true
        } else {
            verifySignature(token, bound, tier, expiresAtSec, signature)
        }

        // A signature that fails the check is treated like having no licence, giving FreeTrial
        // rather than Expired.
        if (!sigValid) {
            Log.e(TAG, "License signature is invalid or tampered!")
            return SubscriptionStatus.FreeTrial(allowedTicketsCount = 3)
        }

        // 3. Проверка срока действия (срок хранится в секундах, переводим в мс)
        val expiresAtMs = expiresAtSec * 1000L
        if (nowMillis >= expiresAtMs) {
            return SubscriptionStatus.Expired(expiredAtMillis = expiresAtMs)
        }

        // Integer division rounds down, and the result is then raised to at least 1. So 30 hours
        // left shows as 1 day, and 10 minutes left also shows as 1, not 0.
        val daysRemaining = maxOf(1L, (expiresAtMs - nowMillis) / (24 * 60 * 60 * 1000L))
        // Only marks the licence as overdue for an online check, shown once more than 24 hours
        // have passed since the last one. It does not stop the licence being Active.
        val needsCheck = (nowMillis - prefs.licenseLastOnlineCheck) > (24 * 60 * 60 * 1000L)

        return SubscriptionStatus.Active(
            expiresAtMillis = expiresAtMs,
            daysLeft = daysRemaining,
            tier = tier,
            isOffline = needsCheck
        )
    }

    /**
     * Проверяет, есть ли у пользователя доступ к приложению.
     */
    fun isSubscribed(context: Context): Boolean {
        // Only Active counts as subscribed; FreeTrial and Expired both give false.
        return getSubscriptionStatus(context) is SubscriptionStatus.Active
    }

    /**
     * Разрешено ли воспроизведение конкретного по индексу билета.
     */
    fun canPlayTicket(context: Context, ticketIndex: Int): Boolean {
        // Any index below 3 is free without a licence, including negative ones. Every other index
        // needs an Active status.
        if (ticketIndex < 3) return true
        return isSubscribed(context)
    }

    /**
     * Получить максимальное разрешенное количество билетов для списка.
     */
    fun getMaxAllowedTickets(context: Context): Int {
        // Int.MAX_VALUE stands for no limit. Without a subscription, the list is cut to the same
        // three free tickets.
        return if (isSubscribed(context)) Int.MAX_VALUE else 3
    }

    /**
     * Обрабатывает активацию ключа.
     */
    fun activateToken(context: Context, rawToken: String, onResult: (Boolean, String) -> Unit) {
        val token = rawToken.trim()
        val prefs = AppPreferences(context)
        val deviceId = getDeviceId(context)
        // The main-looper handler is only used by the online branch, so results reach the main
        // thread. The offline branch calls onResult directly on the caller's thread.
        val handler = Handler(Looper.getMainLooper())

        // 1. ОБРАБОТКА ТЕСТОВОГО КЛЮЧА РАЗРАБОТЧИКА
        if (token.equals("POMOG-TEST-DEV", ignoreCase = true) || token.equals("TEST-DEV-PASS", ignoreCase = true)) {
            val nowMillis = System.currentTimeMillis()
            val expiresAtMillis = nowMillis + (30L * 24 * 60 * 60 * 1000)
            val expiresAtSec = expiresAtMillis / 1000L

            prefs.licenseToken = "POMOG-TEST-DEV"
            prefs.licenseDeviceId = deviceId
            prefs.licenseTier = "day_30"
            prefs.licenseExpiresAt = expiresAtSec
            prefs.licenseSignature = "DEV_BYPASS"
            prefs.licenseLastOnlineCheck = nowMillis
            prefs.licenseLastKnownTime = nowMillis
            onResult(true, "Режим разработчика активирован на 30 дней!")
            return
        }

        // 2. ОБРАБОТКА ОФЛАЙН-КЛЮЧА (Формата POMOG.xxx.sig)
        if (token.startsWith("POMOG.", ignoreCase = true)) {
            // Splits on every dot, and exactly three parts are required. A "POMOG." key with any
            // other count skips this branch and goes on to online activation.
            val parts = token.split(".")
            if (parts.size == 3) {
                try {
                    // Декодируем payload из Base64URL
                    val payloadBytes = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    val payloadJson = String(payloadBytes, Charsets.UTF_8)
                    val payloadObj = JSONObject(payloadJson)
                    
                    val offlineToken = payloadObj.getString("token")
                    val offlineDevId = payloadObj.getString("device_id")
                    val offlineTier = payloadObj.getString("tier")
                    val offlineExpiresAt = payloadObj.getLong("expires_at")
                    
                    // Кодируем разрезанную подпись в Base64 Standard для верификации в Signature
                    val sigBytes = Base64.decode(parts[2], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    // Re-encoded as standard Base64 because verifySignature decodes with
                    // Base64.DEFAULT. The same string is stored as licenseSignature for later
                    // status checks.
                    val sigB64 = Base64.encodeToString(sigBytes, Base64.NO_WRAP)
                    
                    // Проверка привязки к устройству (или универсальный ключ "ALL")
                    if (offlineDevId != "ALL" && offlineDevId != deviceId) {
                        onResult(false, "Этот офлайн-ключ привязан к другому устройству.")
                        return
                    }

                    // Верификация цифровой подписи локально
                    if (verifySignature(offlineToken, offlineDevId, offlineTier, offlineExpiresAt, sigB64)) {
                        val nowMillis = System.currentTimeMillis()
                        // Проверка срока на устройстве
                        if (nowMillis > offlineExpiresAt * 1000L) {
                            onResult(false, "Срок действия данного ключа уже истек.")
                            return
                        }

                        // Успешная активация
                        prefs.licenseToken = offlineToken
                        prefs.licenseDeviceId = offlineDevId
                        prefs.licenseTier = offlineTier
                        prefs.licenseExpiresAt = offlineExpiresAt
                        prefs.licenseSignature = sigB64
                        prefs.licenseLastOnlineCheck = nowMillis
                        prefs.licenseLastKnownTime = nowMillis
                        
                        onResult(true, "Офлайн-ключ успешно активирован!")
                        return
                    } else {
                        onResult(false, "Цифровая подпись офлайн-ключа недействительна.")
                        return
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse offline key", e)
                    onResult(false, "Неверный формат офлайн-ключа.")
                    return
                }
            }
        }

        // 3. ОНЛАЙН-АКТИВАЦИЯ (Стандартный сетевой ключ)
        val normalizedToken = token.uppercase(Locale.ROOT)
        // Online keys are normalised to upper case. Anything shorter than eight characters is
        // rejected before any network use.
        if (normalizedToken.length < 8) {
            onResult(false, "Неверный формат ключа.")
            return
        }

        // Trailing slashes are removed so the API path joins with exactly one slash.
        val serverBaseUrl = prefs.licenseServerUrl.trimEnd('/')

        // Network I/O runs off the caller's thread. Every outcome, including exceptions, reaches
        // onResult through handler.post.
        thread(start = true, name = "LicenseActivation") {
            try {
                val url = URL("$serverBaseUrl/api/v1/license/activate")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    connectTimeout = 7000
                    readTimeout = 7000
                    doOutput = true
                    doInput = true
                    setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    setRequestProperty("Accept", "application/json")
                }

                val body = JSONObject().apply {
                    put("token", normalizedToken)
                    put("device_id", deviceId)
                }

                OutputStreamWriter(conn.outputStream, "UTF-8").use { writer ->
                    writer.write(body.toString())
                    writer.flush()
                }

                val statusCode = conn.responseCode
                // Reads errorStream for non-2xx codes so the server's JSON error text can be
                // shown. A body that is not JSON throws and ends in the connection-failure
                // message.
                val inputStream = if (statusCode in 200..299) conn.inputStream else conn.errorStream
                val text = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
                    reader.readText()
                }

                val responseJson = JSONObject(text)
                // Both a 2xx status and "success": true are needed. Otherwise the server's "error"
                // text, or a generic message, is passed back.
                if (statusCode in 200..299 && responseJson.optBoolean("success", false)) {
                    val t = responseJson.getString("token")
                    val d = responseJson.getString("device_id")
                    val r = responseJson.getString("tier")
                    val e = responseJson.getLong("expires_at")
                    val s = responseJson.getString("signature")

                    // Дополнительно верифицируем подпись на устройстве клиента
                    if (verifySignature(t, d, r, e, s)) {
                        prefs.licenseToken = t
                        prefs.licenseDeviceId = d
                        prefs.licenseTier = r
                        prefs.licenseExpiresAt = e
                        prefs.licenseSignature = s
                        prefs.licenseLastOnlineCheck = System.currentTimeMillis()
                        prefs.licenseLastKnownTime = System.currentTimeMillis()

                        handler.post {
                            onResult(true, "Подписка успешно активирована!")
                        }
                    } else {
                        handler.post {
                            onResult(false, "Ошибка верификации подписи от сервера.")
                        }
                    }
                } else {
                    val errorMessage = responseJson.optString("error", "Ошибка активации. Проверьте ключ.")
                    handler.post {
                        onResult(false, errorMessage)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Network activation error", e)
                handler.post {
                    onResult(false, "Не удалось связаться с сервером. Проверьте интернет или адрес сервера.")
                }
            }
        }
    }

    /**
     * Асинхронная онлайн-проверка лицензии при запуске приложения.
     */
    fun verifyOnlineAsync(context: Context) {
        val prefs = AppPreferences(context)
        // With no stored token, there is nothing to refresh and no thread is started.
        val token = prefs.licenseToken ?: return
        val deviceId = getDeviceId(context)
        val serverBaseUrl = prefs.licenseServerUrl.trimEnd('/')

        thread(start = true, name = "LicenseVerifyStartup") {
            try {
                val url = URL("$serverBaseUrl/api/v1/license/verify")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    // Shorter timeouts than activation uses (2.5 s against 7 s), because this runs
                    // at startup.
                    connectTimeout = 2500
                    readTimeout = 2500
                    doOutput = true
                    doInput = true
                    setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    setRequestProperty("Accept", "application/json")
                }

                val body = JSONObject().apply {
                    put("token", token)
                    put("device_id", deviceId)
                }

                OutputStreamWriter(conn.outputStream, "UTF-8").use { writer ->
                    writer.write(body.toString())
                    writer.flush()
                }

                val statusCode = conn.responseCode
                // A non-2xx reply leaves the stored licence untouched. Only an explicit "valid":
                // false clears it.
                if (statusCode !in 200..299) return@thread

                val text = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { reader ->
                    reader.readText()
                }

                val json = JSONObject(text)
                if (json.optBoolean("valid", false)) {
                    // Only the expiry and signature are replaced. Token, tier and device ID stay
                    // as stored, and getSubscriptionStatus rebuilds the signed string from them on
                    // the next call.
                    prefs.licenseExpiresAt = json.getLong("expires_at")
                    prefs.licenseSignature = json.getString("signature")
                    prefs.licenseLastOnlineCheck = System.currentTimeMillis()
                    Log.i(TAG, "Startup license verification succeeded.")
                } else {
                    Log.w(TAG, "License revoked by server: ${json.optString("error")}")
                    prefs.clearLicense()
                }
            } catch (e: Exception) {
                // Network failures keep the current licence. After 24 hours without a successful
                // check, getSubscriptionStatus reports it as offline.
                Log.d(TAG, "Startup online check skipped (offline mode): ${e.message}")
            }
        }
    }

    /**
     * Treats null, empty and whitespace-only values alike and returns the fallback for all three.
     */
    private fun String?.orIfBlank(other: String): String {
        return if (this.isNullOrBlank()) other else this
    }
}
