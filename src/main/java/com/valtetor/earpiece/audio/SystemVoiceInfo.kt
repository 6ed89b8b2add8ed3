/*
 * Immutable record of a voice: name, label, neural flag, quality.
 */
package com.valtetor.earpiece.audio

data class SystemVoiceInfo(
    val name: String,
    val displayName: String,
    val isNeural: Boolean,
    val quality: Int
)
