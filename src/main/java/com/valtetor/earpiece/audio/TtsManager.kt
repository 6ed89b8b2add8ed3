/*
 * Wraps Android's TextToSpeech engine so it speaks one phrase at a time, then calls
 * onParagraphFinished after a timed gap so the caller can supply the next phrase. onInit sets the
 * language, rate, pitch, voice and progress listener, and only then sets isReady; speak does
 * nothing until that happens. The speak, pause and stop calls each cancel the pending gap callback
 * on mainHandler, and the isPaused flag stops a late onDone or delayed runnable from advancing.
 * Short sine tones from playSubtleClick mark pause and resume, and shutdown releases the engine.
 */
package com.valtetor.earpiece.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import com.valtetor.earpiece.parser.TextNormalizer
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class TtsManager(
    private val context: Context,
    private val onInitResult: (Boolean) -> Unit = {},
    private val onParagraphFinished: () -> Unit = {}
) : TextToSpeech.OnInitListener {
    // Set only by onInit on success and cleared on failure or shutdown; speak checks it, so text
    // sent before initialization is dropped rather than queued.
    private val isReady = AtomicBoolean(false)
    
    // Assigning reapplies the voice at once; if the engine cannot list voices yet,
    // applySelectedVoice returns early and onInit applies the name later.
    var preferredVoiceName: String? = null
        set(value) {
            field = value
            applySelectedVoice()
        }
        
    private var isPaused = false
    private val mainHandler = Handler(Looper.getMainLooper())
    
    // Posted after each finished utterance with a delay of pauseBetweenPhrasesMs; the isPaused
    // check drops the advance if pause() ran after posting but before this fires.
    private val nextPhraseRunnable = Runnable {
        if (!isPaused) {
            onParagraphFinished()
        }
    }

    // Pre-incremented, so the first id is earpiece_utt_1; ids here only label log lines.
    private var utteranceCounter = 0L

    companion object {
        private const val TAG = "TtsManager"
        private const val UTTERANCE_PREFIX = "earpiece_utt_"
    }

    // Clamped on assignment, e.g. 2.0 is stored as 1.5; onInit reapplies the stored value so
    // assignments made before initialization still reach the engine.
    var speechRate: Float = 0.85f
        set(value) {
            field = value.coerceIn(0.2f, 1.5f)
            tts?.setSpeechRate(field)
        }

    // Clamped to 0.7..1.3, so 0.5 is stored as 0.7.
    var speechPitch: Float = 1.0f
        set(value) {
            field = value.coerceIn(0.7f, 1.3f)
            tts?.setPitch(field)
        }

    // Read at every onDone, so a change applies from the next gap onward.
    var pauseBetweenPhrasesMs: Long = 2000

    // Created last: the engine may report init failure synchronously from its constructor
    private var tts: TextToSpeech? = TextToSpeech(context.applicationContext, this)

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = tts?.setLanguage(Locale("ru", "RU"))

            // Any other result keeps the Russian locale.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.w(TAG, "Russian TTS not supported, falling back to default locale")
                tts?.setLanguage(Locale.getDefault())
            }

            tts?.setSpeechRate(speechRate)
            tts?.setPitch(speechPitch)

            applySelectedVoice()

            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {
                    Log.d(TAG, "Utterance started: $utteranceId")
                }

                // Removing before posting leaves at most one pending advance, even if onDone fires
                // again before the delay ends.
                override fun onDone(utteranceId: String?) {
                    Log.d(TAG, "Utterance done: $utteranceId, scheduling pause: ${pauseBetweenPhrasesMs}ms")
                    mainHandler.removeCallbacks(nextPhraseRunnable)
                    if (!isPaused) {
                        mainHandler.postDelayed(nextPhraseRunnable, pauseBetweenPhrasesMs)
                    }
                }

                // No advance is scheduled here, so an utterance that errors ends the automatic
                // sequence.
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    Log.e(TAG, "Utterance error: $utteranceId")
                }
            })

            // Set only after the listener is installed, so every accepted speak call gets its
            // onDone handling.
            isReady.set(true)
            onInitResult(true)
        } else {
            Log.e(TAG, "Failed to initialize TextToSpeech: status=$status")
            isReady.set(false)
            onInitResult(false)
        }
    }

    // Considers only voices whose language is ru. A preferred name that matches none leaves the
    // current voice unchanged; with no preference, the highest-quality offline voice wins,
    // otherwise the first Russian voice.
    private fun applySelectedVoice() {
        val voices = tts?.getVoices() ?: return
        val ruVoices = voices.filter { it.locale.language == "ru" }
        
        val selectedVoice = if (!preferredVoiceName.isNullOrBlank()) {
            ruVoices.find { it.name == preferredVoiceName }
        } else {
            ruVoices.filter { !it.isNetworkConnectionRequired }.maxByOrNull { it.quality }
                ?: ruVoices.firstOrNull()
        }
        
        if (selectedVoice != null) {
            try {
                tts?.voice = selectedVoice
                Log.i(TAG, "Selected TTS voice: ${selectedVoice.name} (quality=${selectedVoice.quality})")
            } catch (e: Exception) {
                Log.w(TAG, "Failed to set TTS voice: ${selectedVoice.name}", e)
            }
        }
    }

    // Maps each Russian voice to its raw name plus a display label; high tier means offline and
    // quality at least QUALITY_HIGH. The female check comes first, so a name containing female,
    // which also contains male, gets the female label. Samsung and unmatched voices share
    // otherCounter, so they are numbered 1, 2 in sequence.
    fun getAvailableVoices(): List<SystemVoiceInfo> {
        val voices = tts?.getVoices() ?: return emptyList()
        val ruVoices = voices.filter { it.locale.language == "ru" }
        // Separate numbering for female, male and all other voices
        var femaleCounter = 1
        var maleCounter = 1
        var otherCounter = 1
        return ruVoices.map { v ->
            val isHigh = !v.isNetworkConnectionRequired && v.quality >= Voice.QUALITY_HIGH
            val vName = v.name.lowercase(Locale.ROOT)
            
            val isFemale = vName.contains("dfc") || vName.contains("female") || vName.contains("ru-ru-x-rue")
            val isMale = vName.contains("ruf") || vName.contains("rud") || vName.contains("male")
            
            val tierLabel = if (isHigh) " (Нейро)" else ""
            
            val displayName = if (isFemale) {
                "Google Женский ${femaleCounter++}$tierLabel"
            } else if (isMale) {
                "Google Мужской ${maleCounter++}$tierLabel"
            } else if (vName.contains("samsung")) {
                "Samsung Голос ${otherCounter++}$tierLabel"
            } else {
                "Русский голос ${otherCounter++}$tierLabel"
            }
            
            SystemVoiceInfo(
                v.name,
                displayName,
                isHigh,
                v.quality
            )
        }
    }

    // Blank text, or text sent before the engine is ready, returns without touching pause state.
    // Otherwise the pause flag and pending advance are cleared and QUEUE_FLUSH cuts off whatever
    // is speaking.
    fun speak(text: String, playCueBefore: Boolean = false) {
        if (text.isBlank() || !isReady.get()) return

        isPaused = false
        mainHandler.removeCallbacks(nextPhraseRunnable)

        if (playCueBefore) {
            playSubtleClick()
        }

        val normalizedText = TextNormalizer.normalize(text)

        val utteranceId = "${UTTERANCE_PREFIX}${++utteranceCounter}"
        val params = Bundle().apply {
            // Routes speech to the media stream, the same one the cue tone uses.
            putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC)
        }
        tts?.speak(normalizedText, TextToSpeech.QUEUE_FLUSH, params, utteranceId)
    }

    fun pause() {
        // The flag is set before stopping, so any onDone or queued runnable that arrives
        // afterwards does nothing; the cue is lower and longer than the default click.
        isPaused = true
        mainHandler.removeCallbacks(nextPhraseRunnable)
        tts?.stop()
        playSubtleClick(frequency = 350.0, durationMs = 60)
    }

    // Restarts the whole lastText from its beginning with a cue; null or blank text only clears
    // the pause.
    fun resume(lastText: String?) {
        isPaused = false
        if (!lastText.isNullOrBlank()) {
            speak(lastText, playCueBefore = true)
        }
    }

    // Unlike pause, leaves isPaused false and plays no cue.
    fun stop() {
        isPaused = false
        mainHandler.removeCallbacks(nextPhraseRunnable)
        tts?.stop()
    }

    /**
     * Plays a clean sine-wave sound cue using a dedicated thread/AudioTrack.
     */
    fun playSubtleClick(frequency: Double = 520.0, durationMs: Int = 50) {
        // Each call uses its own thread and AudioTrack, so overlapping calls play at the same
        // time.
        Thread {
            val sampleRate = 16000
            // 50 ms at 16000 Hz gives 800 samples.
            val sampleCount = (durationMs / 1000.0 * sampleRate).toInt()
            try {
                val samples = ShortArray(sampleCount)
                for (i in 0 until samples.size) {
                    val t = i.toDouble()
                    val phase = 2.0 * Math.PI * t / (sampleRate / frequency)
                    // Peak 12000 fits in a Short and fades linearly to zero by the last sample.
                    samples[i] = (Math.sin(phase) * 12000 * (1.0 - (t / samples.size))).toInt().toShort()
                }

                // Static mode with a buffer of exactly samples.size * 2 bytes (16-bit mono)
                // requires the write to come before play.
                val audioTrack = AudioTrack.Builder()
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    )
                    .setAudioFormat(
                        AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sampleRate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build()
                    )
                    .setBufferSizeInBytes(samples.size * 2)
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .build()

                audioTrack.write(samples, 0, samples.size)
                audioTrack.play()

                // Waits the tone length plus 20 ms so playback ends before stop and release.
                Thread.sleep(durationMs.toLong() + 20)
                audioTrack.stop()
                audioTrack.release()
            } catch (e: Exception) {
                Log.w(TAG, "AudioTrack cue tone error", e)
            }
        }.start()
    }

    // Nulls the engine so later setter calls and applySelectedVoice do nothing; clearing isReady
    // makes speak return early.
    fun shutdown() {
        mainHandler.removeCallbacks(nextPhraseRunnable)
        tts?.stop()
        tts?.shutdown()
        tts = null
        isReady.set(false)
    }
}
