package com.valtetor.earpiece.parser

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Plain JVM tests of the parsing and normalizing rules; no Android classes are involved. */
class ParserRulesTest {

    // ---------- TicketParser ----------

    @Test
    fun keywordHeadingsSplitTicketsAndNumberThem() {
        // The second heading follows a '.' in mid-line: the split keeps the '.' in the first piece.
        val tickets = TicketParser.parse(
            "Билет 5. Закон Ома\nТок 5 А, т.е. сила тока. Вопрос 7 Термодинамика\nТепло."
        )
        assertEquals(listOf(5, 7), tickets.map { it.number })
        assertEquals(listOf("Билет 5. Закон Ома", "Вопрос 7 Термодинамика"), tickets.map { it.title })

        // First line is the title and paragraph 0; the rest is the body; tts = normalized paragraphs.
        val first = tickets[0]
        assertEquals(listOf("Билет 5. Закон Ома", "Ток 5 А, т.е. сила тока."), first.paragraphs)
        assertEquals("Билет 5. Закон Ома\n\nТок 5 А, т.е. сила тока.", first.fullText)
        assertEquals(first.paragraphs.map { TextNormalizer.normalize(it) }, first.ttsParagraphs)
        assertEquals("Ток 5 ампер, то есть сила тока.", first.ttsParagraphs[1])
    }

    @Test
    fun numberedDotHeadingsAndSingleLineTitle() {
        val tickets = TicketParser.parse("1. Закон Ома\nТок.\n2. Закон Гука\nСила.")
        assertEquals(listOf(1, 2), tickets.map { it.number })
        assertEquals(listOf("1. Закон Ома", "2. Закон Гука"), tickets.map { it.title })
        assertEquals(listOf("2. Закон Гука", "Сила."), tickets[1].paragraphs)

        // A one-line piece: the first sentence (after the "Билет N." prefix) is the title.
        val single = TicketParser.parse("Билет 3. Закон Ома. Сила тока равна U/R.").single()
        assertEquals(3, single.number)
        assertEquals("Билет 3. Закон Ома.", single.title)
        assertEquals("Сила тока равна U/R.", single.paragraphs[1])
    }

    @Test
    fun parenItemsSplitOnlyWhenNoOtherHeadingIsPresent() {
        // No keyword or "N." heading: "N)" items start tickets; the intro gets its position number.
        val fallback = TicketParser.parse("Вступление\n1) Альфа\n2) Бета")
        assertEquals(listOf("Вступление", "1) Альфа", "2) Бета"), fallback.map { it.title })
        assertEquals(listOf(1, 1, 2), fallback.map { it.number })

        // With a keyword heading the "N)" items stay inside the ticket body.
        val kept = TicketParser.parse("Билет 1. Альфа\n1) Раз\n2) Два").single()
        assertEquals(listOf("Билет 1. Альфа", "1) Раз\n2) Два"), kept.paragraphs)
    }

    @Test
    fun rulesSplitPiecesAndBlankInputGivesNoTickets() {
        // One rule on its own line, one in mid-line; pieces without headings are numbered by position.
        val tickets = TicketParser.parse("Первая часть\n---\nВторая часть === Третья")
        assertEquals(listOf("Первая часть", "Вторая часть", "Третья"), tickets.map { it.title })
        assertEquals(listOf(1, 2, 3), tickets.map { it.number })

        // A rule line right before a heading: the heading still starts the next ticket.
        val ruled = TicketParser.parse("Билет 1. Альфа\nтекст\n---\nБилет 7. Бета\nтекст")
        assertEquals(listOf("Билет 1. Альфа", "Билет 7. Бета"), ruled.map { it.title })
        assertEquals(listOf(1, 7), ruled.map { it.number })

        assertTrue(TicketParser.parse("  \n\t ").isEmpty())
    }

    @Test
    fun longParagraphIsSplitIntoSentenceChunks() {
        val body = (1..12).joinToString(" ") { "Предложение номер $it содержит немного слов." }
        assertTrue(body.length > 250)
        val ticket = TicketParser.parse("Билет 9. Длинный\n$body").single()

        assertEquals("Билет 9. Длинный", ticket.paragraphs[0])
        val chunks = ticket.paragraphs.drop(1)
        assertTrue("expected several chunks, got $chunks", chunks.size > 1)
        chunks.forEach {
            assertTrue("chunk too long: ${it.length}", it.length <= 200)
            assertTrue("chunk must end a sentence: $it", it.endsWith("."))
        }
        assertEquals(body, chunks.joinToString(" "))
    }

    // ---------- TextNormalizer ----------

    @Test
    fun abbreviationsAreExpanded() {
        assertEquals(
            "Это важно, то есть нужно. Дождь, так как осень. Физики и другие учёные.",
            TextNormalizer.normalize("Это важно, т.е. нужно. Дождь, т.к. осень. Физики и др. учёные.")
        )
    }

    @Test
    fun yearsAndRomanCenturies() {
        assertEquals(
            "В 1999 году, 2005 года, с 1997 по 2001 годы, 1990-х годах, " +
                "до восемнадцатого века, в двадцатом веке, двадцатый век",
            TextNormalizer.normalize("В 1999 г., 2005 г., 1997–2001 гг., 1990-х, до XVIII в., в XX веке, XX в.")
        )
        // Lowercase variables are no Roman centuries.
        assertEquals("Сумма от i до n", TextNormalizer.normalize("Сумма от i до n"))
    }

    @Test
    fun unitsAndGreekLetters() {
        // Compound units must win over their one-letter tails ("кВт" vs "Вт" vs "В").
        assertEquals(
            "5 киловатт, 5 ватт, 220 вольт, 10 метров в секунду, 9 метров на секунду в квадрате, " +
                "3 килограмм, 100 градусов Цельсия, 50 процентов",
            TextNormalizer.normalize("5 кВт, 5 Вт, 220 В, 10 м/с, 9 м/с^2, 3 кг, 100 °C, 50%")
        )
        assertEquals("угол альфа и дельта t", TextNormalizer.normalize("угол α и Δt"))
    }

    @Test
    fun numberedListItemsBecomeWords() {
        assertEquals(
            "Условия. Первое: первый пункт. Второе: второй пункт. Пункт б: третье",
            TextNormalizer.normalize("Условия\n1) первый пункт\n2) второй пункт\nб) третье")
        )
    }

    @Test
    fun numbersKeepIntervalsDecimalsAndDates() {
        // Footnotes go, a numeric interval stays.
        assertEquals("Отрезок [0, 1] задан.", TextNormalizer.normalize("Отрезок [0, 1] задан [12, с. 45]."))
        // "N." inside a number is no list item.
        assertEquals("Число 2.5. Дата 12.3.2020.", TextNormalizer.normalize("Число 2.5. Дата 12.3.2020."))
    }

    // ---------- DocxParser ----------

    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            entries.forEach { (name, text) ->
                z.putNextEntry(ZipEntry(name)); z.write(text.toByteArray(Charsets.UTF_8)); z.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun para(text: String, ilvl: Int? = null) =
        "<w:p>" + (ilvl?.let { "<w:pPr><w:numPr><w:ilvl w:val=\"$it\"/><w:numId w:val=\"1\"/></w:numPr></w:pPr>" } ?: "") +
            "<w:r><w:t xml:space=\"preserve\">$text</w:t></w:r></w:p>"

    private fun level(ilvl: Int, fmt: String, text: String) =
        "<w:lvl w:ilvl=\"$ilvl\"><w:start w:val=\"1\"/><w:numFmt w:val=\"$fmt\"/><w:lvlText w:val=\"$text\"/></w:lvl>"

    @Test
    fun docxParagraphsBreaksEscapesAndNumbering() {
        val document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"w\"><w:body>" +
            para("Том &amp; Джерри &lt;b&gt; &quot;q&quot; &amp;lt;") +
            "<w:p><w:r><w:t>Строка один</w:t><w:br/><w:t>Строка два</w:t></w:r></w:p>" +
            para("Альфа", 0) + para("Альфа-а", 1) + para("Альфа-б", 1) +
            para("Бета", 0) + para("Бета-а", 1) +
            "</w:body></w:document>"
        val numbering = "<w:numbering xmlns:w=\"w\"><w:abstractNum w:abstractNumId=\"0\">" +
            level(0, "decimal", "%1.") + level(1, "lowerLetter", "%1.%2)") +
            "</w:abstractNum><w:num w:numId=\"1\"><w:abstractNumId w:val=\"0\"/></w:num></w:numbering>"
        val bytes = zip("[Content_Types].xml" to "<Types/>", "word/document.xml" to document,
            "word/numbering.xml" to numbering)

        // Escapes are undone once (&amp;lt; stays &lt;); a deeper level restarts after its parent advances
        // and shows the parent's number.
        assertEquals(
            listOf("Том & Джерри <b> \"q\" &lt;", "Строка один\nСтрока два",
                "1. Альфа", "1.a) Альфа-а", "1.b) Альфа-б", "2. Бета", "2.a) Бета-а"),
            DocxParser.extractText(ByteArrayInputStream(bytes), "x.docx").split("\n\n")
        )
    }

    @Test
    fun plainTextFallbackWhenNotDocx() {
        val text = "Билет 1. Закон Ома\r\nСила тока — ёмкость «тест»."
        assertEquals(
            "Билет 1. Закон Ома\nСила тока — ёмкость «тест».",
            DocxParser.extractText(ByteArrayInputStream(text.toByteArray(Charsets.UTF_8)), "x.txt")
        )
    }
}
