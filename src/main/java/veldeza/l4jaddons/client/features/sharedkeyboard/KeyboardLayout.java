/*
 * Holds a grid keyboard's three pages of key labels, loaded from JSON classpath resources when the
 * class initialises. The compact constructor requires every page to be non-empty, rectangular and
 * the same size as the others, so rows() and columns() taken from letters describe every page.
 * label() picks a page by KeyboardPage and upper-cases letter and accent labels when caps is on,
 * leaving symbols as written.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public record KeyboardLayout(String[][] letters, String[][] symbols, String[][] accents) {
    private static final Gson GSON = new Gson();
    /**
     * Both layouts load during static initialisation. A missing or malformed resource throws
     * there, so this class then fails to initialise.
     */
    public static final KeyboardLayout PS3 = load("ps3");
    public static final KeyboardLayout XBOX_360 = load("xbox360");

    public KeyboardLayout {
        validate("letters", letters);
        validate("symbols", symbols);
        validate("accents", accents);
        if (letters.length != symbols.length || letters.length != accents.length) {
            throw new IllegalArgumentException("Keyboard layouts must have the same row count");
        }
        // Comparing only the first rows is enough, because validate already forced every row of
        // each page to its first row's length.
        if (letters[0].length != symbols[0].length || letters[0].length != accents[0].length) {
            throw new IllegalArgumentException("Keyboard layouts must have the same column count");
        }
    }

    public int rows() {
        return letters.length;
    }

    public int columns() {
        return letters[0].length;
    }

    /**
     * Row and col must lie inside the grid or the array access throws. Locale.ROOT keeps
     * upper-casing independent of the default locale.
     */
    public String label(KeyboardPage page, boolean caps, int row, int col) {
        String label = rows(page)[row][col];
        return caps && page != KeyboardPage.SYMBOLS ? label.toUpperCase(Locale.ROOT) : label;
    }

    private String[][] rows(KeyboardPage page) {
        return switch (page) {
            case LETTERS -> letters;
            case SYMBOLS -> symbols;
            case ACCENTS -> accents;
        };
    }

    /**
     * Rejects null pages, zero rows, a null or empty first row, and any row whose length differs
     * from the first.
     */
    private static void validate(String name, String[][] rows) {
        if (rows == null || rows.length == 0 || rows[0] == null || rows[0].length == 0) {
            throw new IllegalArgumentException(name + " layout cannot be empty");
        }
        int columns = rows[0].length;
        for (String[] row : rows) {
            if (row == null || row.length != columns) {
                throw new IllegalArgumentException(name + " layout must be rectangular");
            }
        }
    }

    /**
     * Gson fills Data by field name. An array absent from the JSON stays null and is then rejected
     * by the constructor with IllegalArgumentException, which this catch does not wrap.
     */
    private static KeyboardLayout load(String name) {
        String path = "assets/l4jaddons/keyboard/layouts/" + name + ".json";
        try (InputStream stream = KeyboardLayout.class.getClassLoader().getResourceAsStream(path)) {
            if (stream == null) {
                throw new IllegalStateException("Missing keyboard layout: " + path);
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                Data data = GSON.fromJson(reader, Data.class);
                return new KeyboardLayout(data.letters, data.symbols, data.accents);
            }
        } catch (IOException | JsonSyntaxException ex) {
            throw new IllegalStateException("Failed to load keyboard layout: " + path, ex);
        }
    }

    /**
     * Mirrors the JSON shape: three arrays of rows of labels.
     */
    private static final class Data {
        private String[][] letters;
        private String[][] symbols;
        private String[][] accents;
    }
}
