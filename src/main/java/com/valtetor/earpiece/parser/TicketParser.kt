package com.valtetor.earpiece.parser

import com.valtetor.earpiece.model.Ticket

object TicketParser {

    /**
     * Marker inserted before splitting. Any run of three or more '-' or '=' is also turned into
     * this marker, even in the middle of a line, so it starts a new piece.
     */
    private const val SPLIT_DELIMITER = "\n===TICKET_BOUNDARY===\n"

    // Pattern 1: boundary at start, line breaks or after ., !, ?; numbered items must use "N."
    private val TICKET_BOUNDARY_DOT_REGEX = Regex(
        """(?:\A|[\r\n]+|[.!?][\s\r\n]*)(?=(?:(?:билет|вопрос|ticket|question|тема|раздел)\s*(?:[№#]\s*)?\d+|\d{1,3}\.\s*[А-ЯA-Z]))""",
        RegexOption.IGNORE_CASE
    )

    // Pattern 2 (fallback): same boundaries, numbered items may use "N." or "N)"
    private val TICKET_BOUNDARY_FALLBACK_REGEX = Regex(
        """(?:\A|[\r\n]+|[.!?][\s\r\n]*)(?=(?:(?:билет|вопрос|ticket|question|тема|раздел)\s*(?:[№#]\s*)?\d+|\d{1,3}[\.\)]\s*[А-ЯA-Z]))""",
        RegexOption.IGNORE_CASE
    )

    /**
     * Anchored at the start of a piece. Group 1 holds the number after a keyword and group 2 holds
     * a bare "N." or "N)" numeral.
     */
    private val TICKET_NUM_REGEX = Regex(
        """^\s*(?:(?:билет|вопрос|ticket|question|тема|раздел)\s*(?:[№#]\s*)?(\d+)|(\d{1,3})[\.\)])""",
        RegexOption.IGNORE_CASE
    )

    /**
     * Blank input gives an empty list. Any other input gives at least one ticket.
     */
    fun parse(rawText: String): List<Ticket> {
        val text = rawText.trim()
        if (text.isEmpty()) return emptyList()

        // 1. First pass: Replace explicit Markdown horizontal rules (--- or ===)
        var preprocessed = text.replace(Regex("""(?:\r?\n)?[-=]{3,}(?:\r?\n)?"""), SPLIT_DELIMITER)

        // 2. Dynamic selection: check if textual separators and dots are present
        val hasExplicitPattern = Regex(
            """(?:\A|[\r\n]+)\s*(?:(?:билет|вопрос|ticket|question|тема|раздел)\s*(?:[№#]\s*)?\d+|\d{1,3}\.\s*[А-ЯA-Z])""",
            RegexOption.IGNORE_CASE
        ).containsMatchIn(text)

        // The check runs on the original text. A single line starting with a keyword or "N."
        // switches to the dot-only regex, and then items written as "N)" are not split off.
        val boundaryRegex = if (hasExplicitPattern) TICKET_BOUNDARY_DOT_REGEX else TICKET_BOUNDARY_FALLBACK_REGEX

        // The lookahead leaves the heading in the next piece. The consumed newlines are dropped,
        // but a consumed '.', '!' or '?' is kept so the previous piece still ends with its mark.
        preprocessed = boundaryRegex.replace(preprocessed) { match ->
            val matched = match.value
            val punctuation = if (matched.isNotEmpty() && matched.first() in ".!?") matched.first().toString() else ""
            "$punctuation$SPLIT_DELIMITER"
        }

        // Adjacent markers, such as a rule directly before a heading, produce empty pieces, which
        // are dropped here. They share a line break, so the split is on the marker without its breaks.
        val pieces = preprocessed.split(SPLIT_DELIMITER.trim())
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // Reached when the text holds nothing but rules, e.g. "---".
        if (pieces.isEmpty()) {
            return fallbackSingleTicket(text)
        }

        val tickets = pieces.mapIndexed { idx, piece ->
            val numMatch = TICKET_NUM_REGEX.find(piece)
            // Numbers too long for Int fall through to the position-based number. Repeated numbers
            // are kept as they are.
            val ticketNum = numMatch?.groups?.get(1)?.value?.toIntOrNull()
                ?: numMatch?.groups?.get(2)?.value?.toIntOrNull()
                ?: (idx + 1)

            val (title, bodyText) = extractTitleAndBody(piece, ticketNum)
            
            val bodyChunks = if (bodyText.isNotBlank()) splitIntoReadableChunks(bodyText) else emptyList()
            // The title is always the first chunk, so it is read before the body.
            val allChunks = if (bodyChunks.isEmpty()) listOf(title) else listOf(title) + bodyChunks
            val fullText = if (bodyText.isNotBlank()) "$title\n\n$bodyText" else title
            val normChunks = allChunks.map { TextNormalizer.normalize(it) }

            Ticket(
                number = ticketNum,
                title = title,
                paragraphs = allChunks,
                fullText = fullText,
                ttsParagraphs = normChunks
            )
        }

        return tickets.takeIf { it.isNotEmpty() } ?: fallbackSingleTicket(text)
    }

    private fun extractTitleAndBody(piece: String, defaultNum: Int): Pair<String, String> {
        val cleanPiece = piece.trim()
        if (cleanPiece.isEmpty()) return "Билет $defaultNum" to ""

        // Blank lines are removed here, so the body has no paragraph breaks left and is split only
        // by length.
        if (cleanPiece.contains("\n")) {
            // Title is the very first significant line of the piece
            val lines = cleanPiece.lines()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            
            val title = lines.firstOrNull() ?: "Билет $defaultNum"
            val body = lines.drop(1).joinToString("\n").trim()
            return Pair(title, body)
        }

        // Try to extract a leading numbering prefix (like "1." or "Билет 1.")
        val prefixRegex = Regex(
            """^(?:(?:билет|вопрос|ticket|question)\s*(?:№\s*)?\d+[\.\:\s-]*|\d{1,3}[\.\)]\s*)""",
            RegexOption.IGNORE_CASE
        )
        // This prefix is narrower than the boundary patterns: it has no "тема", "раздел" or '#'.
        val prefixMatch = prefixRegex.find(cleanPiece)
        val prefixStr = prefixMatch?.value ?: ""
        val remainingText = cleanPiece.substring(prefixStr.length).trim()

        // If the first sentence ends within the first 150 characters, use it as the title
        val firstSentenceMatch = Regex("""(?<=[\.\?!])\s+(?=[А-ЯA-Z])""").find(remainingText)
        
        // For "Закон Ома. Сила тока", the match starts at 10. That gives "Закон Ома." as the title
        // and "Сила тока" as the rest.
        if (firstSentenceMatch != null && firstSentenceMatch.range.first < 150) {
            val firstSentence = remainingText.substring(0, firstSentenceMatch.range.first + 1).trim()
            val rest = remainingText.substring(firstSentenceMatch.range.last + 1).trim()
            
            val title = if (prefixStr.isNotBlank()) "${prefixStr.trim()} $firstSentence" else firstSentence
            return Pair(title, rest)
        }

        // Default fallback: if single line is short, it's the title with no body
        if (cleanPiece.length <= 100) {
            return Pair(cleanPiece, "")
        }

        // Long single-line block: Take the first sentence as title, and the rest as body
        val firstDot = cleanPiece.indexOfAny(
            charArrayOf('.', '!', '?'),
            startIndex = prefixStr.length.coerceAtLeast(0)
        )
        // The search starts after the prefix, so the dot in "1." is not taken as the sentence end.
        // Not found (-1) fails this range.
        if (firstDot in 1..120) {
            val title = cleanPiece.substring(0, firstDot + 1).trim()
            val body = cleanPiece.substring(firstDot + 1).trim()
            return Pair(title, body)
        }

        // No good boundary found: keep title short by assigning generic name and pass body as is
        val title = if (prefixStr.isNotBlank()) prefixStr.trim() else "Билет $defaultNum"
        val body = if (remainingText.isNotBlank()) remainingText else cleanPiece
        return Pair(title, body)
    }

    private fun fallbackSingleTicket(text: String): List<Ticket> {
        val bodyChunks = splitIntoReadableChunks(text)
        
        // Try to take the first line or short title
        val firstLine = text.lines().firstOrNull()?.trim() ?: "Билет 1"
        // Unlike parse, the title is not added to the chunks here.
        val title = if (firstLine.length < 80) firstLine else "Билет 1"
        
        val chunks = if (bodyChunks.isEmpty()) listOf(title) else bodyChunks

        return listOf(
            Ticket(
                number = 1,
                title = title,
                paragraphs = chunks,
                fullText = text,
                ttsParagraphs = chunks.map { TextNormalizer.normalize(it) }
            )
        )
    }

    private fun splitIntoReadableChunks(text: String): List<String> {
        if (text.isBlank()) return emptyList()

        // Step 1 – split on blank lines (paragraphs)
        val paragraphs = text.split(Regex("""\n\s*\n+"""))

        val chunks = mutableListOf<String>()

        for (para in paragraphs) {
            val p = para.trim()
            if (p.isEmpty()) continue

            // A paragraph of up to 250 characters is kept whole.
            if (p.length <= 250) {
                chunks.add(p)
                continue
            }

            // Step 2 – split long paragraph on sentence boundaries
            val sentences = p.split(Regex("""(?<=[.!?])\s+(?=[А-ЯA-Z0-9])"""))
            val buf = StringBuilder()

            for (sentence in sentences) {
                // With 150 characters buffered, a 60-character sentence flushes first. A single
                // sentence over 200 characters still becomes one chunk.
                if (buf.length + sentence.length > 200 && buf.isNotEmpty()) {
                    chunks.add(buf.toString().trim())
                    buf.clear()
                }
                if (buf.isNotEmpty()) buf.append(" ")
                buf.append(sentence.trim())
            }

            if (buf.isNotEmpty()) chunks.add(buf.toString().trim())
        }

        return chunks
    }

    /** Sample ticket text */
    fun getSampleTickets(): String = """Билет 1. Закон Ома для участка цепи
Сила тока в участке цепи прямо пропорциональна напряжению на концах этого участка и обратно пропорциональна его сопротивлению.
Формула закона: I равно U делить на R.
Здесь I — сила тока, измеряется в Амперах. U — напряжение, измеряется в Вольтах. R — электрическое сопротивление, измеряется в Омах.
Закон открыт Георгом Омом в 1826 году и является базовым законом электродинамики.

Билет 2. Первый закон термодинамики
Количество теплоты, сообщенное системе, идет на изменение ее внутренней энергии и на совершение системой работы против внешних сил.
Формула: Q равно дельта U плюс A.
В изохорном процессе работа газа равна нулю, следовательно всё тепло идет на изменение внутренней энергии.
В адиабатном процессе теплообмен с окружающей средой отсутствует, то есть Q равно нулю.

Билет 3. Производная функции и ее геометрический смысл
Производная функции в точке — это предел отношения приращения функции к приращению аргумента при стремлении приращения аргумента к нулю.
Геометрический смысл производной: значение производной в точке равно угловому коэффициенту касательной, проведенной к графику функции в этой точке.
Если производная положительна на интервале, функция монотонно возрастает.
Если производная отрицательна, функция монотонно убывает. Точки равенства производной нулю называются стационарными точками."""
}
