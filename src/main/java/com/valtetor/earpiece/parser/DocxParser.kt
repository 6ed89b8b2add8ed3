/*
 * Extracts readable text either from a .docx archive or from plain UTF-8 text. The .docx path
 * walks the zip entries and keeps word/document.xml and word/numbering.xml. It then matches
 * paragraphs with regular expressions, turning text runs, breaks and tabs into characters and
 * putting list numbers in front. The numbering definitions are parsed into two maps, and one
 * counter map per document is passed through extractNumberingPrefix in paragraph order, so each
 * prefix depends on the paragraphs before it. Namespace prefixes on tags are optional in every
 * pattern.
 */
package com.valtetor.earpiece.parser

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.zip.ZipInputStream

object DocxParser {

    /**
     * A name ending in .docx sends the stream straight to the zip parser, and its exceptions reach
     * the caller. Any other name buffers the whole stream so it can be read twice, and falls back
     * to plain text on an empty result or any exception.
     */
    fun extractText(inputStream: InputStream, fileName: String?): String {
        return if (fileName != null && fileName.endsWith(".docx", ignoreCase = true)) {
            parseDocxStream(inputStream)
        } else {
            // Plain text is no zip: the docx pass reads it as empty, so the text is read again from the start.
            val bytes = inputStream.readBytes()
            try {
                // A valid zip with no word/document.xml also gives "", so it too is read as plain
                // text.
                parseDocxStream(bytes.inputStream()).ifEmpty { readPlainTextStream(bytes.inputStream()) }
            } catch (e: Exception) {
                readPlainTextStream(bytes.inputStream())
            }
        }
    }

    /**
     * Every entry is visited, and a later duplicate of either name overwrites the earlier one.
     * numbering.xml is optional, but a missing or blank document.xml gives "".
     */
    fun parseDocxStream(inputStream: InputStream): String {
        val zipInput = ZipInputStream(inputStream)
        var entry = zipInput.nextEntry
        var documentXml: String? = null
        var numberingXml: String? = null

        while (entry != null) {
            val name = entry.name
            if (name == "word/document.xml") {
                // ZipInputStream reports -1 at the end of the current entry, so this reads just
                // that entry.
                documentXml = readStreamToString(zipInput)
            } else if (name == "word/numbering.xml") {
                numberingXml = readStreamToString(zipInput)
            }
            zipInput.closeEntry()
            entry = zipInput.nextEntry
        }
        zipInput.close()

        return if (!documentXml.isNullOrBlank()) {
            extractTextFromWordXml(documentXml, numberingXml)
        } else ""
    }

    /**
     * Copies 8192-byte chunks until -1, then decodes the collected bytes as UTF-8.
     */
    private fun readStreamToString(stream: InputStream): String {
        val buffer = ByteArrayOutputStream()
        val data = ByteArray(8192)
        var count = stream.read(data)
        while (count != -1) {
            buffer.write(data, 0, count)
            count = stream.read(data)
        }
        return buffer.toString("UTF-8")
    }

    /**
     * Each paragraph with text is written followed by a blank line, and the final trim drops the
     * trailing one.
     */
    fun extractTextFromWordXml(documentXml: String, numberingXml: String? = null): String {
        val numToAbstract = mutableMapOf<String, String>()
        val abstractDefs = mutableMapOf<String, Map<Int, LevelDef>>()
        
        if (!numberingXml.isNullOrBlank()) {
            parseNumberingXml(numberingXml, numToAbstract, abstractDefs)
        }
        
        val numIdCounters = mutableMapOf<String, MutableMap<Int, Int>>()
        val textBuilder = StringBuilder()
        
        // Requires whitespace or '>' right after "p", so property tags such as pPr do not open a
        // paragraph. The lazy body stops at the first closing p tag.
        val paragraphRegex = "<(?:[a-zA-Z0-9_-]+:)?p(?:\\s+[^>]*)?>([\\s\\S]*?)</(?:[a-zA-Z0-9_-]+:)?p>".toRegex()
        // Only the text-run alternative has group 1. The br/cr and tab alternatives match both
        // self-closing and open tags.
        val tokenRegex = "<(?:[a-zA-Z0-9_-]+:)?t(?:\\s+[^>]*)?>([^<]*)</(?:[a-zA-Z0-9_-]+:)?t>|<(?:[a-zA-Z0-9_-]+:)?(?:br|cr)(?:\\s+[^>]*)?/?>|<(?:[a-zA-Z0-9_-]+:)?tab(?:\\s+[^>]*)?/?>".toRegex()
        
        paragraphRegex.findAll(documentXml).forEach { match ->
            val pContent = match.groups[1]?.value ?: ""
            if (pContent.isBlank()) return@forEach
            
            // The prefix is taken before the text is checked, so a numbered paragraph whose text
            // trims to empty still advances its counter.
            val prefix = if (numToAbstract.isNotEmpty() && pContent.contains("numPr")) {
                extractNumberingPrefix(pContent, numToAbstract, abstractDefs, numIdCounters)
            } else ""
            
            val paragraphText = StringBuilder()
            tokenRegex.findAll(pContent).forEach { token ->
                val tag = token.value.substringBefore('>') // the tag alone: text such as "a:br" stays text
                // Breaks become a newline and tabs a single space. Anything else is a text run
                // whose escaped content is decoded.
                if (tag.contains(":br") || tag.startsWith("<br") || tag.contains(":cr") || tag.startsWith("<cr")) {
                    paragraphText.append("\n")
                } else if (tag.contains(":tab") || tag.startsWith("<tab")) {
                    paragraphText.append(" ")
                } else {
                    val text = token.groups[1]?.value ?: ""
                    paragraphText.append(unescapeXml(text))
                }
            }
            
            // Drops U+3016 and U+3017, turns non-breaking spaces into ordinary ones, and trims the
            // paragraph.
            var rawTxt = paragraphText.toString()
                .replace("\u3016", "")
                .replace("\u3017", "")
                .replace("\u00A0", " ")
                .trim()
                
            if (rawTxt.isNotEmpty()) {
                if (prefix.isNotBlank()) {
                    // Joins with one space, e.g. prefix "1." and text "Intro" give "1. Intro".
                    rawTxt = "$prefix $rawTxt"
                }
                textBuilder.append(rawTxt).append("\n\n")
            }
        }
        
        // If no paragraph gave text, every text run in the whole document is collected instead,
        // each followed by a space.
        if (textBuilder.isBlank()) {
            "<(?:[a-zA-Z0-9_-]+:)?t(?:\\s+[^>]*)?>([^<]*)</(?:[a-zA-Z0-9_-]+:)?t>".toRegex().findAll(documentXml).forEach { match ->
                textBuilder.append(unescapeXml(match.groups[1]?.value ?: "")).append(" ")
            }
        }
        
        return textBuilder.toString().trim()
    }

    /**
     * Holds one list level's numFmt value, its lvlText template and its start number.
     */
    private data class LevelDef(val fmt: String, val lvlText: String, val start: Int)

    /** A level that numbering.xml does not define counts in decimals from 1. */
    private val DEFAULT_LEVEL = LevelDef("decimal", "%1.", 1)

    /**
     * Runs two passes. The first maps each num's numId to its abstractNumId and skips nums that
     * have none. The second builds each abstractNum's levels; a missing or non-numeric ilvl
     * becomes 0, and a repeated ilvl overwrites the earlier one.
     */
    private fun parseNumberingXml(
        xml: String, 
        numToAbstract: MutableMap<String, String>,
        abstractDefs: MutableMap<String, Map<Int, LevelDef>>
    ) {
        val numRegex = "<(?:[a-zA-Z0-9_-]+:)?num\\s+[^>]*numId=\"([^\"]+)\"[\\s\\S]*?</(?:[a-zA-Z0-9_-]+:)?num>".toRegex()
        val absIdRegex = "<(?:[a-zA-Z0-9_-]+:)?abstractNumId\\s+[^>]*val=\"([^\"]+)\"".toRegex()
        
        numRegex.findAll(xml).forEach { match ->
            val numId = match.groups[1]?.value ?: return@forEach
            val absMatch = absIdRegex.find(match.value)
            val absId = absMatch?.groups?.get(1)?.value
            if (absId != null) {
                numToAbstract[numId] = absId
            }
        }
        
        val abstractRegex = "<(?:[a-zA-Z0-9_-]+:)?abstractNum\\s+[^>]*abstractNumId=\"([^\"]+)\"[\\s\\S]*?</(?:[a-zA-Z0-9_-]+:)?abstractNum>".toRegex()
        /**
         * The lazy body ends at the first closing lvl tag, so each level's fields are searched
         * only inside its own element.
         */
        val lvlRegex = "<(?:[a-zA-Z0-9_-]+:)?lvl\\s+[^>]*ilvl=\"([^\"]+)\"[\\s\\S]*?</(?:[a-zA-Z0-9_-]+:)?lvl>".toRegex()
        val fmtRegex = "<(?:[a-zA-Z0-9_-]+:)?numFmt\\s+[^>]*val=\"([^\"]+)\"".toRegex()
        val textRegex = "<(?:[a-zA-Z0-9_-]+:)?lvlText\\s+[^>]*val=\"([^\"]+)\"".toRegex()
        val startRegex = "<(?:[a-zA-Z0-9_-]+:)?start\\s+[^>]*val=\"([^\"]+)\"".toRegex()
        
        abstractRegex.findAll(xml).forEach { absMatch ->
            val absId = absMatch.groups[1]?.value ?: return@forEach
            val absContent = absMatch.value
            val levels = mutableMapOf<Int, LevelDef>()
            
            lvlRegex.findAll(absContent).forEach { lvlMatch ->
                val ilvl = lvlMatch.groups[1]?.value?.toIntOrNull() ?: 0
                val lvlContent = lvlMatch.value
                
                // Missing fields default to decimal format, template "%1." and start 1.
                val fmt = fmtRegex.find(lvlContent)?.groups?.get(1)?.value ?: "decimal"
                val txt = textRegex.find(lvlContent)?.groups?.get(1)?.value ?: "%1."
                val start = startRegex.find(lvlContent)?.groups?.get(1)?.value?.toIntOrNull() ?: 1
                
                levels[ilvl] = LevelDef(fmt, txt, start)
            }
            abstractDefs[absId] = levels
        }
    }

    /**
     * Uses the first numId and ilvl found in the paragraph; a missing ilvl means level 0. Counters
     * are keyed by numId rather than abstract id, so two nums sharing one definition count
     * separately. The first item at a level takes the level's start value, and each later one adds
     * 1.
     */
    private fun extractNumberingPrefix(
        pContent: String, 
        numToAbstract: Map<String, String>, 
        abstractDefs: Map<String, Map<Int, LevelDef>>,
        counters: MutableMap<String, MutableMap<Int, Int>>
    ): String {
        val numIdRegex = "<(?:[a-zA-Z0-9_-]+:)?numId\\s+[^>]*val=\"([^\"]+)\"".toRegex()
        val ilvlRegex = "<(?:[a-zA-Z0-9_-]+:)?ilvl\\s+[^>]*val=\"([^\"]+)\"".toRegex()
        
        val numId = numIdRegex.find(pContent)?.groups?.get(1)?.value ?: return ""
        val ilvl = ilvlRegex.find(pContent)?.groups?.get(1)?.value?.toIntOrNull() ?: 0
        
        val absId = numToAbstract[numId] ?: return ""
        val def = abstractDefs[absId]?.get(ilvl) ?: DEFAULT_LEVEL
        
        val numCounters = counters.getOrPut(numId) { mutableMapOf() }
        val currentValue = if (!numCounters.containsKey(ilvl)) {
            def.start
        } else {
            numCounters[ilvl]!! + 1
        }
        
        numCounters[ilvl] = currentValue
        
        // Deeper levels restart once a shallower level advances
        val toRemove = numCounters.keys.filter { it > ilvl }
        // For example, after items 1.1 and 1.2, the next level-0 item gives 2 and removes level 1,
        // so the following level-1 item restarts at its start value: 2.1.
        toRemove.forEach { numCounters.remove(it) }
        
        // Unknown formats fall back to decimal, and bullet ignores the value.
        fun format(fmt: String, value: Int) = when (fmt.lowercase()) {
            "decimal" -> value.toString()
            "lowerletter" -> intToLetter(value, true)
            "upperletter" -> intToLetter(value, false)
            "lowerroman" -> intToRoman(value, true)
            "upperroman" -> intToRoman(value, false)
            "bullet" -> "\u2022"
            else -> value.toString()
        }
        val numberStr = format(def.fmt, currentValue)
        
        val targetTmpl = "%${ilvl + 1}"
        // Example: lvlText "%1.%2." at ilvl 1 with counter 3 becomes "%1.3.". Then "%1" takes
        // level 0's current value, say 2, giving "2.3.". A level with no counter yet uses its
        // start value.
        return if (def.lvlText.contains(targetTmpl)) {
            // A parent's placeholder, as "%1" in "%1.%2.", takes that level's current number in its format.
            def.lvlText.replace(targetTmpl, numberStr).replace(Regex("%([1-9])")) { m ->
                val level = m.groupValues[1].toInt() - 1
                val parent = abstractDefs[absId]?.get(level) ?: DEFAULT_LEVEL
                format(parent.fmt, numCounters[level] ?: parent.start)
            }.trim()
        } else {
            // A template without this level's placeholder is replaced by a bullet or "n.".
            if (def.fmt.lowercase() == "bullet") {
                "\u2022"
            } else {
                "$numberStr."
            }
        }
    }

    private fun intToLetter(n: Int, lower: Boolean): String {
        // Gives one letter that wraps after 26: 1 gives a, 27 gives a again, 28 gives b, and
        // values below 1 give a.
        val letterVal = (n - 1).coerceAtLeast(0) % 26 + 97 // 97 = 'a'
        val char = letterVal.toChar().toString()
        return if (lower) char else char.uppercase()
    }

    private fun intToRoman(num: Int, lower: Boolean): String {
        // Values below 1 become 1. Greedy subtraction then builds the numeral, e.g. 14 gives X
        // then IV, so "XIV". Thousands repeat M.
        var remaining = num.coerceAtLeast(1)
        val values = intArrayOf(1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1)
        val symbolsUpper = arrayOf("M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I")
        val sb = StringBuilder()
        for (i in values.indices) {
            while (remaining >= values[i]) {
                sb.append(symbolsUpper[i])
                remaining -= values[i]
            }
        }
        val res = sb.toString()
        return if (lower) res.lowercase() else res
    }

    private fun unescapeXml(text: String): String {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<". Numeric character
        // references are left as they are.
        return text.replace("&quot;", "\"")
            .replace("&apos;", "'")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
    }

    /**
     * Reads line by line and rejoins with "\n", so "\r\n" endings become "\n". It trims both ends
     * and closes the stream.
     */
    fun readPlainTextStream(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        val builder = StringBuilder()
        var line = reader.readLine()
        while (line != null) {
            builder.append(line).append("\n")
            line = reader.readLine()
        }
        reader.close()
        return builder.toString().trim()
    }
}
