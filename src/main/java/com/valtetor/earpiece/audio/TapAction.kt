/*
 * Gestures MicTapDetector reports, named by how many taps it counted.
 */
package com.valtetor.earpiece.audio

enum class TapAction {
    SINGLE_TAP,
    DOUBLE_TAP,
    TRIPLE_TAP,
    QUAD_TAP
}
