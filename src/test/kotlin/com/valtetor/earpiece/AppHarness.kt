package com.valtetor.earpiece

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.valtetor.earpiece.data.AppPreferences
import licenseserver.LicenseServerStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

/** The app as it starts: the real PlayerService bound to MainActivity, speech initialised. */
class AppHarness(setUp: (AppPreferences) -> Unit = {}) {
    val service: PlayerService
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val binding get() = activity.binding

    init {
        val app = RuntimeEnvironment.getApplication()
        val prefs = AppPreferences(app)
        prefs.licenseServerUrl = licenseServerUrl
        setUp(prefs)
        service = Robolectric.buildService(PlayerService::class.java).create().get()
        // Robolectric creates no bound service by itself: hand the real one to bindService.
        val intent = Intent(app, PlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(intent))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
    }

    /** The text last handed to the TextToSpeech engine. */
    val spoken: String? get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    val status get() = service.status.value!!

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    companion object {
        /** Every run points the licence server setting at the stand-in on this machine. */
        val licenseServerUrl: String by lazy {
            "http://127.0.0.1:${LicenseServerStub.start(0).address.port}/"
        }
    }
}
