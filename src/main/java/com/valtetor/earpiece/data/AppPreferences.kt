/*
 * Keeps the app's user settings and license state in one private SharedPreferences store, each
 * exposed as a read/write property bound to its own key. Every getter reads straight from the
 * store with a fallback default, so an unset key yields that default rather than null for the
 * non-nullable properties. Every setter writes one key with apply(), which updates the in-memory
 * store at once and writes to disk in the background. The two enum-backed properties persist only
 * an integer id and map it back on read. Nothing is cached in the class itself, so each read
 * reflects the latest write.
 */
package com.valtetor.earpiece.data

import android.content.Context
import android.content.SharedPreferences
import com.valtetor.earpiece.audio.EarpieceProfile
import com.valtetor.earpiece.parser.TicketParser

class AppPreferences(context: Context) {

    /**
     * Opened with MODE_PRIVATE under a fixed file name; changing PREFS_NAME would leave all
     * previously saved values behind in the old file.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var isDarkTheme: Boolean
        get() = prefs.getBoolean(KEY_IS_DARK_THEME, true) // Default dark
        set(value) = prefs.edit().putBoolean(KEY_IS_DARK_THEME, value).apply()

    /**
     * When nothing has been saved, each read rebuilds the sample text from TicketParser; the
     * sample is never written back, so it stays the default until the setter stores real text.
     */
    var ticketsText: String
        get() = prefs.getString(KEY_TICKETS_TEXT, null)
            ?: TicketParser.getSampleTickets()
        set(value) = prefs.edit().putString(KEY_TICKETS_TEXT, value).apply()

    /**
     * Reads 0.7 until a value is stored; the setter stores any Float unchecked, so callers must
     * keep the rate within what the speech engine accepts.
     */
    var speechRate: Float
        get() = prefs.getFloat(KEY_SPEECH_RATE, 0.7f) // Default to slow
        set(value) = prefs.edit().putFloat(KEY_SPEECH_RATE, value).apply()

    var pauseDurationMs: Long
        get() = prefs.getLong(KEY_PAUSE_MS, 2000L)
        set(value) = prefs.edit().putLong(KEY_PAUSE_MS, value).apply()

    /**
     * Reads 55 until set; like the other numeric settings, no range is enforced here.
     */
    var micSensitivity: Int
        get() = prefs.getInt(KEY_MIC_SENSITIVITY, 55)
        set(value) = prefs.edit().putInt(KEY_MIC_SENSITIVITY, value).apply()

    var operatingMode: OperatingMode
        get() {
            // Only the enum's id is persisted, not its name or ordinal, so reordering entries
            // keeps saved choices valid as long as each id is unchanged.
            val id = prefs.getInt(KEY_OPERATING_MODE, OperatingMode.HEADSET_BUTTON.id)
            // A stored id that matches no entry, for example one later removed from the enum,
            // falls back to HEADSET_BUTTON instead of throwing.
            return OperatingMode.values().find { it.id == id } ?: OperatingMode.HEADSET_BUTTON
        }
        set(value) = prefs.edit().putInt(KEY_OPERATING_MODE, value.id).apply()

    var earpieceProfile: EarpieceProfile
        get() {
            val id = prefs.getInt(KEY_EARPIECE_PROFILE, EarpieceProfile.CAPSULE.id)
            // Turning the id back into a profile, including what happens for an unknown id, is
            // left to EarpieceProfile.fromId; only the default passed in here is the CAPSULE id.
            return EarpieceProfile.fromId(id)
        }
        set(value) = prefs.edit().putInt(KEY_EARPIECE_PROFILE, value.id).apply()

    var isAudioFeedbackEnabled: Boolean
        get() = prefs.getBoolean(KEY_AUDIO_FEEDBACK, true)
        set(value) = prefs.edit().putBoolean(KEY_AUDIO_FEEDBACK, value).apply()

    var preferredVoiceName: String?
        get() = prefs.getString(KEY_PREFERRED_VOICE, null)
        set(value) = prefs.edit().putString(KEY_PREFERRED_VOICE, value).apply()

    /**
     * Removes the token, tier, expiry, signature, last online check and device id through a single
     * editor, so the removals are applied together in one apply.
     */
    fun clearLicense() {
        prefs.edit()
            .remove(KEY_LICENSE_TOKEN)
            .remove(KEY_LICENSE_TIER)
            .remove(KEY_LICENSE_EXPIRES_AT)
            .remove(KEY_LICENSE_SIGNATURE)
            .remove(KEY_LICENSE_LAST_ONLINE_CHECK)
            .remove(KEY_LICENSE_DEVICE_ID)
            .apply()
    }

    var licenseToken: String?
        get() = prefs.getString(KEY_LICENSE_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_LICENSE_TOKEN, value).apply()

    var licenseTier: String?
        get() = prefs.getString(KEY_LICENSE_TIER, null)
        set(value) = prefs.edit().putString(KEY_LICENSE_TIER, value).apply()

    /**
     * Reads 0 when no expiry has been stored, so callers cannot tell an unset value from a stored
     * zero; the same holds for the two time fields below.
     */
    var licenseExpiresAt: Long
        get() = prefs.getLong(KEY_LICENSE_EXPIRES_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_LICENSE_EXPIRES_AT, value).apply()

    var licenseSignature: String?
        get() = prefs.getString(KEY_LICENSE_SIGNATURE, null)
        set(value) = prefs.edit().putString(KEY_LICENSE_SIGNATURE, value).apply()

    var licenseLastOnlineCheck: Long
        get() = prefs.getLong(KEY_LICENSE_LAST_ONLINE_CHECK, 0L)
        set(value) = prefs.edit().putLong(KEY_LICENSE_LAST_ONLINE_CHECK, value).apply()

    var licenseLastKnownTime: Long
        get() = prefs.getLong(KEY_LICENSE_LAST_KNOWN_TIME, 0L)
        set(value) = prefs.edit().putLong(KEY_LICENSE_LAST_KNOWN_TIME, value).apply()

    var licenseDeviceId: String?
        get() = prefs.getString(KEY_LICENSE_DEVICE_ID, null)
        set(value) = prefs.edit().putString(KEY_LICENSE_DEVICE_ID, value).apply()

    /**
     * The default is repeated after the elvis because getString is typed as returning a nullable
     * String, while this property is non-null.
     */
    var licenseServerUrl: String
        get() = prefs.getString(KEY_LICENSE_SERVER_URL, "http://203.0.113.10:8080") ?: "http://203.0.113.10:8080"
        set(value) = prefs.edit().putString(KEY_LICENSE_SERVER_URL, value).apply()

    var tgBotUsername: String
        get() = prefs.getString(KEY_TG_BOT_USERNAME, "example_assistant_bot") ?: "example_assistant_bot"
        set(value) = prefs.edit().putString(KEY_TG_BOT_USERNAME, value).apply()

    /**
     * Each key string is the stored identity of its value; renaming one orphans whatever was saved
     * under the old key.
     */
    companion object {
        private const val PREFS_NAME = "pomogator_prefs"
        private const val KEY_IS_DARK_THEME = "key_is_dark_theme"
        private const val KEY_TICKETS_TEXT = "key_tickets_text"
        private const val KEY_SPEECH_RATE = "key_speech_rate"
        private const val KEY_PAUSE_MS = "key_pause_ms"
        private const val KEY_MIC_SENSITIVITY = "key_mic_sensitivity"
        private const val KEY_OPERATING_MODE = "key_operating_mode"
        private const val KEY_EARPIECE_PROFILE = "key_earpiece_profile"
        private const val KEY_AUDIO_FEEDBACK = "key_audio_feedback"
        private const val KEY_PREFERRED_VOICE = "key_preferred_voice"
        private const val KEY_LICENSE_TOKEN = "key_license_token"
        private const val KEY_LICENSE_TIER = "key_license_tier"
        private const val KEY_LICENSE_EXPIRES_AT = "key_license_expires_at"
        private const val KEY_LICENSE_SIGNATURE = "key_license_signature"
        private const val KEY_LICENSE_LAST_ONLINE_CHECK = "key_license_last_online_check"
        private const val KEY_LICENSE_DEVICE_ID = "key_license_device_id"
        private const val KEY_LICENSE_SERVER_URL = "key_license_server_url"
        private const val KEY_LICENSE_LAST_KNOWN_TIME = "key_license_last_known_time"
        private const val KEY_TG_BOT_USERNAME = "key_tg_bot_username"
    }
}
