package com.valtetor.earpiece.audio

import android.content.Context
import android.media.audiofx.Equalizer
import android.util.Log

class AudioEqualizerManager(private val context: Context) {
    private var equalizer: Equalizer? = null
    var currentProfile: EarpieceProfile = EarpieceProfile.CAPSULE
        private set

    companion object {
        private const val TAG = "AudioEqualizerManager"
    }

    init {
        try {
            // Priority 0 initialization
            equalizer = Equalizer(0, 0).apply {
                enabled = true
            }
        } catch (e: Exception) {
            Log.w(TAG, "Hardware Equalizer not supported on this device or session", e)
            equalizer = null
        }
    }

    fun applyProfile(profile: EarpieceProfile) {
        currentProfile = profile
        val eq = equalizer ?: return

        try {
            if (!eq.enabled) {
                eq.enabled = true
            }

            val numberOfBands = eq.numberOfBands
            val bandRange = eq.bandLevelRange
            val minLevel = bandRange[0] // e.g., -1500 mB (-15dB)
            val maxLevel = bandRange[1] // e.g., 1500 mB (+15dB)

            for (i in 0 until numberOfBands) {
                val bandIndex = i.toShort()
                val centerFreqHz = eq.getCenterFreq(bandIndex) / 1000 // Convert mHz to Hz

                var targetLevel: Short = 0 // Default: Flat (0 dB)

                when (profile) {
                    EarpieceProfile.CAPSULE -> {
                        // Anti-leak filter profile:
                        // 1. Partly cut everything below 300 Hz.
                        // 2. Cut 4500 Hz and above to keep the capsule's squeal from leaking out.
                        // 3. Boost 1200-3500 Hz for speech intelligibility.
                        targetLevel = when {
                            centerFreqHz < 300 -> (minLevel * 0.3f).toInt().toShort() // -4.5dB cut
                            centerFreqHz in 1200..3500 -> (maxLevel * 0.45f).toInt().toShort() // +6.75dB boost
                            centerFreqHz >= 4500 -> (minLevel * 0.8f).toInt().toShort() // Cut mic leak screech
                            else -> 0
                        }
                    }
                    EarpieceProfile.MAGNET -> {
                        // Hum reduction profile:
                        // 1. Deep cut at 350 Hz and below (induction loop hum).
                        // 2. Boost 2000-6500 Hz to open up the voice.
                        targetLevel = when {
                            centerFreqHz <= 350 -> (minLevel * 0.85f).toInt().toShort() // Deep bass cut
                            centerFreqHz in 2000..6500 -> (maxLevel * 0.65f).toInt().toShort() // Upper-mid boost
                            else -> 0
                        }
                    }
                    EarpieceProfile.STANDARD -> {
                        // Flat output
                        targetLevel = 0
                    }
                }

                // Apply and clamp within hardware's reported boundaries
                val clampedLevel = targetLevel.coerceIn(minLevel, maxLevel)
                eq.setBandLevel(bandIndex, clampedLevel)
            }

            Log.d(TAG, "Applied audio profile: ${profile.name} across $numberOfBands bands")
        } catch (e: Exception) {
            Log.w(TAG, "Error applying audio profile bands", e)
        }
    }

    fun release() {
        try {
            // Disable first, then release
            equalizer?.enabled = false
            equalizer?.release()
        } catch (e: Exception) {
            Log.w(TAG, "Error releasing equalizer", e)
        } finally {
            equalizer = null
        }
    }
}
