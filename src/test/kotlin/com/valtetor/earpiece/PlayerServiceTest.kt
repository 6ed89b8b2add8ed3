/*
 * Exercises PlayerService in its three operating modes over four tickets, of which the trial plays
 * only three. Each test seeds preferences through AppHarness and starts playback from the prompter
 * button. It then drives the service with headset key events, microphone sample spikes or button
 * clicks, moving the main looper clock by the pause length to step through paragraphs. Checks read
 * the service status, the prompter views and the text handed to the TextToSpeech shadow.
 */
package com.valtetor.earpiece

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import com.valtetor.earpiece.data.OperatingMode
import com.valtetor.earpiece.model.PlaybackState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    /**
     * Four tickets of two paragraphs each, the title line and one body sentence, separated by
     * blank lines.
     */
    private val fourTickets = "Билет 1. Альфа\nАпельсин.\n\nБилет 2. Бета\nБанан.\n\n" +
        "Билет 3. Гамма\nГруша.\n\nБилет 4. Дельта\nДыня."
    private lateinit var app: AppHarness

    private fun start(mode: OperatingMode) {
        // The pause setting equals PAUSE, so each advance(PAUSE) below lets exactly one
        // inter-phrase pause elapse.
        app = AppHarness { it.ticketsText = fourTickets; it.operatingMode = mode; it.pauseDurationMs = PAUSE }
        app.binding.btnTogglePrompter.performClick()
        app.idle()
    }

    @After
    fun stopPlayer() = app.service.stop()

    /** Headset clicks as media-button key events into the service's session, then the click window. */
    private fun click(times: Int) {
        repeat(times) {
            // Each click is a full press, key down then key up, delivered as a media-button
            // intent.
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                val event = KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)
                app.service.mediaButtons.onMediaButtonEvent(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event))
            }
        }
        // Moving past the click window lets the service act on the whole group of clicks at once.
        app.advance(PlayerService.CLICK_WINDOW_MS)
    }

    private fun assertShown(state: PlaybackState, title: String, spoken: String) {
        assertEquals(state, app.status.state)
        assertEquals(title, app.binding.tvTicketTitle.text.toString())
        // A substring check, so one word of the title or body is enough to identify the phrase
        // last spoken.
        assertTrue("spoken: ${app.spoken}", app.spoken!!.contains(spoken))
    }

    @Test
    fun headsetModeScansSelectsLoopsPausesAndCancels() {
        start(OperatingMode.HEADSET_BUTTON)
        assertShown(PlaybackState.SCANNING, "Билет 1. Альфа", "Альфа")
        // One pause with no input moves scanning on to the next ticket.
        app.advance(PAUSE)
        assertShown(PlaybackState.SCANNING, "Билет 2. Бета", "Бета")
        // While scanning, a double click skips one ticket ahead.
        click(2)
        assertShown(PlaybackState.SCANNING, "Билет 3. Гамма", "Гамма")
        assertEquals("ПЕРЕБОР", app.binding.tvStatusBadge.text.toString())
        // A single click selects the scanned ticket and plays it in a loop.
        click(1)
        assertShown(PlaybackState.PLAYING, "Билет 3. Гамма", "Гамма")
        assertTrue(app.status.isLooping)
        app.advance(PAUSE)
        assertShown(PlaybackState.PLAYING, "Билет 3. Гамма", "Груша")
        // After the last paragraph the looped ticket starts over at paragraph 0.
        app.advance(PAUSE)
        assertEquals(0, app.status.currentParagraphIndex)
        // A single click while playing pauses and stops the speech engine; the pause that follows
        // then elapses without moving on.
        click(1)
        assertEquals(PlaybackState.PAUSED, app.status.state)
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped)
        app.advance(PAUSE)
        assertEquals(0, app.status.currentParagraphIndex)
        // Another single click resumes from paragraph 0, the title.
        click(1)
        assertShown(PlaybackState.PLAYING, "Билет 3. Гамма", "Гамма")
        // A double click while playing cancels back to scanning and moves on one ticket.
        click(2)
        // the trial plays three tickets: scanning goes round to the first, never to the fourth
        assertShown(PlaybackState.SCANNING, "Билет 1. Альфа", "Альфа")
        assertEquals("Отмена, перебор", app.binding.tvLastCommand.text.toString())
        assertEquals("Билет 1 из 3", app.binding.tvTicketCounter.text.toString())
        // Prev from the first ticket wraps to the third, and Next from the third wraps back to the
        // first.
        app.binding.btnPrev.performClick()
        assertShown(PlaybackState.SCANNING, "Билет 3. Гамма", "Гамма")
        app.binding.btnNext.performClick()
        assertShown(PlaybackState.SCANNING, "Билет 1. Альфа", "Альфа")
        app.binding.btnStopSystem.performClick()
        assertEquals(PlaybackState.IDLE, app.status.state)
        assertEquals("Старт", app.binding.btnTogglePrompter.text.toString())
    }

    @Test
    fun micTapModeSelectsRepeatsAndJumpsOnTaps() {
        // Recording needs the microphone permission, and ShadowAudioRecord then reads its samples
        // from TapSource.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val mic = TapSource()
        ShadowAudioRecord.setSource(mic)
        start(OperatingMode.MIC_TAPS)
        assertShown(PlaybackState.SCANNING, "Билет 1. Альфа", "Альфа")
        // One tap selects the scanned ticket.
        tap(mic, 1)
        assertShown(PlaybackState.PLAYING, "Билет 1. Альфа", "Альфа")
        app.advance(PAUSE)
        assertShown(PlaybackState.PLAYING, "Билет 1. Альфа", "Апельсин")
        val spokenBefore = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.size
        // Three taps repeat the current phrase: exactly one more utterance, the same paragraph,
        // and the badge shows the tap count.
        tap(mic, 3)
        assertEquals("3", app.binding.tvMicPulseBadge.text.toString())
        assertShown(PlaybackState.PLAYING, "Билет 1. Альфа", "Апельсин")
        assertEquals("Повтор фразы", app.status.lastRecognizedCommand)
        assertEquals(spokenBefore + 1, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.size)
        // Four taps jump straight to the next ticket and keep playing.
        tap(mic, 4)
        assertShown(PlaybackState.PLAYING, "Билет 2. Бета", "Бета")
        // Two taps cancel to scanning on the ticket after the one that was playing.
        tap(mic, 2)
        assertShown(PlaybackState.SCANNING, "Билет 3. Гамма", "Гамма")
    }

    @Test
    fun continuousReadPausesSkipsAndEndsAfterTheTrialTickets() {
        // Continuous reading plays at once and does not loop.
        start(OperatingMode.AUTO_STREAM)
        assertShown(PlaybackState.PLAYING, "Билет 1. Альфа", "Альфа")
        assertFalse(app.status.isLooping)
        click(1)
        assertEquals(PlaybackState.PAUSED, app.status.state)
        app.binding.btnTogglePrompter.performClick()
        assertShown(PlaybackState.PLAYING, "Билет 1. Альфа", "Альфа")
        // A double click skips to the next ticket.
        click(2)
        assertShown(PlaybackState.PLAYING, "Билет 2. Бета", "Бета")
        // One step per pause: ticket 2's body, ticket 3's title, then ticket 3's body.
        repeat(3) { app.advance(PAUSE) }
        assertShown(PlaybackState.PLAYING, "Билет 3. Гамма", "Груша")
        // The next step would reach the fourth ticket, beyond the trial, so the player stops
        // instead and nothing of that ticket is ever spoken.
        app.advance(PAUSE)
        assertEquals(PlaybackState.IDLE, app.status.state)
        assertEquals("Все билеты прочитаны", app.binding.tvLastCommand.text.toString())
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        assertFalse(spoken.any { it.contains("Дельта") || it.contains("Дыня") })
    }

    /** Taps as sample spikes read from the microphone, each later than the detector's debounce. */
    private fun tap(mic: TapSource, times: Int) {
        repeat(times) {
            // Arms one spike, then waits until the recording thread has consumed it.
            mic.pending = 1
            while (mic.pending > 0) Thread.sleep(5)
            // Real time, not looper time, passes here, so successive spikes fall outside the
            // detector's debounce; idle then runs whatever was queued on the main looper
            // meanwhile.
            Thread.sleep(150)
            app.idle()
        }
        // Moves the looper clock on 600 ms so work delayed after the last tap runs before the
        // assertions.
        app.advance(600)
    }

    class TapSource : ShadowAudioRecord.AudioRecordSource {
        @Volatile var pending = 0

        override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
            // Each read takes at least 5 ms, which paces the recording loop.
            Thread.sleep(5)
            data.fill(0, offset, offset + size)
            if (pending > 0) {
                // A single loud sample in the middle of an otherwise silent buffer counts as one
                // tap.
                data[offset + size / 2] = 20000
                pending = 0
            }
            // Always reports a full buffer read.
            return size
        }
    }

    private companion object {
        /**
         * Used both as the saved pause between phrases and as the step for advancing the looper.
         */
        const val PAUSE = 1000L
    }
}
