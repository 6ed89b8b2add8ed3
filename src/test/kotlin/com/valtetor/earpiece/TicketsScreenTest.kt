/*
 * Checks the ticket editor. Applying text saves it and reloads the player, blank text is refused
 * without touching either, and an imported Word document becomes plain text in the editor. The
 * import goes through the real picker intent; the result and the document bytes are fed in through
 * Robolectric's activity and content resolver shadows.
 */
package com.valtetor.earpiece

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.valtetor.earpiece.data.AppPreferences
import com.valtetor.earpiece.parser.TicketParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class TicketsScreenTest {

    @Test
    fun applyingTicketsSavesThemAndHandsThemToThePlayer() {
        val app = AppHarness()
        val b = app.binding
        val prefs = AppPreferences(app.activity)
        b.bottomNav.selectedItemId = R.id.nav_tickets
        // The editor starts filled with the built-in sample tickets.
        assertEquals(TicketParser.getSampleTickets(), b.etTicketsText.text.toString())
        val text = "Билет 1. Оптика\nСвет распространяется прямолинейно.\n\nБилет 2. Механика\nСила равна массе на ускорение."
        b.etTicketsText.setText(text)
        b.btnApplyTickets.performClick()
        // The toast counts two tickets, and the player starts over at the first of them.
        app.idle()
        assertEquals("Загружено билетов: 2", ShadowToast.getTextOfLatestToast())
        assertEquals(text, prefs.ticketsText)
        assertEquals("Билет 1 из 2", b.tvTicketCounter.text.toString())
        assertEquals("Билет 1. Оптика", b.tvTicketTitle.text.toString())

        b.btnClearTickets.performClick()
        assertEquals("", b.etTicketsText.text.toString())
        // Whitespace-only text is refused with a toast; the saved text and the player keep the
        // previous two tickets.
        b.etTicketsText.setText(" \n ")
        b.btnApplyTickets.performClick()
        assertEquals("Введите текст билетов", ShadowToast.getTextOfLatestToast())
        assertEquals(text, prefs.ticketsText)
        assertEquals("Билет 1 из 2", b.tvTicketCounter.text.toString())
        b.btnLoadSample.performClick()
        assertEquals(TicketParser.getSampleTickets(), b.etTicketsText.text.toString())
    }

    @Test
    fun importedDocxLandsInTheEditor() {
        val app = AppHarness()
        val uri = Uri.parse("content://com.example.documents/exam.docx")
        // A minimal DOCX: a zip holding only word/document.xml with two paragraphs, one of them
        // containing an escaped ampersand.
        val docx = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                zip.putNextEntry(ZipEntry("word/document.xml"))
                zip.write(
                    ("<w:document><w:body><w:p><w:r><w:t>Билет 1. Оптика</w:t></w:r></w:p>" +
                        "<w:p><w:r><w:t>Свет &amp; тень</w:t></w:r></w:p></w:body></w:document>").toByteArray()
                )
            }
        }.toByteArray()
        shadowOf(app.activity.contentResolver).registerInputStream(uri, docx.inputStream())
        app.binding.btnImportFile.performClick()
        val picker = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Delivers the picker's result as if the document at uri had been chosen.
        shadowOf(app.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        app.idle()
        // Paragraphs are joined by a blank line, and the escape is undone.
        assertEquals("Билет 1. Оптика\n\nСвет & тень", app.binding.etTicketsText.text.toString())
    }
}
