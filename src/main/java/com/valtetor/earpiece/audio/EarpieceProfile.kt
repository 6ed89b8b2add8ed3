/*
 * Lists the selectable earpiece modes, each with a numeric id and display texts; fromId maps an id
 * back to its mode.
 */
package com.valtetor.earpiece.audio

/**
 * The ids must stay unique, since fromId returns the first match.
 */
enum class EarpieceProfile(val id: Int, val title: String, val subtitle: String, val description: String) {
    CAPSULE(
        0,
        "Капсула (Анти-утечка)",
        "Срез паразитного писка наружу",
        "Срезает частоты выше 4.5 кГц, предотвращая слышимый писк капсульного микронаушника в тихой аудитории. Выделяет разборчивость речи."
    ),
    MAGNET(
        1,
        "Магнит (Четкий голос)",
        "Удаление гула петли и подъем верхов",
        "Убирает низкий фоновый гул индукционной петли (<300 Гц) и усиливает верхние средние частоты, устраняя эффект глухого звука из бочки."
    ),
    STANDARD(
        2,
        "Обычные наушники (Flat)",
        "Естественное звучание для проверки",
        "Нейтральная АЧХ без частотной коррекции для проверки билетов дома через обычные наушники или TWS (AirPods / Buds).",
    );

    companion object {
        /**
         * An unknown id, say 7, falls back to CAPSULE rather than failing.
         */
        fun fromId(id: Int): EarpieceProfile {
            return values().firstOrNull { it.id == id } ?: CAPSULE
        }
    }
}
