/*
 * Checks the subscription screen in trial mode and the three ways a licence is judged: online by
 * the licence server the harness starts, offline on the device, and by the check made at startup.
 * Server answers come from LicenseManager's network thread, so those tests poll with awaitUntil,
 * which sleeps in real time and idles the main looper until the result shows.
 */
package com.valtetor.earpiece

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.inputmethod.EditorInfo
import com.valtetor.earpiece.data.AppPreferences
import com.valtetor.earpiece.license.LicenseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {

    /** Lets LicenseManager's network thread answer, then runs its callback on the main looper. */
    private fun AppHarness.awaitUntil(done: () -> Boolean) {
        // Gives up after ten seconds of wall time without failing; the assertions that follow then
        // report the timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun trialShowsItsStatusDeviceAndBannerThatLeadsToBuying() {
        val app = AppHarness()
        val b = app.binding
        // With no licence stored, the screen shows the trial status, this device's id and the demo
        // banner.
        assertEquals("Пробный режим: доступны первые 3 билета", b.tvSubStatusText.text.toString())
        assertEquals(LicenseManager.getDeviceId(app.activity), b.tvDeviceId.text.toString())
        assertEquals(View.VISIBLE, b.bannerDemoMode.visibility)
        // The banner's buy button switches to the help screen, whose buy button opens an external
        // link.
        b.btnBannerBuy.performClick()
        assertEquals(View.VISIBLE, b.viewHelp.visibility)
        assertEquals(View.GONE, b.viewPrompter.visibility)
        b.btnBuySubscription.performClick()
        val link = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://t.me/example_assistant_bot", link.dataString)
    }

    @Test
    fun onlineKeyIsSentToTheServerAndItsRefusalShown() {
        val app = AppHarness()
        val b = app.binding
        b.etLicenseKey.setText("abcd-efgh-2024")
        // The Done action starts activation; the progress bar shows synchronously and hides once
        // the server's answer has been handled.
        b.etLicenseKey.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(View.VISIBLE, b.progressBarActivation.visibility)
        app.awaitUntil { b.progressBarActivation.visibility == View.GONE }
        // The refusal repeats the key in upper case, and the trial status is unchanged.
        assertEquals("Ключ ABCD-EFGH-2024 не найден или отозван.", b.tvActivationStatus.text.toString())
        assertEquals("Пробный режим: доступны первые 3 билета", b.tvSubStatusText.text.toString())
    }

    @Test
    fun keysOfTheWrongFormatOrDeviceAreRefusedOnTheDevice() {
        val app = AppHarness()
        val b = app.binding
        val clipboard = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("key", " abc12 "))
        // Pasting trims the clip and checks it at once, with no Done action; the five characters
        // fail the format check.
        b.btnPasteKey.performClick()
        assertEquals("abc12", b.etLicenseKey.text.toString())
        assertEquals("Неверный формат ключа.", b.tvActivationStatus.text.toString())

        val payload = """{"token":"OFF-1","device_id":"another-phone","tier":"day_7","expires_at":4102444800}"""
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        // Three dot-separated parts: a fixed prefix, the JSON payload in URL-safe Base64, and an
        // eight-byte final part, all encoded without padding or line breaks.
        val offline = "POMOG." + Base64.encodeToString(payload.toByteArray(), flags) + "." + Base64.encodeToString(ByteArray(8), flags)
        b.etLicenseKey.setText(offline)
        b.etLicenseKey.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The refusal cites the device binding, since the payload's device_id differs from this
        // device's id; the trial banner stays.
        assertEquals("Этот офлайн-ключ привязан к другому устройству.", b.tvActivationStatus.text.toString())
        assertEquals(View.VISIBLE, b.bannerDemoMode.visibility)
    }

    @Test
    fun startupCheckDropsALicenceTheServerDoesNotKnow() {
        // A stored token the server does not know is dropped by the startup check, which puts the
        // app back in trial mode.
        val app = AppHarness { it.licenseToken = "UNKNOWN-TOKEN" }
        val prefs = AppPreferences(app.activity)
        app.awaitUntil { prefs.licenseToken == null }
        assertNull(prefs.licenseToken)
        assertTrue(app.binding.bannerDemoMode.visibility == View.VISIBLE)
    }
}
