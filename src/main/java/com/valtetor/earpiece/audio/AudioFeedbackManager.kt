/*
 * Plays short synthesised sine beeps as audio cues. Each playTone call starts its own thread, so
 * it returns at once and calls may overlap; CONFIRM and CANCEL chain two beeps with a short gap.
 * playSine builds a fading 16 kHz mono buffer, plays it on a static AudioTrack, sleeps its length
 * plus 15 ms, then stops and releases the track.
 */
package com.valtetor.earpiece.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log

class AudioFeedbackManager(private val context: Context) {
    companion object {
        private const val TAG = "AudioFeedbackManager"
    }

    fun playTone(tone: FeedbackTone) {
        Thread {
            try {
                when (tone) {
                    FeedbackTone.CONFIRM -> {
                        // Two rising tones
                        playSine(520.0, 35, 9000)
                        // CONFIRM lasts about 35+15+25+45+15 = 135 ms, since each playSine also
                        // waits 15 ms past its tone.
                        Thread.sleep(25)
                        playSine(720.0, 45, 11000)
                    }
                    FeedbackTone.PAUSE -> {
                        // Single low tone
                        playSine(360.0, 50, 8000)
                    }
                    FeedbackTone.SKIP -> {
                        // Single short higher tone
                        playSine(600.0, 30, 10000)
                    }
                    FeedbackTone.CANCEL -> {
                        // Two falling tones
                        playSine(320.0, 35, 8000)
                        Thread.sleep(20)
                        playSine(280.0, 35, 7000)
                    }
                }
            } catch (e: Exception) {
                // A failure, including an interrupted sleep, ends this cue with only the log
                // entry.
                Log.w(TAG, "Tone playback error", e)
            }
        }.start()
    }

    private fun playSine(frequency: Double, durationMs: Int, amplitude: Int = 10000) {
        val sampleRate = 16000
        // 35 ms gives 0.035 × 16000 = 560 samples; a zero duration gives 0 and returns before any
        // track is built.
        val numSamples = (durationMs / 1000.0 * sampleRate).toInt()
        if (numSamples <= 0) return

        val samples = ShortArray(numSamples)
        for (i in samples.indices) {
            val decay = 1.0 - (i.toDouble() / numSamples) // Fade out envelope
            // Equals 2π·f·i/sampleRate; at 520 Hz each sample advances the phase by about 0.204
            // radians.
            val radians = 2.0 * Math.PI * i / (sampleRate / frequency)
            samples[i] = (amplitude * Math.sin(radians) * decay).toInt().toShort()
        }

        // The buffer holds exactly the samples at 2 bytes each, e.g. 560 samples → 1120 bytes; in
        // MODE_STATIC the data is written before play.
        val track = AudioTrack.Builder()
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

        track.write(samples, 0, samples.size)
        track.play()
        
        // Wait for playback to finish, then stop
        Thread.sleep(durationMs.toLong() + 15)
        track.stop()
        track.release()
    }
}
