package com.valtetor.earpiece.parser

/**
 * Нормализация текста для TTS.
 *
 * Поддерживается:
 * - Греческие буквы
 * - Математические и научные единицы
 * - Сокращения (т.е., т.к., и др.)
 * - Римские цифры для веков
 * - Ссылки на рисунки и таблицы
 * - Нумерованные пункты списков
 */
object TextNormalizer {

    /**
     * Rules run in order and each one sees the output of the earlier ones, so moving a rule can
     * change what later rules match. Blank input returns an empty string rather than the original
     * whitespace.
     */
    fun normalize(rawText: String): String {
        if (rawText.isBlank()) return ""

        var text = rawText

        // Удаление сносок и источников в квадратных скобках: "[12]", "[12, с. 45]". Интервалы "[0, 1]" остаются.
        text = text.replace(Regex("""\[\s*\d+\s*(?:[,;]\s*\p{L}+\.[^\]]*)?\]"""), "")
        // Bare numeric footnotes like "[12]" were removed just above. This handles page references
        // such as "[с. 45]", which start with a letter.
        text = text.replace(Regex("""\[\s*с\.\s*\d+[^\]]*\]""", RegexOption.IGNORE_CASE), "")
        text = text.replace(Regex("""\[источник[^\]]*\]""", RegexOption.IGNORE_CASE), "")

        // Удаление латинских слов в скобках (оставляем основной русский текст)
        text = text.replace(Regex("""\([Лл]ат\.?\s*[^)]*\)"""), "")

        // Ссылки на рисунки и таблицы удаляются до раскрытия сокращений,
        // чтобы "см. рис. 3" обрабатывалось целиком.
        text = text.replace(
            Regex("""\((?:см\.?|смотри)?\s*(?:рис\.?|рисунок|табл\.?|таблица)\s*\d+([.,]\d+)?\)""", RegexOption.IGNORE_CASE),
            ""
        )
        // Handles the reference without parentheses. It must run before the rule below that turns "см."
        // into "смотри", or only the expanded form would be matched.
        text = text.replace(
            Regex("""\b(?:см\.?|смотри)\s*(?:рис\.?|рисунок|табл\.?|таблиц[аеу])\s*\d+([.,]\d+)?\b""", RegexOption.IGNORE_CASE),
            ""
        )

        // Нумерованные пункты списков "1)", "2.", "а)", "б)" заменяются словесными метками.
        text = text.replace(Regex("""(?:^|[\n.?!;]\s*)(?<!\d\.)([1-9]|10)[)\.]\s*""")) { m ->
            val number = m.groupValues[1].toIntOrNull() ?: 1
            // The pattern captures only 1–9 or 10, which are all keys of LIST_NUMBERS. The match
            // also consumes the preceding delimiter, so the leading ". " keeps a sentence break.
            // Example: "\n2) текст" becomes ". Второе: текст". A digit right after "N." belongs to a
            // number such as "2.5." or "12.3.2020", so it is no list item.
            val label = LIST_NUMBERS[number] ?: "Пункт $number"
            ". $label: "
        }
        // Only the letters а–г count as list markers. The letter is lowercased, so "Б)" gives ".
        // Пункт б: ".
        text = text.replace(Regex("""(?:^|[\n.?!;]\s*)([а-гА-Г])\)\s*""")) { m ->
            ". Пункт ${m.groupValues[1].lowercase()}: "
        }

        // ========== СОКРАЩЕНИЯ (ДЕКОДИРОВАНИЕ) ==========
        text = text.replace(Regex("""\bт\.\s*е\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "то есть")
        // The lookahead skips a match when a Cyrillic letter follows the final dot.
        text = text.replace(Regex("""\bт\.\s*к\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "так как")
        text = text.replace(Regex("""\bт\.\s*д\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "так далее")
        text = text.replace(Regex("""\bт\.\s*п\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "тому подобное")
        text = text.replace(Regex("""\bи\s+др\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "и другие")
        text = text.replace(Regex("""\bнапр\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "например")
        // By this point the figure and table references have already been removed whole, so only a
        // standalone "см." remains.
        text = text.replace(Regex("""\bсм\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "смотри")

        // Сокращения после чисел: масштабы, деньги, время.
        text = text.replace(Regex("""(\d+)\s*млрд\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 миллиардов")
        text = text.replace(Regex("""(\d+)\s*млн\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 миллионов")
        text = text.replace(Regex("""(\d+)\s*тыс\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 тысяч")
        text = text.replace(Regex("""(\d+)\s*руб\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 рублей")
        text = text.replace(Regex("""(\d+)\s*коп\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 копеек")
        // Hours, minutes and seconds need the trailing dot, unlike the scale and money
        // abbreviations above. "5 ч" is left as is.
        text = text.replace(Regex("""(\d+)\s*ч\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 часов")
        text = text.replace(Regex("""(\d+)\s*мин\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 минут")
        text = text.replace(Regex("""(\d+)\s*сек\.(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 секунд")

        // Аббревиатуры.
        text = text.replace(Regex("""\bКПД\b"""), "ка-пэ-дэ")
        // Abbreviations are matched case-sensitively.
        text = text.replace(Regex("""\bЭДС\b"""), "э-дэ-эс")
        text = text.replace(Regex("""\bСССР\b"""), "эс-эс-эс-эр")
        text = text.replace(Regex("""\bСША\b"""), "сэ-шэ-а")
        text = text.replace(Regex("""\bДНК\b"""), "дэ-эн-ка")
        text = text.replace(Regex("""\bРНК\b"""), "эр-эн-ка")
        text = text.replace(Regex("""\bЭВМ\b"""), "э-вэ-эм")
        text = text.replace(Regex("""\bРФ\b"""), "Российской Федерации")

        // Диапазон "1997–2001 гг." читается как период.
        text = text.replace(
            Regex("""\b(\d{4})\s*[-–—]\s*(\d{4})\s*гг?\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE),
            "с $1 по $2 годы"
        )
        // Must run before the next rule, or "в 1999 г." would come out as "в 1999 года".
        text = text.replace(Regex("""\b(в|к)\s+(\d{4})\s*г\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 $2 году")
        // Year rules must run before the gram rule among the units below. Otherwise "1999 г." would
        // be read as "1999 грамм".
        text = text.replace(Regex("""\b(\d{4})\s*г\.?(?![а-яА-ЯёЁ])""", RegexOption.IGNORE_CASE), "$1 года")

        // Десятилетия вида "1990-х" читаются как "1990-х годах"; написанное "годов" остаётся.
        text = text.replace(
            Regex("""\b(\d{4})-х\s*(годах|годов)?""", RegexOption.IGNORE_CASE)
        ) { m -> "${m.groupValues[1]}-х ${m.groupValues[2].ifEmpty { "годах" }}" }

        // Римские цифры веков в родительном, предложном и именительном падеже:
        // "до XVIII в.", "в III веке", "VI в.".
        text = text.replace(
            Regex("""\b(до|с|от|начала|начале|середины|середине|конца|конце)\s+((?-i:[IVXLCDM]+))\s*(?:в\.|века|веке)?(?![а-яА-ЯёЁa-zA-Z])""", RegexOption.IGNORE_CASE)
        ) { m ->
            val preposition = m.groupValues[1]
            // The numeral is matched in uppercase only, so a variable such as "i" or "x" is no
            // century. A numeral outside I–XXI leaves the match unchanged.
            val roman = m.groupValues[2].uppercase()
            val genitive = ROMAN_CENTURIES_GENITIVE[roman]
            if (genitive != null) "$preposition $genitive века" else m.value
        }
        text = text.replace(
            Regex("""\b(в|во)\s+((?-i:[IVXLCDM]+))\s*(?:в\.|веке)?(?![а-яА-ЯёЁa-zA-Z])""", RegexOption.IGNORE_CASE)
        ) { m ->
            val preposition = m.groupValues[1]
            // This runs after the genitive rule, so "до"/"с" forms are already consumed. "во" is
            // tried after "в" fails on the following whitespace.
            val roman = m.groupValues[2].uppercase()
            val prepositional = ROMAN_CENTURIES_PREPOSITIONAL[roman]
            if (prepositional != null) "$preposition $prepositional веке" else m.value
        }
        text = text.replace(
            Regex("""\b([IVXLCDM]+)\s*в\.(?![а-яА-ЯёЁa-zA-Z])""", RegexOption.IGNORE_CASE)
        ) { m ->
            val roman = m.groupValues[1].uppercase()
            // Only the abbreviated form "XVIII в." is handled here. Prepositional forms were
            // consumed by the two rules above.
            val ordinal = ROMAN_CENTURIES_ORDINAL[roman]
            if (ordinal != null) "$ordinal век" else m.value
        }

        // ========== НАУЧНЫЕ ЕДИНИЦЫ ==========
        // Скорость и ускорение
        text = text.replace(Regex("""(\d+)\s*м/с\^?2"""), "$1 метров на секунду в квадрате")
        // Acceleration is handled first, so this rule doesn't take the "м/с" part of "м/с^2".
        text = text.replace(Regex("""(\d+)\s*м/с"""), "$1 метров в секунду")
        text = text.replace(Regex("""(\d+)\s*км/ч"""), "$1 километров в час")

        // Мощность и энергия (составные — до однобуквенных)
        text = text.replace(Regex("""(\d+)\s*кВт(?![а-яА-ЯёЁ])"""), "$1 киловатт")
        // Unit rules are case-sensitive because case separates the prefixes: "мВ" is milli and
        // "МВт" is mega.
        text = text.replace(Regex("""(\d+)\s*МВт(?![а-яА-ЯёЁ])"""), "$1 мегаватт")
        text = text.replace(Regex("""(\d+)\s*Вт(?![а-яА-ЯёЁ])"""), "$1 ватт")
        text = text.replace(Regex("""(\d+)\s*кДж(?![а-яА-ЯёЁ])"""), "$1 килоджоулей")
        text = text.replace(Regex("""(\d+)\s*Дж(?![а-яА-ЯёЁ])"""), "$1 джоулей")

        // Напряжение (составные — до однобуквенных)
        text = text.replace(Regex("""(\d+)\s*кВ(?![а-яА-ЯёЁ])"""), "$1 киловольт")
        text = text.replace(Regex("""(\d+)\s*мВ(?![а-яА-ЯёЁ])"""), "$1 милливольт")
        // The lookahead leaves "5 Вт" alone, and the already expanded words are lowercase, so they
        // aren't matched again.
        text = text.replace(Regex("""(\d+)\s*В(?![а-яА-ЯёЁ])"""), "$1 вольт")

        // Сила тока (составные — до однобуквенных)
        text = text.replace(Regex("""(\d+)\s*мА(?![а-яА-ЯёЁ])"""), "$1 миллиампер")
        text = text.replace(Regex("""(\d+)\s*кА(?![а-яА-ЯёЁ])"""), "$1 килоампер")
        text = text.replace(Regex("""(\d+)\s*А(?![а-яА-ЯёЁ])"""), "$1 ампер")

        // Прочие единицы (составные — до однобуквенных)
        text = text.replace(Regex("""(\d+)\s*кОм(?![а-яА-ЯёЁ])"""), "$1 килоом")
        text = text.replace(Regex("""(\d+)\s*МОм(?![а-яА-ЯёЁ])"""), "$1 мегаом")
        text = text.replace(Regex("""(\d+)\s*Ом(?![а-яА-ЯёЁ])"""), "$1 ом")
        text = text.replace(Regex("""(\d+)\s*МГц(?![а-яА-ЯёЁ])"""), "$1 мегагерц")
        text = text.replace(Regex("""(\d+)\s*кГц(?![а-яА-ЯёЁ])"""), "$1 килогерц")
        text = text.replace(Regex("""(\d+)\s*Гц(?![а-яА-ЯёЁ])"""), "$1 герц")
        text = text.replace(Regex("""(\d+)\s*МПа(?![а-яА-ЯёЁ])"""), "$1 мегапаскалей")
        text = text.replace(Regex("""(\d+)\s*кПа(?![а-яА-ЯёЁ])"""), "$1 килопаскалей")
        text = text.replace(Regex("""(\d+)\s*Па(?![а-яА-ЯёЁ])"""), "$1 паскалей")
        text = text.replace(Regex("""(\d+)\s*кН(?![а-яА-ЯёЁ])"""), "$1 килоньютонов")
        text = text.replace(Regex("""(\d+)\s*Н(?![а-яА-ЯёЁ])"""), "$1 ньютонов")
        text = text.replace(Regex("""(\d+)\s*кг(?![а-яА-ЯёЁ])"""), "$1 килограмм")
        text = text.replace(Regex("""(\d+)\s*мг(?![а-яА-ЯёЁ])"""), "$1 миллиграмм")
        text = text.replace(Regex("""(\d+)\s*г(?![а-яА-ЯёЁ])"""), "$1 грамм")
        text = text.replace(Regex("""(\d+)\s*км(?![а-яА-ЯёЁ])"""), "$1 километров")
        text = text.replace(Regex("""(\d+)\s*см(?![а-яА-ЯёЁ])"""), "$1 сантиметров")
        text = text.replace(Regex("""(\d+)\s*мм(?![а-яА-ЯёЁ])"""), "$1 миллиметров")
        text = text.replace(Regex("""(\d+)\s*моль(?![а-яА-ЯёЁ])"""), "$1 моль")

        // Кельвин — только однобуквенное К в связке с числом
        text = text.replace(Regex("""(\d+)\s*К(?![а-яА-ЯёЁ])"""), "$1 кельвинов")

        // Latin or Cyrillic C. Must precede the bare degree rule, or the Celsius letter would be left behind.
        text = text.replace(Regex("""(\d+)\s*°[CС]""", RegexOption.IGNORE_CASE), "$1 градусов Цельсия")
        text = text.replace(Regex("""(\d+)\s*°"""), "$1 градусов")
        text = text.replace(Regex("""(\d+)\s*%"""), "$1 процентов")

        // ========== ГРЕЧЕСКИЕ БУКВЫ ==========
        text = text.replace("α", " альфа ")
        text = text.replace("β", " бета ")
        text = text.replace("γ", " гамма ")
        text = text.replace("Γ", " гамма ")
        text = text.replace("δ", " дельта ")
        text = text.replace("Δ", " дельта ")
        text = text.replace("ε", " эпсилон ")
        text = text.replace("ϵ", " эпсилон ")
        text = text.replace("λ", " лямбда ")
        text = text.replace("Λ", " лямбда ")
        text = text.replace("μ", " мю ")
        text = text.replace("ν", " ню ")
        text = text.replace("π", " пи ")
        text = text.replace("Π", " пи ")
        text = text.replace("ρ", " ро ")
        text = text.replace("σ", " сигма ")
        text = text.replace("Σ", " сумма ")
        text = text.replace("τ", " тау ")
        text = text.replace("φ", " фи ")
        text = text.replace("ϕ", " фи ")
        text = text.replace("Φ", " фи ")
        text = text.replace("ω", " омега ")
        text = text.replace("Ω", " омега ")
        text = text.replace("ψ", " пси ")
        text = text.replace("Ψ", " пси ")

        // ========== МАТЕМАТИКА ==========
        // Степени
        text = text.replace(Regex("""([a-zA-Zа-яА-Я0-9\(\)]+)\^2"""), "$1 в квадрате")
        text = text.replace(Regex("""([a-zA-Zа-яА-Я0-9\(\)]+)\^3"""), "$1 в кубе")
        text = text.replace(Regex("""([a-zA-Zа-яА-Я0-9\(\)]+)\^(\d+)"""), "$1 в степени $2")
        text = text.replace(Regex("""([a-zA-Zа-яА-Я0-9\(\)]+)\^([a-zA-Zа-яА-Я]+)"""), "$1 в степени $2")

        // Корни
        text = text.replace("√", " корень из ")

        // Сравнения и приближённые равенства
        text = text.replace("≠", " не равно ")
        text = text.replace("!=", " не равно ")
        text = text.replace("≈", " приблизительно равно ")
        text = text.replace("~=", " приблизительно равно ")
        text = text.replace("±", " плюс-минус ")
        text = text.replace("+-", " плюс-минус ")
        text = text.replace("≤", " меньше либо равно ")
        text = text.replace("<=", " меньше либо равно ")
        text = text.replace("≥", " больше либо равно ")
        text = text.replace(">=", " больше либо равно ")

        // Бесконечность и интеграл
        text = text.replace("∞", " бесконечность ")
        text = text.replace("∫", " интеграл ")
        text = text.replace("∑", " сумма ")

        // Стрелки
        text = text.replace(Regex("""\s*[-–—]>\s*"""), " стремится к ")

        // Тригонометрия и функции
        text = text.replace(Regex("""\bsin\b""", RegexOption.IGNORE_CASE), " синус ")
        text = text.replace(Regex("""\bcos\b""", RegexOption.IGNORE_CASE), " косинус ")
        text = text.replace(Regex("""\b(?:tg|tan)\b""", RegexOption.IGNORE_CASE), " тангенс ")
        text = text.replace(Regex("""\b(?:ctg|cot)\b""", RegexOption.IGNORE_CASE), " котангенс ")
        text = text.replace(Regex("""\bln\b""", RegexOption.IGNORE_CASE), " натуральный логарифм ")
        text = text.replace(Regex("""\blog\b""", RegexOption.IGNORE_CASE), " логарифм ")
        text = text.replace(Regex("""\blim\b""", RegexOption.IGNORE_CASE), " предел ")
        text = text.replace(Regex("""\bexp\b""", RegexOption.IGNORE_CASE), " экспонента ")

        // Распространённые дроби читаются словами.
        text = text.replace(Regex("""\b1/2\b"""), "одна вторая")
        text = text.replace(Regex("""\b1/3\b"""), "одна третья")
        text = text.replace(Regex("""\b2/3\b"""), "две третьих")
        text = text.replace(Regex("""\b1/4\b"""), "одна четвертая")
        text = text.replace(Regex("""\b3/4\b"""), "три четвертых")
        // Короткие выражения вида a/b; союз "и/или" не делится.
        text = text.replace(Regex("""\b(?!и\s*/\s*или\b)([a-zA-Zа-яА-Я0-9]{1,3})\s*/\s*([a-zA-Zа-яА-Я0-9]{1,3})\b"""), "$1 делить на $2")

        // Физические формулы (упрощённые произношения)
        text = text.replace(Regex("""\b([Ff])\s*\(\s*([xX])\s*\)"""), "эф от икс")
        text = text.replace(Regex("""\b([Ff])\s*=\s*([mM])\s*([aA])\b"""), "эф равно эм а")
        text = text.replace(
            Regex("""\b([Ee])\s*=\s*([mM])\s*([cC])\s*в квадрате"""),
            "е равно эм цэ в квадрате"
        )

        // Одиночные латинские буквы как переменные
        text = text.replace(Regex("""\b([xX])\b"""), "икс")
        text = text.replace(Regex("""\b([yY])\b"""), "игрек")
        text = text.replace(Regex("""\b([zZ])\b"""), "зет")

        // ========== ОЧИСТКА ==========
        // Пунктуация и пробелы
        text = text.replace(Regex("""[-–—]{2,}"""), " — ")
        // Обрезка пробелов вокруг двоеточий: "режим : " → "режим: " (до схлопывания пробелов).
        // Время и отношения "12:30", "1:2" и переводы строк остаются.
        text = text.replace(Regex("""[ \t]*:[ \t]*(?!\d)"""), ": ")
        // Only spaces and tabs are collapsed, so line breaks survive.
        text = text.replace(Regex("""[ \t]+"""), " ")
        // Here \s also removes line breaks that come before punctuation.
        text = text.replace(Regex("""\s+([,\.!?:;])"""), "$1")
        // A digit after the mark suppresses the inserted space, so "3.14" stays intact.
        text = text.replace(Regex("""([\.!?:;])([^\s0-9])"""), "$1 $2")

        return text.trim()
    }

    /**
     * Keys are uppercase I–XXI. The lookups uppercase the captured numeral before using them.
     */
    private val ROMAN_CENTURIES_ORDINAL = mapOf(
        "I" to "первый",
        "II" to "второй",
        "III" to "третий",
        "IV" to "четвертый",
        "V" to "пятый",
        "VI" to "шестой",
        "VII" to "седьмой",
        "VIII" to "восьмой",
        "IX" to "девятый",
        "X" to "десятый",
        "XI" to "одиннадцатый",
        "XII" to "двенадцатый",
        "XIII" to "тринадцатый",
        "XIV" to "четырнадцатый",
        "XV" to "пятнадцатый",
        "XVI" to "шестнадцатый",
        "XVII" to "семнадцатый",
        "XVIII" to "восемнадцатый",
        "XIX" to "девятнадцатый",
        "XX" to "двадцатый",
        "XXI" to "двадцать первый"
    )

    private val ROMAN_CENTURIES_PREPOSITIONAL = mapOf(
        "I" to "первом",
        "II" to "втором",
        "III" to "третьем",
        "IV" to "четвертом",
        "V" to "пятом",
        "VI" to "шестом",
        "VII" to "седьмом",
        "VIII" to "восьмом",
        "IX" to "девятом",
        "X" to "десятом",
        "XI" to "одиннадцатом",
        "XII" to "двенадцатом",
        "XIII" to "тринадцатом",
        "XIV" to "четырнадцатом",
        "XV" to "пятнадцатом",
        "XVI" to "шестнадцатом",
        "XVII" to "семнадцатом",
        "XVIII" to "восемнадцатом",
        "XIX" to "девятнадцатом",
        "XX" to "двадцатом",
        "XXI" to "двадцать первом"
    )

    private val ROMAN_CENTURIES_GENITIVE = mapOf(
        "I" to "первого",
        "II" to "второго",
        "III" to "третьего",
        "IV" to "четвертого",
        "V" to "пятого",
        "VI" to "шестого",
        "VII" to "седьмого",
        "VIII" to "восьмого",
        "IX" to "девятого",
        "X" to "десятого",
        "XI" to "одиннадцатого",
        "XII" to "двенадцатого",
        "XIII" to "тринадцатого",
        "XIV" to "четырнадцатого",
        "XV" to "пятнадцатого",
        "XVI" to "шестнадцатого",
        "XVII" to "семнадцатого",
        "XVIII" to "восемнадцатого",
        "XIX" to "девятнадцатого",
        "XX" to "двадцатого",
        "XXI" to "двадцать первого"
    )

    /**
     * Keys 1–10 match exactly what the list-item pattern can capture.
     */
    private val LIST_NUMBERS = mapOf(
        1 to "Первое",
        2 to "Второе",
        3 to "Третье",
        4 to "Четвертое",
        5 to "Пятое",
        6 to "Шестое",
        7 to "Седьмое",
        8 to "Восьмое",
        9 to "Девятое",
        10 to "Десятое"
    )
}
