/*
 * A numbered ticket with display paragraphs and speech paragraphs that default to the same list.
 */
package com.valtetor.earpiece.model

data class Ticket(
    val number: Int,
    val title: String,
    val paragraphs: List<String>,
    val fullText: String,
    val ttsParagraphs: List<String> = paragraphs
) {
    val totalParagraphs: Int get() = paragraphs.size

    fun getParagraph(index: Int): String? {
        return if (index in paragraphs.indices) paragraphs[index] else null
    }

    /**
     * Past the end of the speech list, falls back to the display paragraph, then to null.
     */
    fun getTtsParagraph(index: Int): String? {
        return if (index in ttsParagraphs.indices) ttsParagraphs[index] else getParagraph(index)
    }
}
