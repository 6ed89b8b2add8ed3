/*
 * Turns knocks or taps picked up by the microphone into single, double, triple or quad tap
 * gestures. start opens the first audio source that initializes and runs a reading loop on its own
 * thread. That loop scores each buffer by its peak, RMS, crest factor and largest sample-to-sample
 * jump, against a threshold built from sensitivity and an adaptive noise floor. Accepted taps are
 * posted to the main looper, which counts them and turns the count into a TapAction once the
 * multi-tap window passes with no new tap. stop cancels any pending gesture and releases the
 * recorder.
 */
package com.valtetor.earpiece.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

class MicTapDetector(
    private val onActionDetected: (TapAction) -> Unit,
    private val onLevelUpdate: (Int) -> Unit = {},
    private val onTapPulse: (Int) -> Unit = {}
) {
    companion object {
        private const val TAG = "MicTapDetector"
        private const val SAMPLE_RATE = 16000
        /**
         * Taps closer than this to the last accepted tap are dropped on the recording thread.
         */
        private const val DEBOUNCE_MS = 120L // Tap debounce (120ms)
        /**
         * Each new tap restarts this delay, so a gesture is reported 480 ms after its last tap.
         */
        private const val MULTI_TAP_WINDOW_MS = 480L // Window for collecting multi-taps (480ms)
    }

    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null
    private val isRunning = AtomicBoolean(false)

    // Read once per buffer on the recording thread: 0 gives a base threshold of 25000, 55 gives
    // 13175, and 100 gives 3500.
    var sensitivity: Int = 55

    // Written only on the recording thread, while accumulatedTaps is touched only on the main
    // thread.
    private var lastTapTimestamp = 0L
    private var accumulatedTaps = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    // This starting estimate is pulled toward each buffer's RMS, and the threshold never falls
    // below 2.5 times it.
    private var ambientNoiseFloor = 800.0

    // Runs on the main thread once the window expires, and resets the count so the next gesture
    // starts from zero.
    private val dispatchRunnable = Runnable {
        val count = accumulatedTaps
        accumulatedTaps = 0

        val action = when (count) {
            1 -> TapAction.SINGLE_TAP
            2 -> TapAction.DOUBLE_TAP
            3 -> TapAction.TRIPLE_TAP
            else -> {
                // A count of 0 maps to null, so nothing is dispatched, and counts of 5 or more
                // still map to QUAD_TAP.
                if (count >= 4) TapAction.QUAD_TAP else null
            }
        }

        action?.let {
            Log.d(TAG, "Dispatched tap action: $it (count=$count)")
            onActionDetected(it)
        }
    }

    @Synchronized
    fun start() {
        // Calling start while running first stops the old recorder and thread.
        if (isRunning.get()) {
            stop()
        }

        val minBufferRequired = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // This is twice the minimum but never below 2048 bytes, so a minimum of 640 gives 2048, as
        // does a negative error code.
        val bufferSize = maxOf(minBufferRequired * 2, 2048)

        val sourcesToTry = intArrayOf(
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT
        )

        // Keeps the first source whose recorder reaches STATE_INITIALIZED and releases any that do
        // not.
        for (source in sourcesToTry) {
            try {
                audioRecord = AudioRecord(
                    source,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
                )
                if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                    Log.d(TAG, "Initialized AudioRecord with source: $source")
                    break
                } else {
                    audioRecord?.release()
                    audioRecord = null
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed source $source: ${e.message}")
            }
        }

        if (audioRecord == null || audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Could not initialize AudioRecord with any audio source!")
            return
        }

        try {
            audioRecord?.startRecording()
            // This is set before the thread starts, so its loop does not exit at once.
            isRunning.set(true)

            recordThread = Thread(
                { processAudio(bufferSize) },
                "MicTapDetectorThread"
            ).apply {
                priority = Thread.MAX_PRIORITY
                start()
            }
            Log.d(TAG, "MicTapDetector recording thread started successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error starting AudioRecord recording", e)
            stop()
        }
    }

    private fun processAudio(bufferSize: Int) {
        // Each 16-bit sample takes two bytes, so the array holds half the byte size.
        val buffer = ShortArray(bufferSize / 2)
        var lastLevelUpdate: Long = 0

        while (isRunning.get()) {
            // Ends the loop once stop has cleared the recorder.
            val currentStream = audioRecord ?: break
            val readCount = currentStream.read(buffer, 0, buffer.size)
            if (readCount > 0) {
                var maxAmp = 0
                var sumSq = 0.0
                var maxDiff = 0

                for (i in 0 until readCount) {
                    val sample = buffer[i].toInt()
                    val absSample = abs(sample)
                    if (absSample > maxAmp) {
                        maxAmp = absSample
                    }

                    sumSq += sample * sample

                    // Calculate high-frequency first derivative (diff) for percussive/transient detection (slaps/taps)
                    if (i > 0) {
                        val diff = abs(buffer[i].toInt() - buffer[i - 1].toInt())
                        if (diff > maxDiff) {
                            maxDiff = diff
                        }
                    }
                }

                val rms = sqrt(sumSq / readCount)
                val now = System.currentTimeMillis()

                // Adaptive ambient noise floor smoothing (slow filter)
                ambientNoiseFloor = ambientNoiseFloor * 0.96 + rms * 0.04

                // Notify main thread about digital peaks at most 20 Hz
                if (now - lastLevelUpdate > 50) {
                    // The peak is scaled so that 28000 maps to 100; for example, 14000 gives 50.
                    val normalizedLevel = ((maxAmp / 28000.0) * 100).toInt().coerceIn(0, 100)
                    mainHandler.post { onLevelUpdate(normalizedLevel) }
                    lastLevelUpdate = now
                }

                // Sensitivity threshold (higher sensitivity = lower threshold)
                val baseThreshold = (25000.0 - (sensitivity / 100.0) * 21500).toInt()
                // With sensitivity 55 the base is 13175, but a noise floor of 6000 raises the
                // threshold to 15000.
                val currentThreshold = max(baseThreshold.toDouble(), ambientNoiseFloor * 2.5).toInt()

                // Impulsive transient analysis (sharp attack of knocks/taps)
                val crestFactor = if (rms > 0) maxAmp / rms else 0.0
                // A threshold of 15000 requires one sample-to-sample jump above 6000.
                val derivativeThreshold = currentThreshold * 0.4
                val isTransient = crestFactor > 2.4 && maxDiff > derivativeThreshold

                if (maxAmp > currentThreshold && isTransient) {
                    if (now - lastTapTimestamp > DEBOUNCE_MS) {
                        lastTapTimestamp = now
                        onTapDetected()
                    }
                }
            }
        }
    }

    private fun onTapDetected() {
        mainHandler.post {
            // Cancelling the pending dispatch restarts the window, so the taps join one gesture.
            mainHandler.removeCallbacks(dispatchRunnable)
            accumulatedTaps++

            // Fire individual pulsed visual tap callback, indicating position sequence (1st, 2nd, 3rd, 4th)
            onTapPulse(accumulatedTaps)

            // Schedule window checker to dispatch gesture event (Single/Double/Triple/Quad)
            mainHandler.postDelayed(dispatchRunnable, MULTI_TAP_WINDOW_MS)
        }
    }

    @Synchronized
    fun stop() {
        // getAndSet makes repeated calls return early.
        if (!isRunning.getAndSet(false)) return

        mainHandler.removeCallbacks(dispatchRunnable)

        try {
            // The recorder stops before the join so the loop can finish; the join waits at most
            // 350 ms before release.
            audioRecord?.stop()
        } catch (e: Exception) {
            Log.w(TAG, "Error stopping audioRecord", e)
        }

        try {
            recordThread?.join(350)
        } catch (e: Exception) {
            Log.w(TAG, "Thread join interrupted", e)
        }

        try {
            audioRecord?.release()
        } catch (e: Exception) {
            Log.w(TAG, "Error releasing audioRecord", e)
        } finally {
            audioRecord = null
            recordThread = null
        }

        // Resets the level display to zero.
        mainHandler.post { onLevelUpdate(0) }
        Log.d(TAG, "MicTapDetector stopped cleanly")
    }
}
