/*
 * Checks KeyboardPredictor against the bundled frequency dictionary. The test warms the predictor
 * and polls until it reports ready. It then reads the dictionary itself to collect the counts of
 * every word starting with "hel". Those counts are used to confirm that suggestions for a token
 * come in falling frequency and never include the token itself. It also checks where the token
 * starts, how it is lowercased, and the cursor positions that give no suggestions at all.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class KeyboardPredictorTest {
    @Test
    void completionsComeMostFrequentFirstAndNeverOfferTheTokenItself() throws Exception {
        KeyboardPredictor.warm();
        // Polls every 50 ms for at most 900 tries, about 45 seconds. The loop ends after that
        // whether or not the predictor is ready.
        for (int i = 0; i < 900 && !KeyboardPredictor.ready(); i++) Thread.sleep(50);
        Map<String, Double> counts = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("assets/l4jaddons/keyboard/frequency_dictionary_en_82_765.txt"), StandardCharsets.UTF_8))) {
            // Each dictionary line is "word count". Only words starting with "hel" are kept, with
            // their counts parsed as doubles.
            reader.lines().map(line -> line.split(" ")).filter(p -> p[0].startsWith("hel")).forEach(p -> counts.put(p[0], Double.parseDouble(p[1])));
        }

        // In "say Hel" with the cursor at 7, the token starts at index 4 and comes back lowercased
        // as "hel".
        KeyboardPredictor.PredictionSet set = KeyboardPredictor.suggest("say Hel", 7);
        assertEquals(4, set.start());
        assertEquals("hel", set.token());
        List<String> words = set.suggestions();
        assertEquals(5, words.size());
        for (int i = 0; i < words.size(); i++) {
            assertTrue(words.get(i).startsWith("hel") && !words.get(i).equals("hel"), words::toString);
            // Each suggestion's count must be at least the next one's, so the list is in falling
            // frequency.
            if (i > 0) assertTrue(counts.get(words.get(i - 1)) >= counts.get(words.get(i)), words::toString);
        }
        // The highest count among "hel" words other than "hel" itself must belong to the first
        // suggestion.
        double top = counts.entrySet().stream().filter(e -> !e.getKey().equals("hel")).mapToDouble(Map.Entry::getValue).max().orElseThrow();
        assertEquals(top, counts.get(words.get(0)));

        // "the", the dictionary's first and most frequent word, is loaded and offered first.
        assertEquals("the", KeyboardPredictor.suggest("th", 2).suggestions().get(0));
        // The word already typed in full is not offered back.
        assertFalse(KeyboardPredictor.suggest("help", 4).suggestions().contains("help"));
        // The cursor inside a word or after a non-letter offers nothing.
        assertTrue(KeyboardPredictor.suggest("help", 2).isEmpty());
        // Cursor 5 comes right after the space, so there is no word to complete.
        assertTrue(KeyboardPredictor.suggest("help ", 5).isEmpty());
    }
}
