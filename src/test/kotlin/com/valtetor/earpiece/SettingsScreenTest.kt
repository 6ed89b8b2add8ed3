/*
 * Checks the settings screen against preferences and the running PlayerService. Each test changes
 * views through clicks, slider values or spinner selection, then reads back the saved
 * AppPreferences, the service's equalizer and speech settings, and the labels the activity
 * rewrites. Voices are added to the TextToSpeech shadow before the harness starts, so they are
 * present when the spinner is filled.
 */
package com.valtetor.earpiece

import android.speech.tts.Voice
import com.valtetor.earpiece.audio.EarpieceProfile
import com.valtetor.earpiece.data.AppPreferences
import com.valtetor.earpiece.data.OperatingMode
import com.valtetor.earpiece.model.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    @Test
    fun modeChangeShowsItsHintAndTheRunningPlayerSwitchesToIt() {
        val app = AppHarness()
        val b = app.binding
        // A fresh run defaults to headset mode; with no Russian voice available, the spinner is
        // disabled and shows a notice instead.
        assertEquals(OperatingMode.HEADSET_BUTTON.quickHint, b.tvModeHint.text.toString())
        assertFalse(b.spinnerVoices.isEnabled)
        assertEquals("Русский голос не найден", b.spinnerVoices.selectedItem)
        // Starting in headset mode begins by scanning.
        b.btnTogglePrompter.performClick()
        assertEquals(PlaybackState.SCANNING, app.status.state)
        // A mode switch while running applies to the player at once: it leaves scanning and reads
        // continuously without looping.
        b.rbModeAutoAll.performClick()
        app.idle()
        assertEquals(OperatingMode.AUTO_STREAM, AppPreferences(app.activity).operatingMode)
        assertEquals(OperatingMode.AUTO_STREAM.quickHint, b.tvModeHint.text.toString())
        assertEquals(OperatingMode.AUTO_STREAM.codeName, b.tvActiveModePrompter.text.toString())
        assertEquals(PlaybackState.PLAYING, app.status.state)
        assertFalse(app.status.isLooping)
        app.service.stop()
    }

    @Test
    fun profileSlidersAndFeedbackAreSavedAndReachThePlayer() {
        val app = AppHarness()
        val b = app.binding
        val prefs = AppPreferences(app.activity)
        b.rbProfileMagnet.performClick()
        assertEquals(EarpieceProfile.MAGNET, prefs.earpieceProfile)
        // The profile reaches the service's equalizer as well as the preferences.
        assertEquals(EarpieceProfile.MAGNET, app.service.equalizer.currentProfile)
        assertTrue(b.tvProfileDescription.text.startsWith(EarpieceProfile.MAGNET.subtitle))
        b.btnTestAudioProfile.performClick()
        assertTrue(app.spoken!!.startsWith("Проверка звука"))

        // Setting a slider value fires its listener synchronously, so the service and the labels
        // update without idling.
        b.sliderSpeed.value = 1.2f
        b.sliderPause.value = 3000f
        b.sliderSensitivity.value = 80f
        assertEquals(1.2f, app.service.tts.speechRate, 0.001f)
        assertEquals(3000L, app.service.tts.pauseBetweenPhrasesMs)
        assertEquals(80, prefs.micSensitivity)
        assertEquals(app.activity.getString(R.string.label_speed, 1.2f), b.tvSpeedLabel.text.toString())
        // The pause label is given seconds, so 3000 ms is formatted as 3f.
        assertEquals(app.activity.getString(R.string.label_pause, 3f), b.tvPauseLabel.text.toString())
        assertEquals("Чувствительность: 80%", b.tvSensitivityLabel.text.toString())

        // One click clears the feedback option, so it starts enabled.
        b.cbAudioFeedback.performClick()
        assertFalse(prefs.isAudioFeedbackEnabled)
    }

    @Test
    fun russianVoicesFillTheSpinnerAndTheChosenOneIsSavedAndUsed() {
        // Two Russian voices and one US voice; only the Russian ones are expected in the spinner.
        ShadowTextToSpeech.addVoice(Voice("ru-ru-x-dfc-local", Locale("ru", "RU"), Voice.QUALITY_VERY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("ru-ru-x-ruf-network", Locale("ru", "RU"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("en-us-x-sfg-local", Locale.US, Voice.QUALITY_VERY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        val app = AppHarness()
        val spinner = app.binding.spinnerVoices
        val items = (0 until spinner.count).map { spinner.getItemAtPosition(it) }
        // Compared as a set, so this test does not fix the order of the entries.
        assertEquals(setOf("Google Женский 1 (Нейро)", "Google Мужской 1"), items.toSet())
        // Idle lets the spinner's selection callback run; the choice is then saved by name, set on
        // the engine, and its description shown.
        spinner.setSelection(items.indexOf("Google Мужской 1"))
        app.idle()
        assertEquals("ru-ru-x-ruf-network", AppPreferences(app.activity).preferredVoiceName)
        assertEquals("ru-ru-x-ruf-network", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).currentVoice.name)
        assertEquals("Стандартный голос синтеза", app.binding.tvVoiceDescription.text.toString())
        app.binding.btnTestVoice.performClick()
        assertTrue(app.spoken!!.startsWith("Проверка голоса"))
    }
}
