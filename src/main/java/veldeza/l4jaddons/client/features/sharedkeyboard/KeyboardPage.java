/*
 * Names the three label pages a KeyboardLayout can show.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

public enum KeyboardPage {
    LETTERS,
    SYMBOLS,
    ACCENTS
}
