/*
 * Suggests completions and spelling corrections for the word ending at the cursor. The first
 * warm() or suggest() call starts one daemon thread that reads a bundled word-frequency list into
 * a SymSpell checker and into per-prefix lists of the most frequent words. Until that thread
 * publishes the model, suggest() returns the empty set instead of waiting. A query takes the
 * letters just before the cursor and first lists frequent words starting with them. Once the word
 * has three or more letters, remaining slots up to five are filled with edit-distance matches.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import veldeza.l4jaddons.L4JAddons;

import io.github.mightguy.spellcheck.symspell.common.DictionaryItem;
import io.github.mightguy.spellcheck.symspell.common.Murmur3HashFunction;
import io.github.mightguy.spellcheck.symspell.common.QwertyDistance;
import io.github.mightguy.spellcheck.symspell.common.SpellCheckSettings;
import io.github.mightguy.spellcheck.symspell.common.SuggestionItem;
import io.github.mightguy.spellcheck.symspell.common.Verbosity;
import io.github.mightguy.spellcheck.symspell.common.WeightedDamerauLevenshteinDistance;
import io.github.mightguy.spellcheck.symspell.exception.SpellCheckException;
import io.github.mightguy.spellcheck.symspell.impl.InMemoryDataHolder;
import io.github.mightguy.spellcheck.symspell.impl.SymSpellCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class KeyboardPredictor {
    private static final int LIMIT = 5;
    /**
     * Longest prefix given its own bucket. Longer tokens use their first six letters as the bucket
     * key and are then filtered with startsWith.
     */
    private static final int PREFIX_SIZE = 6;
    /**
     * Words kept per prefix bucket, also passed to SymSpell as topK.
     */
    private static final int BUCKET_SIZE = 24;
    private static final String DICTIONARY_PATH = "assets/l4jaddons/keyboard/frequency_dictionary_en_82_765.txt";
    /**
     * The flag ensures the load runs once even with concurrent callers. A failed load is logged
     * and never retried, so ready() stays false.
     */
    private static final AtomicBoolean STARTED = new AtomicBoolean();
    private static final AtomicReference<Model> MODEL = new AtomicReference<>();

    private KeyboardPredictor() {
    }

    public static void warm() {
        start();
    }

    public static boolean ready() {
        return MODEL.get() != null;
    }

    public static PredictionSet suggest(String text, int cursor) {
        start();
        Model model = MODEL.get();
        return model == null ? PredictionSet.EMPTY : model.suggest(text, cursor);
    }

    // Loads the dictionary once on a background thread
    private static void start() {
        if (!STARTED.compareAndSet(false, true)) {
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                MODEL.set(load());
            } catch (RuntimeException ex) {
                L4JAddons.LOGGER.error("Failed to load keyboard predictor", ex);
            }
        }, "l4jaddons-keyboard-predictor");
        // A daemon thread does not keep the JVM running while the dictionary loads.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Each line is read as "term count". Lines with no space after the first char are skipped, and
     * terms are lower-cased and dropped unless they are all letters. A non-numeric count throws
     * NumberFormatException, which the loader thread catches and logs. maxLength is only known
     * after the whole file is read, so it is set on the settings afterwards.
     */
    private static Model load() {
        SpellCheckSettings settings = SpellCheckSettings.builder()
                .verbosity(Verbosity.ALL)
                .topK(BUCKET_SIZE)
                .lowerCaseTerms(true)
                .maxEditDistance(2.0)
                .prefixLength(7)
                .ignoreUnknown(true)
                .build();
        InMemoryDataHolder holder = new InMemoryDataHolder(settings, new Murmur3HashFunction());
        Map<String, List<RankedWord>> buckets = new HashMap<>();
        int maxLength = 0;
        try (InputStream stream = KeyboardPredictor.class.getClassLoader().getResourceAsStream(DICTIONARY_PATH)) {
            if (stream == null) {
                throw new IllegalStateException("Missing keyboard dictionary: " + DICTIONARY_PATH);
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int split = line.indexOf(' ');
                    if (split <= 0) {
                        continue;
                    }
                    String term = line.substring(0, split).trim().toLowerCase(Locale.ROOT);
                    if (!isDictionaryWord(term)) {
                        continue;
                    }
                    double count = Double.parseDouble(line.substring(split + 1).trim());
                    maxLength = Math.max(maxLength, term.length());
                    addBuckets(buckets, term, count);
                    try {
                        holder.addItem(new DictionaryItem(term, count, 0.0));
                    } catch (SpellCheckException ex) {
                        throw new IllegalStateException("Failed to load keyboard dictionary entry: " + term, ex);
                    }
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Failed to read keyboard dictionary", ex);
        }
        settings.setMaxLength(maxLength);
        WeightedDamerauLevenshteinDistance distance = new WeightedDamerauLevenshteinDistance(
                settings.getDeletionWeight(), settings.getInsertionWeight(), settings.getReplaceWeight(),
                settings.getTranspositionWeight(), new QwertyDistance());
        return new Model(new SymSpellCheck(holder, distance, settings), buckets);
    }

    // Each prefix up to PREFIX_SIZE characters keeps its most frequent words
    private static void addBuckets(Map<String, List<RankedWord>> buckets, String term, double count) {
        // "keyboard" goes into the buckets k, ke, key, keyb, keybo and keyboa, while a
        // three-letter word goes only into its three prefixes.
        int length = Math.min(PREFIX_SIZE, term.length());
        for (int i = 1; i <= length; i++) {
            String prefix = term.substring(0, i);
            List<RankedWord> words = buckets.computeIfAbsent(prefix, key -> new ArrayList<>());
            insert(words, new RankedWord(term, count));
        }
    }

    /**
     * Keeps the list sorted by count descending, with ties broken by term ascending. A word whose
     * position would be BUCKET_SIZE or later is dropped, and an insert into a full list pushes the
     * last entry out.
     */
    private static void insert(List<RankedWord> words, RankedWord word) {
        int index = 0;
        while (index < words.size()) {
            RankedWord current = words.get(index);
            if (word.count() > current.count() || word.count() == current.count() && word.term().compareTo(current.term()) < 0) {
                break;
            }
            index++;
        }
        if (index < BUCKET_SIZE) {
            words.add(index, word);
            if (words.size() > BUCKET_SIZE) {
                words.remove(words.size() - 1);
            }
        }
    }

    /**
     * Empty terms are rejected, and Character.isLetter also accepts non-ASCII letters.
     */
    private static boolean isDictionaryWord(String term) {
        if (term.isEmpty()) {
            return false;
        }
        for (int i = 0; i < term.length(); i++) {
            if (!Character.isLetter(term.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWordChar(char value) {
        return Character.isLetter(value);
    }

    /**
     * The token spans text from start to cursor; EMPTY carries no suggestions.
     */
    public record PredictionSet(String text, int start, int cursor, String token, List<String> suggestions) {
        public static final PredictionSet EMPTY = new PredictionSet("", 0, 0, "", List.of());

        public boolean isEmpty() {
            return suggestions.isEmpty();
        }
    }

    /**
     * The bucket is the token's first PREFIX_SIZE chars.
     */
    private record Query(String text, int start, int cursor, String token, String bucket) {
    }

    private record RankedWord(String term, double count) {
    }

    private static final class Model {
        private final SymSpellCheck checker;
        private final Map<String, List<RankedWord>> buckets;

        private Model(SymSpellCheck checker, Map<String, List<RankedWord>> buckets) {
            this.checker = checker;
            this.buckets = buckets;
        }

        /**
         * Bucket words that extend the token are taken in frequency order, and an exact match with
         * the token is skipped.
         */
        private PredictionSet suggest(String text, int cursor) {
            Query query = query(text, cursor);
            if (query == null) {
                return PredictionSet.EMPTY;
            }
            List<String> suggestions = new ArrayList<>(LIMIT);
            List<RankedWord> words = buckets.get(query.bucket());
            if (words != null) {
                for (RankedWord word : words) {
                    if (word.term().startsWith(query.token()) && !word.term().equals(query.token())) {
                        suggestions.add(word.term());
                        if (suggestions.size() == LIMIT) {
                            break;
                        }
                    }
                }
            }
            // Fill remaining slots with spelling corrections
            if (suggestions.size() < LIMIT && query.token().length() >= 3) {
                try {
                    // The lookup allows edit distance up to 2; results are lower-cased and any
                    // already listed or equal to the token are skipped.
                    List<SuggestionItem> matches = checker.lookup(query.token(), Verbosity.ALL, 2.0);
                    for (SuggestionItem match : matches) {
                        String term = match.getTerm().toLowerCase(Locale.ROOT);
                        if (!term.equals(query.token()) && !suggestions.contains(term)) {
                            suggestions.add(term);
                            if (suggestions.size() == LIMIT) {
                                break;
                            }
                        }
                    }
                } catch (SpellCheckException ignored) {
                }
            }
            // List.copyOf makes the returned suggestions unmodifiable.
            return suggestions.isEmpty() ? PredictionSet.EMPTY : new PredictionSet(query.text(), query.start(), query.cursor(), query.token(), List.copyOf(suggestions));
        }

        /**
         * Returns null when a letter follows the cursor (mid-word), when no letters precede it, or
         * when the token is not all letters. For "hello wor" at cursor 9 the token is "wor", from
         * start 6; with "ld" after the cursor the result is null.
         */
        private Query query(String text, int cursor) {
            String value = text == null ? "" : text;
            int end = Math.max(0, Math.min(cursor, value.length()));
            if (end < value.length() && isWordChar(value.charAt(end))) {
                return null;
            }
            int start = end;
            while (start > 0 && isWordChar(value.charAt(start - 1))) {
                start--;
            }
            if (start == end) {
                return null;
            }
            String token = value.substring(start, end).toLowerCase(Locale.ROOT);
            if (!isDictionaryWord(token)) {
                return null;
            }
            return new Query(value, start, end, token, token.substring(0, Math.min(PREFIX_SIZE, token.length())));
        }
    }
}
