/*
 * Immutable snapshot of playback progress, current text, last recognized command, mic level and
 * looping; every field defaults to an empty or idle value.
 */
package com.valtetor.earpiece.model

data class PlayerStatus(
    val state: PlaybackState = PlaybackState.IDLE,
    val currentTicketIndex: Int = 0,
    val currentParagraphIndex: Int = 0,
    val totalTickets: Int = 0,
    val totalParagraphs: Int = 0,
    val currentTicketTitle: String = "",
    val currentText: String = "",
    val lastRecognizedCommand: String = "",
    val micLevel: Int = 0,
    val isLooping: Boolean = false,
    val activeModeTitle: String = ""
)
