/*
 * Lists the four playback modes a player status can report.
 */
package com.valtetor.earpiece.model

enum class PlaybackState {
    IDLE,
    PLAYING,
    PAUSED,
    SCANNING
}
