package com.valtetor.earpiece.audio

enum class FeedbackTone {
    CONFIRM,   // Two rising tones
    PAUSE,     // Single low tone
    SKIP,      // Single short higher tone
    CANCEL     // Two falling tones
}
