// Stand-in for Maskara (com.santalu.maskara, not served): an input mask such as "__/__/____".
package com.santalu.maskara

/**
 * [value] is the pattern: each [character] is a slot for one typed character, every other character is fixed text that the
 * mask inserts (for example "__/__/____" turns "01021990" into "01/02/1990").
 */
class Mask(
    val value: String,
    val character: Char,
    val style: MaskStyle
) {

    /**
     * The typed characters in [text]: everything but the mask's fixed characters, cut to the number of slots.
     */
    fun unmask(text: String): String {
        val fixed = value.filter { it != character }.toSet()
        return text.filter { it !in fixed }.take(value.count { it == character })
    }

    /**
     * [text]'s typed characters laid into the slots, with the fixed characters between them; nothing after the last one typed.
     */
    fun apply(text: String): String {
        val typed = unmask(text)
        val result = StringBuilder()
        var next = 0
        for (slot in value) {
            if (next >= typed.length) break
            if (slot == character) result.append(typed[next++]) else result.append(slot)
        }
        return result.toString()
    }
}
