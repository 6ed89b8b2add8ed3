/*
 * Holds the whole reading state (tickets, cursor, playback state) and drives TtsManager from it.
 * It has two loops: scanning speaks ticket titles one after another and wraps at the end until a
 * single tap selects one; playing speaks paragraphs, and onParagraphFinished picks the next
 * paragraph, restarts the ticket or, in AUTO_STREAM, moves on. Headset clicks are grouped by a
 * timer into one TapAction, while mic taps arrive as TapActions directly; both end in
 * handleAction. Every change ends in publish, which posts a fresh PlayerStatus to status.
 */
package com.valtetor.earpiece

import android.app.Service
import android.content.Intent
import android.media.session.MediaSession
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import com.valtetor.earpiece.audio.AudioEqualizerManager
import com.valtetor.earpiece.audio.AudioFeedbackManager
import com.valtetor.earpiece.audio.FeedbackTone
import com.valtetor.earpiece.audio.MicTapDetector
import com.valtetor.earpiece.audio.TapAction
import com.valtetor.earpiece.audio.TtsManager
import com.valtetor.earpiece.data.AppPreferences
import com.valtetor.earpiece.data.OperatingMode
import com.valtetor.earpiece.license.LicenseManager
import com.valtetor.earpiece.model.PlaybackState
import com.valtetor.earpiece.model.PlayerStatus
import com.valtetor.earpiece.model.Ticket
import com.valtetor.earpiece.parser.TicketParser
import android.media.session.PlaybackState as SessionPlaybackState

/**
 * Reads the tickets through TtsManager and is steered by headset clicks (its MediaSession), mic taps
 * (MicTapDetector) or the prompter's controls. MainActivity binds to it and observes status and taps.
 */
class PlayerService : Service() {

    /**
     * Hands in-process clients the service instance itself.
     */
    inner class LocalBinder : Binder() {
        val service: PlayerService get() = this@PlayerService
    }

    /**
     * publish replaces the value on each change; setValue must be called on the main thread.
     */
    val status = MutableLiveData(PlayerStatus())
    val isRunning: Boolean get() = state != PlaybackState.IDLE
    /**
     * Tap pulses from MicTapDetector, passed on unchanged.
     */
    val taps = MutableLiveData<Int>()
    /**
     * Starts false and is set from TtsManager's init result.
     */
    val ttsReady = MutableLiveData(false)

    private lateinit var prefs: AppPreferences
    lateinit var tts: TtsManager
    lateinit var equalizer: AudioEqualizerManager
    private lateinit var mediaSession: MediaSession
    private lateinit var feedback: AudioFeedbackManager
    private lateinit var mic: MicTapDetector

    private val handler = Handler(Looper.getMainLooper())
    private var tickets: List<Ticket> = emptyList()
    /**
     * Overwritten from prefs in onCreate and changed afterwards only by changeMode.
     */
    private var mode = OperatingMode.HEADSET_BUTTON
    private var state = PlaybackState.IDLE
    /**
     * Kept across stop, so a restart resumes at the same ticket.
     */
    private var ticketIndex = 0
    private var paragraphIndex = 0
    private var currentText = ""
    private var lastCommand = ""
    private var micLevel = 0
    /**
     * Headset clicks in the current window; reset when the group is dispatched and on stop.
     */
    private var clickCount = 0

    /** The session's callback: the headset button (hook, play/pause) counts as a click. */
    val mediaButtons = object : MediaSession.Callback() {
        override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
            @Suppress("DEPRECATION")
            val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Other keys, and intents without a KeyEvent, get the default handling. Handled keys
            // return true for both press and release, but only the press counts, so one click adds
            // one.
            if (event == null || event.keyCode !in MEDIA_KEYS) return super.onMediaButtonEvent(mediaButtonIntent)
            if (event.action == KeyEvent.ACTION_DOWN) onHeadsetClick()
            return true
        }
    }

    /**
     * count is at least 1, since this runs only after onHeadsetClick. One click picks
     * TAP_ACTIONS[0] and two pick [1]; larger counts clamp to the last value, so with four values
     * six clicks act like four.
     */
    private val dispatchClicks = Runnable {
        val count = clickCount
        clickCount = 0
        handleAction(TAP_ACTIONS[minOf(count, TAP_ACTIONS.size) - 1])
    }

    /**
     * Helpers are built before loadTickets, because its stop call uses tts and mic; mode is read
     * from prefs before the first publish so the status shows it.
     */
    override fun onCreate() {
        super.onCreate()
        prefs = AppPreferences(this)
        feedback = AudioFeedbackManager(this)
        equalizer = AudioEqualizerManager(this)
        // onParagraphFinished, called when speech ends, drives the reading loop.
        tts = TtsManager(this, onInitResult = { ttsReady.value = it }, onParagraphFinished = ::onParagraphFinished)
        // Mic taps skip the click window and go straight to handleAction; each level update
        // publishes the whole status again.
        mic = MicTapDetector(::handleAction, onLevelUpdate = { micLevel = it; publish() }, onTapPulse = { taps.value = it })
        mediaSession = MediaSession(this, "EarpiecePlayer").apply {
            setCallback(mediaButtons)
            // The active session reports a playing state with play/pause support, which the
            // platform takes into account when routing media buttons.
            setPlaybackState(
                SessionPlaybackState.Builder()
                    .setActions(SessionPlaybackState.ACTION_PLAY_PAUSE)
                    .setState(SessionPlaybackState.STATE_PLAYING, 0, 1f)
                    .build()
            )
            isActive = true
        }
        mode = prefs.operatingMode
        applySettings()
        loadTickets(TicketParser.parse(prefs.ticketsText))
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    override fun onDestroy() {
        // The pending click dispatch is removed first so it cannot run against released helpers.
        handler.removeCallbacks(dispatchClicks)
        mic.stop()
        tts.shutdown()
        equalizer.release()
        mediaSession.release()
        super.onDestroy()
    }

    /** Takes speech, microphone and earpiece settings from AppPreferences. */
    fun applySettings() {
        tts.speechRate = prefs.speechRate
        tts.pauseBetweenPhrasesMs = prefs.pauseDurationMs
        tts.preferredVoiceName = prefs.preferredVoiceName
        mic.sensitivity = prefs.micSensitivity
        equalizer.applyProfile(prefs.earpieceProfile)
        publish()
    }

    /** New tickets stop the player; only the tickets the licence allows are kept. */
    fun loadTickets(parsed: List<Ticket>) {
        stop(publishNow = false)
        // take keeps the first N: with 10 parsed and a limit of 3, the first three stay.
        tickets = parsed.take(LicenseManager.getMaxAllowedTickets(this))
        ticketIndex = 0
        paragraphIndex = 0
        currentText = ""
        publish()
    }

    /** A new mode restarts a running player in it. */
    fun changeMode(newMode: OperatingMode) {
        val running = isRunning
        if (running) stop(publishNow = false)
        mode = newMode
        // start resumes at the kept ticketIndex, since stop does not reset it.
        if (running) start() else publish()
    }

    fun start() {
        // With no tickets only the command text changes; the state stays IDLE.
        if (tickets.isEmpty()) {
            command("Нет билетов")
            return
        }
        // Clamps an index left over from a longer earlier list.
        ticketIndex = ticketIndex.coerceIn(0, tickets.size - 1)
        // The mic listens only in MIC_TAPS; stop turns it off in every mode.
        if (mode == OperatingMode.MIC_TAPS) mic.start()
        if (mode == OperatingMode.AUTO_STREAM) {
            command("Сплошное чтение")
            playTicket(ticketIndex)
        } else {
            command("Перебор билетов")
            scanTicket(ticketIndex)
        }
    }

    fun stop(publishNow: Boolean = true) {
        // Cancels a pending click group and stops speech and mic, keeping ticket and paragraph
        // indexes. Callers that publish on their own pass publishNow = false to avoid a second
        // update.
        handler.removeCallbacks(dispatchClicks)
        clickCount = 0
        tts.stop()
        mic.stop()
        state = PlaybackState.IDLE
        micLevel = 0
        if (publishNow) command("Остановлено")
    }

    /** The prompter's button on a running player: in a continuous read it is the single click. */
    fun togglePrompter() {
        if (mode == OperatingMode.AUTO_STREAM) handleAction(TapAction.SINGLE_TAP) else stop()
    }

    fun previousTicket() = moveTicket(-1)

    fun nextTicket() = moveTicket(1)

    /** Speaks a sample phrase with the applied voice, profile and speed (settings' test buttons). */
    fun speakSample(text: String) = tts.speak(text)

    /** Headset clicks within one window count together as one TapAction. */
    private fun onHeadsetClick() {
        // Each click restarts the window: three clicks 300 ms apart are dispatched once, 450 ms
        // after the third, as the third TapAction.
        handler.removeCallbacks(dispatchClicks)
        clickCount++
        handler.postDelayed(dispatchClicks, CLICK_WINDOW_MS)
    }

    private fun handleAction(action: TapAction) {
        // Taps are ignored while stopped or when there are no tickets.
        if (state == PlaybackState.IDLE || tickets.isEmpty()) return
        // AUTO_STREAM has two outcomes: a single tap pauses or resumes, and any other count skips
        // to the next ticket.
        if (mode == OperatingMode.AUTO_STREAM) {
            if (action == TapAction.SINGLE_TAP) pauseOrResume() else nextInStream()
            return
        }
        when (action) {
            TapAction.SINGLE_TAP ->
                if (state == PlaybackState.SCANNING) selectTicket() else pauseOrResume()
            // While scanning this skips the spoken title; while playing or paused it drops the
            // ticket and scans from the next one.
            TapAction.DOUBLE_TAP -> {
                val scanning = state == PlaybackState.SCANNING
                feedback(if (scanning) FeedbackTone.SKIP else FeedbackTone.CANCEL)
                command(if (scanning) "Пропуск билета" else "Отмена, перебор")
                scanTicket(ticketIndex + 1)
            }
            TapAction.TRIPLE_TAP -> repeatPhrase()
            TapAction.QUAD_TAP -> {
                feedback(FeedbackTone.SKIP)
                command("Следующий билет")
                // Outside scanning the next ticket plays with wrap-around: index 4 of 5 tickets
                // gives 0.
                if (state == PlaybackState.SCANNING) scanTicket(ticketIndex + 1) else playTicket((ticketIndex + 1) % tickets.size)
            }
        }
    }

    /**
     * Plays the ticket whose title was last spoken; playTicket may still refuse it under the
     * licence.
     */
    private fun selectTicket() {
        feedback(FeedbackTone.CONFIRM)
        command("Выбран билет ${tickets[ticketIndex].number}")
        playTicket(ticketIndex)
    }

    /**
     * Resume hands the TTS the current paragraph's speech text; any state other than PAUSED is
     * paused.
     */
    private fun pauseOrResume() {
        if (state == PlaybackState.PAUSED) {
            state = PlaybackState.PLAYING
            command("Продолжение")
            tts.resume(tickets[ticketIndex].getTtsParagraph(paragraphIndex))
        } else {
            feedback(FeedbackTone.PAUSE)
            tts.pause()
            state = PlaybackState.PAUSED
            command("Пауза")
        }
    }

    /**
     * Scanning repeats the title; otherwise the current paragraph restarts, which also resumes a
     * paused ticket.
     */
    private fun repeatPhrase() {
        command("Повтор фразы")
        if (state == PlaybackState.SCANNING) scanTicket(ticketIndex) else playParagraph(paragraphIndex)
    }

    /**
     * At the last ticket the stream finishes instead of wrapping.
     */
    private fun nextInStream() {
        feedback(FeedbackTone.SKIP)
        command("Следующий билет")
        if (ticketIndex + 1 < tickets.size) playTicket(ticketIndex + 1) else finish()
    }

    /**
     * floorMod wraps both ways: from ticket 0 with step -1 and 5 tickets it gives 4. When stopped
     * only the cursor moves and the title is shown; scanning speaks the new title; playing or
     * paused starts the new ticket.
     */
    private fun moveTicket(step: Int) {
        if (tickets.isEmpty()) return
        val index = Math.floorMod(ticketIndex + step, tickets.size)
        command(if (step < 0) "Предыдущий билет" else "Следующий билет")
        when (state) {
            PlaybackState.IDLE -> {
                ticketIndex = index
                paragraphIndex = 0
                currentText = tickets[index].title
                publish()
            }
            PlaybackState.SCANNING -> scanTicket(index)
            else -> playTicket(index)
        }
    }

    /**
     * floorMod makes the scan wrap: index 5 with 5 tickets becomes 0, so titles cycle until one is
     * chosen.
     */
    private fun scanTicket(index: Int) {
        ticketIndex = Math.floorMod(index, tickets.size)
        paragraphIndex = 0
        state = PlaybackState.SCANNING
        currentText = tickets[ticketIndex].title
        publish()
        tts.speak(currentText)
    }

    private fun playTicket(index: Int) {
        // A refused ticket stops the player quietly, and command then publishes once.
        if (!LicenseManager.canPlayTicket(this, index)) {
            stop(publishNow = false)
            command("Билет недоступен в пробном режиме")
            return
        }
        ticketIndex = index
        playParagraph(0)
    }

    private fun playParagraph(index: Int) {
        val ticket = tickets[ticketIndex]
        paragraphIndex = index
        state = PlaybackState.PLAYING
        // Shown text and spoken text come from two different ticket getters; a null paragraph
        // becomes empty.
        currentText = ticket.getParagraph(index) ?: ""
        publish()
        tts.speak(ticket.getTtsParagraph(index) ?: "")
    }

    /**
     * After the last paragraph, non-AUTO modes restart the same ticket, which is what isLooping
     * reports. For a ticket with 3 paragraphs, finishing index 2 gives next = 3, which is not
     * below 3, so the ticket loops or moves on. Ends that arrive while paused or idle are ignored.
     */
    private fun onParagraphFinished() {
        when (state) {
            PlaybackState.SCANNING -> scanTicket(ticketIndex + 1)
            PlaybackState.PLAYING -> {
                val next = paragraphIndex + 1
                when {
                    next < tickets[ticketIndex].totalParagraphs -> playParagraph(next)
                    mode != OperatingMode.AUTO_STREAM -> playParagraph(0)
                    ticketIndex + 1 < tickets.size -> playTicket(ticketIndex + 1)
                    else -> finish()
                }
            }
            else -> Unit
        }
    }

    private fun finish() {
        stop(publishNow = false)
        command("Все билеты прочитаны")
    }

    private fun feedback(tone: FeedbackTone) {
        // The setting is read each time, so the checkbox takes effect without applySettings.
        if (prefs.isAudioFeedbackEnabled) feedback.playTone(tone)
    }

    private fun command(text: String) {
        // Most state changes publish through here along with their command text.
        lastCommand = text
        publish()
    }

    private fun publish() {
        // getOrNull covers an empty list: totals become 0 and the title empty.
        val ticket = tickets.getOrNull(ticketIndex)
        status.value = PlayerStatus(
            state = state,
            currentTicketIndex = ticketIndex,
            currentParagraphIndex = paragraphIndex,
            totalTickets = tickets.size,
            totalParagraphs = ticket?.totalParagraphs ?: 0,
            currentTicketTitle = ticket?.title ?: "",
            currentText = currentText,
            lastRecognizedCommand = lastCommand,
            micLevel = micLevel,
            isLooping = mode != OperatingMode.AUTO_STREAM &&
                (state == PlaybackState.PLAYING || state == PlaybackState.PAUSED),
            activeModeTitle = mode.codeName
        )
    }

    companion object {
        /**
         * The time after a headset click within which the next click joins the same group.
         */
        const val CLICK_WINDOW_MS = 450L
        /**
         * Values in declaration order; dispatchClicks picks one by click count.
         */
        private val TAP_ACTIONS = TapAction.values()
        private val MEDIA_KEYS = setOf(
            KeyEvent.KEYCODE_HEADSETHOOK,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE
        )
    }
}
