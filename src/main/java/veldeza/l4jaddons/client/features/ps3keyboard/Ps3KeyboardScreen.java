/*
 * Drives an on-screen keyboard with a grid of character keys, a utility row, a navigation row and
 * a list of word predictions, reached by mouse or directional input. Selection is either a key
 * index into the slot list or, when selectedPrediction is non-negative, a prediction row, and the
 * prediction takes priority. Movement runs through moveSelection into key or prediction handlers,
 * which end in focusSlot or focusPrediction to update state and play the focus sound. Activation
 * dispatches a key kind to typing, paging, caps, backspace, arrow keys or closing. Accepting a
 * prediction erases the partial word in the target and types the suggestion. Predictions are
 * cached per text and cursor.
 */
package veldeza.l4jaddons.client.features.ps3keyboard;

import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardFrame;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardInput;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPage;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardRect;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardSlot;

import java.util.function.Supplier;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;

public final class Ps3KeyboardScreen extends Ps3KeyboardSkin {

    /**
     * Text and cursor the cached predictions were computed for; a change to either forces a
     * recompute.
     */
    private String cachedPredictionText = "";
    private int cachedPredictionCursor = -1;
    private KeyboardPredictor.PredictionSet cachedPredictions = KeyboardPredictor.PredictionSet.EMPTY;
    /**
     * False while the predictor was unavailable at the last read, so the first ready read always
     * recomputes.
     */
    private boolean predictorReady;
    /**
     * Index of the focused prediction row, or -1 when a key is focused.
     */
    private int selectedPrediction = -1;

    /**
     * Slot indices assume the character keys fill the first MAIN_ROWS * MAIN_COLS slots in
     * row-major order, followed by the utility keys and then the navigation keys.
     */
    private static final int SLOT_SYMBOLS = MAIN_ROWS * MAIN_COLS;
    private static final int SLOT_ACCENTS = SLOT_SYMBOLS + 1;
    private static final int SLOT_CAPS = SLOT_ACCENTS + 1;
    private static final int SLOT_BACKSPACE = SLOT_CAPS + 1;
    private static final int SLOT_SPACE = SLOT_BACKSPACE + 1;
    private static final int SLOT_NAV_UP = SLOT_SPACE + 1;
    private static final int SLOT_NAV_DOWN = SLOT_NAV_UP + 1;
    private static final int SLOT_NAV_LEFT = SLOT_NAV_DOWN + 1;
    private static final int SLOT_NAV_RIGHT = SLOT_NAV_LEFT + 1;
    private static final int SLOT_MODE = SLOT_NAV_RIGHT + 1;
    private static final int SLOT_ENTER = SLOT_MODE + 1;
    /**
     * Left-to-right order used by stepKind for horizontal moves within each row.
     */
    private static final Ps3KeyboardKey[] UTILITY_ORDER = {
            Ps3KeyboardKey.SYMBOLS, Ps3KeyboardKey.ACCENTS, Ps3KeyboardKey.CAPS,
            Ps3KeyboardKey.BACKSPACE, Ps3KeyboardKey.SPACE
    };
    private static final Ps3KeyboardKey[] NAVIGATION_ORDER = {
            Ps3KeyboardKey.NAV_UP, Ps3KeyboardKey.NAV_DOWN, Ps3KeyboardKey.NAV_LEFT,
            Ps3KeyboardKey.NAV_RIGHT, Ps3KeyboardKey.MODE, Ps3KeyboardKey.ENTER
    };
    /**
     * Indexed by a character-key column or a navigation key's navigationColumn to find the utility
     * key below or above it. For example, columns 6 to 8 all lead to SPACE, and MODE (column 6)
     * moving up reaches SPACE.
     */
    private static final int[] UTILITY_SLOTS = {
            SLOT_SYMBOLS, SLOT_SYMBOLS, SLOT_ACCENTS, SLOT_CAPS,
            SLOT_BACKSPACE, SLOT_BACKSPACE, SLOT_SPACE, SLOT_SPACE, SLOT_SPACE
    };
    /**
     * Indexed by a utility key's utilityColumn for moving down. For example, BACKSPACE (5) and
     * SPACE (7) both reach MODE, and CAPS (3) reaches NAV_RIGHT.
     */
    private static final int[] NAVIGATION_SLOTS = {
            SLOT_NAV_UP, SLOT_NAV_DOWN, SLOT_NAV_LEFT, SLOT_NAV_RIGHT, SLOT_MODE,
            SLOT_MODE, SLOT_MODE, SLOT_MODE, SLOT_ENTER
    };

    private Ps3KeyboardScreen(Screen parent, Supplier<GuiEventListener> listenerSupplier) {
        super(parent, listenerSupplier);
    }

    public static Ps3KeyboardScreen create(Screen parent, Supplier<GuiEventListener> listenerSupplier) {
        return new Ps3KeyboardScreen(parent, listenerSupplier);
    }

    /**
     * While interaction is blocked, every key is consumed. Tab accepts the focused prediction, or
     * the first one when a key is focused.
     */
    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (!canInteract()) {
            return true;
        }
        if (keyEvent.key() == GLFW.GLFW_KEY_TAB) {
            return acceptPrediction(this.selectedPrediction >= 0 ? this.selectedPrediction : 0);
        }
        if (handleCommonKeyPressed(keyEvent)) {
            return true;
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!canInteract()) {
            return true;
        }
        // Right-click closes the keyboard instead of acting as a key press.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            closeKeyboard();
            return true;
        }
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.mouseClicked(event, doubleClick);
        }
        // Prediction rows are hit-tested before keys, so a row overlapping a key wins.
        int prediction = predictionAt(event.x(), event.y());
        if (prediction >= 0) {
            this.selectedPrediction = prediction;
            return acceptPrediction(prediction);
        }
        int index = slotAt(event.x(), event.y());
        if (index < 0) {
            return super.mouseClicked(event, doubleClick);
        }
        this.selected = index;
        this.selectedPrediction = -1;
        activate(this.slots.get(index));
        return true;
    }

    /**
     * Normalizes first so a stale prediction index cannot outlive a shrunken list. A horizontal
     * step is handled before a vertical one, so a diagonal move only goes sideways.
     */
    @Override
    protected boolean moveSelection(int dx, int dy) {
        normalizeSelection();
        if (this.selectedPrediction >= 0) {
            return movePredictionSelection(dx, dy);
        }
        if (dx != 0) {
            return moveKeyHorizontal(dx);
        }
        if (dy != 0) {
            return moveKeyVertical(dy);
        }
        return true;
    }

    /**
     * Up and down step through the predictions, and left returns to the key nearest the focused
     * row. Right does nothing because predictions sit at the far right.
     */
    private boolean movePredictionSelection(int dx, int dy) {
        int count = visiblePredictionCount();
        // If the list emptied, selection falls back to keys and the move is retried on the key
        // grid.
        if (count == 0) {
            this.selectedPrediction = -1;
            return moveSelection(dx, dy);
        }
        if (dy < 0) {
            return focusPrediction(this.selectedPrediction - 1);
        }
        if (dy > 0) {
            return focusPrediction(this.selectedPrediction + 1);
        }
        if (dx < 0) {
            return focusSlot(nearestSlotForPrediction(this.selectedPrediction));
        }
        return true;
    }

    private boolean moveKeyHorizontal(int step) {
        KeyboardSlot<Ps3KeyboardKey> slot = this.slots.get(this.selected);
        if (slot.kind == Ps3KeyboardKey.CHAR) {
            if (step < 0) {
                // The leftmost column and, for vertical moves, the top row stay put rather than
                // wrapping.
                return slot.col > 0 ? focusSlot(charIndex(slot.row, slot.col - 1)) : true;
            }
            // Moving right off the last column jumps to the prediction row closest in height.
            return slot.col < MAIN_COLS - 1
                    ? focusSlot(charIndex(slot.row, slot.col + 1))
                    : focusPredictionNear(slot);
        }
        if (slot.kind.isUtility()) {
            // SPACE is the rightmost utility key, so moving right from it leads to the
            // predictions.
            if (step > 0 && slot.kind == Ps3KeyboardKey.SPACE) {
                return focusPredictionNear(slot);
            }
            return focusKind(stepKind(slot.kind, UTILITY_ORDER, step));
        }
        // The ends of the navigation row do not wrap. stepKind would clamp anyway, so these return
        // without any refocus.
        if (step < 0 && slot.kind == Ps3KeyboardKey.NAV_UP) {
            return true;
        }
        if (step > 0 && slot.kind == Ps3KeyboardKey.ENTER) {
            return true;
        }
        return focusKind(stepKind(slot.kind, NAVIGATION_ORDER, step));
    }

    private boolean moveKeyVertical(int step) {
        KeyboardSlot<Ps3KeyboardKey> slot = this.slots.get(this.selected);
        if (slot.kind == Ps3KeyboardKey.CHAR) {
            if (step < 0) {
                return slot.row > 0 ? focusSlot(charIndex(slot.row - 1, slot.col)) : true;
            }
            // Moving down off the bottom character row picks the utility key under that column
            // through UTILITY_SLOTS.
            return slot.row < MAIN_ROWS - 1
                    ? focusSlot(charIndex(slot.row + 1, slot.col))
                    : focusSlot(UTILITY_SLOTS[slot.col]);
        }
        // Moving up from a utility key returns to the bottom character row at its utilityColumn.
        // From a navigation key it reaches the utility key mapped by its navigationColumn.
        if (step < 0) {
            return slot.kind.isUtility()
                    ? focusSlot(charIndex(MAIN_ROWS - 1, slot.kind.utilityColumn()))
                    : focusSlot(UTILITY_SLOTS[slot.kind.navigationColumn()]);
        }
        // The navigation row is the bottom of the grid, so moving down from it does nothing.
        return slot.kind.isUtility()
                ? focusSlot(NAVIGATION_SLOTS[slot.kind.utilityColumn()])
                : true;
    }

    @Override
    protected boolean activateSelected() {
        normalizeSelection();
        if (this.selectedPrediction >= 0) {
            return acceptPrediction(this.selectedPrediction);
        }
        activate(this.slots.get(this.selected));
        return true;
    }

    /**
     * Out-of-range indices, a missing target and a suggestion equal to the typed prefix are all
     * ignored, and the key stays consumed.
     */
    private boolean acceptPrediction(int index) {
        KeyboardPredictor.PredictionSet predictions = currentPredictions();
        if (predictions.isEmpty() || index < 0 || index >= predictions.suggestions().size()) {
            return true;
        }
        GuiEventListener target = target();
        if (target == null) {
            return true;
        }
        // The partial word runs from start to cursor. For "say hel" with start 4 and cursor 7,
        // current is "hel" and three backspaces are sent.
        String current = predictions.text().substring(predictions.start(), predictions.cursor());
        String suggestion = matchSuggestionCase(current, predictions.suggestions().get(index));
        if (suggestion.equals(current)) {
            return true;
        }

        // Erase the partial word in the target, then type the full suggestion in its place
        this.input.focusTarget(target);
        int length = predictions.cursor() - predictions.start();
        for (int i = 0; i < length; i++) {
            target.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
        }
        // Records the erased state, "say " with the cursor at 4 in that example, so typeText
        // inserts the suggestion at the right position.
        this.input.setShadow(new KeyboardInput.InputState(
                predictions.text().substring(0, predictions.start())
                        + predictions.text().substring(predictions.cursor()),
                predictions.start()
        ));
        return typeText(suggestion);
    }

    /**
     * Only the utility and navigation kinds have fixed actions. ENTER closes the keyboard rather
     * than sending an Enter key to the target.
     */
    private void activate(KeyboardSlot<Ps3KeyboardKey> slot) {
        switch (slot.kind) {
            case CHAR -> typeText(keyLabel(slot.row, slot.col));
            case SYMBOLS -> togglePage(KeyboardPage.SYMBOLS);
            case ACCENTS -> togglePage(KeyboardPage.ACCENTS);
            case CAPS -> toggleCaps();
            case BACKSPACE -> backspace();
            case SPACE -> typeText(" ");
            case NAV_UP -> sendKey(GLFW.GLFW_KEY_UP);
            case NAV_DOWN -> sendKey(GLFW.GLFW_KEY_DOWN);
            case NAV_LEFT -> sendKey(GLFW.GLFW_KEY_LEFT);
            case NAV_RIGHT -> sendKey(GLFW.GLFW_KEY_RIGHT);
            case MODE -> cyclePage();
            case ENTER -> closeKeyboard();
        }
    }

    @Override
    protected KeyboardPredictor.PredictionSet currentPredictions() {
        KeyboardInput.InputState state = this.input.read();
        // The cache is dropped whenever the predictor is unavailable, so nothing stale shows once
        // it becomes ready.
        if (!KeyboardPredictor.ready()) {
            this.predictorReady = false;
            this.cachedPredictions = KeyboardPredictor.PredictionSet.EMPTY;
            return this.cachedPredictions;
        }
        if (!this.predictorReady
                || this.cachedPredictionCursor != state.cursor()
                || !this.cachedPredictionText.equals(state.text())) {
            this.predictorReady = true;
            this.cachedPredictionText = state.text();
            this.cachedPredictionCursor = state.cursor();
            this.cachedPredictions = KeyboardPredictor.suggest(state.text(), state.cursor());
        }
        return this.cachedPredictions;
    }

    /**
     * Clamps the key index into the slot list; an empty list still yields 0. It also clamps the
     * prediction index to the visible count, or clears it when none are visible.
     */
    @Override
    protected void normalizeSelection() {
        this.selected = Math.max(0, Math.min(this.selected, this.slots.size() - 1));
        int count = visiblePredictionCount();
        if (count == 0) {
            this.selectedPrediction = -1;
        } else if (this.selectedPrediction >= count) {
            this.selectedPrediction = count - 1;
        }
    }

    @Override
    protected int selectedPrediction() {
        return this.selectedPrediction;
    }

    /**
     * Out-of-range indices are ignored. Every path focuses a key, leaving prediction focus.
     */
    private boolean focusSlot(int index) {
        if (index < 0 || index >= this.slots.size()) {
            return true;
        }
        // Leaving a prediction counts as a change even when the same key index is refocused, so
        // the focus sound still plays.
        boolean changed = this.selectedPrediction >= 0 || this.selected != index;
        this.selected = index;
        this.selectedPrediction = -1;
        if (changed) {
            playFocus();
        }
        return true;
    }

    private boolean focusPrediction(int index) {
        int count = visiblePredictionCount();
        if (count == 0) {
            this.selectedPrediction = -1;
            return true;
        }
        // Clamping keeps up from the first row and down from the last row in place, for example an
        // index of -1 becomes 0.
        int next = Math.max(0, Math.min(index, count - 1));
        boolean changed = this.selectedPrediction != next;
        this.selectedPrediction = next;
        if (changed) {
            playFocus();
        }
        return true;
    }

    /**
     * Chooses the visible prediction row whose vertical center is closest to the key's center.
     * With the strict comparison, a tie keeps the earlier row.
     */
    private boolean focusPredictionNear(KeyboardSlot<Ps3KeyboardKey> from) {
        KeyboardPredictor.PredictionSet predictions = currentPredictions();
        if (predictions.isEmpty()) {
            return true;
        }
        KeyboardFrame layout = layout();
        KeyboardRect window = scale(layout, PREDICTION_X, PREDICTION_Y, PREDICTION_WIDTH, PREDICTION_HEIGHT);
        KeyboardRect rect = scale(layout, from);
        int fromCenterY = rect.y + rect.height / 2;
        int size = predictionTextSize(layout);
        int count = visiblePredictionCount(layout, window, predictions.suggestions().size(), size);
        if (count == 0) {
            return true;
        }
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            KeyboardRect row = predictionRow(layout, window, i, size);
            int distance = Math.abs(row.y + row.height / 2 - fromCenterY);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return focusPrediction(best);
    }

    /**
     * Counts only the suggestions that fit in the scaled prediction window, which can be fewer
     * than the predictor returned.
     */
    private int visiblePredictionCount() {
        KeyboardPredictor.PredictionSet predictions = currentPredictions();
        if (predictions.isEmpty()) {
            return 0;
        }
        KeyboardFrame layout = layout();
        KeyboardRect window = scale(layout, PREDICTION_X, PREDICTION_Y, PREDICTION_WIDTH, PREDICTION_HEIGHT);
        int size = predictionTextSize(layout);
        return visiblePredictionCount(layout, window, predictions.suggestions().size(), size);
    }

    /**
     * Only slots starting left of the row are candidates. A slot 10 px off vertically and 0 px
     * horizontally scores 10000, which loses to one aligned vertically but 300 px away, scoring
     * 300.
     */
    private int nearestSlotForPrediction(int prediction) {
        KeyboardFrame layout = layout();
        KeyboardRect window = scale(layout, PREDICTION_X, PREDICTION_Y, PREDICTION_WIDTH, PREDICTION_HEIGHT);
        int size = predictionTextSize(layout);
        KeyboardRect row = predictionRow(layout, window, prediction, size);
        int rowCenterY = row.y + row.height / 2;
        double bestScore = Double.MAX_VALUE;
        // If no slot qualifies, the current key selection is kept.
        int best = this.selected;
        for (int i = 0; i < this.slots.size(); i++) {
            KeyboardRect rect = scale(layout, this.slots.get(i));
            if (rect.x >= row.x) {
                continue;
            }
            int centerX = rect.x + rect.width / 2;
            int centerY = rect.y + rect.height / 2;
            // Vertical alignment dominates; horizontal distance only breaks ties
            double score = Math.abs(centerY - rowCenterY) * 1000.0 + Math.abs(centerX - row.x);
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        return best;
    }

    private int charIndex(int row, int col) {
        return row * MAIN_COLS + col;
    }

    private boolean focusKind(Ps3KeyboardKey kind) {
        return focusSlot(slotIndex(kind));
    }

    /**
     * CHAR keys have no fixed slot, so the default returns the current selection, which makes
     * focusKind a no-op for them.
     */
    private int slotIndex(Ps3KeyboardKey kind) {
        return switch (kind) {
            case SYMBOLS -> SLOT_SYMBOLS;
            case ACCENTS -> SLOT_ACCENTS;
            case CAPS -> SLOT_CAPS;
            case BACKSPACE -> SLOT_BACKSPACE;
            case SPACE -> SLOT_SPACE;
            case NAV_UP -> SLOT_NAV_UP;
            case NAV_DOWN -> SLOT_NAV_DOWN;
            case NAV_LEFT -> SLOT_NAV_LEFT;
            case NAV_RIGHT -> SLOT_NAV_RIGHT;
            case MODE -> SLOT_MODE;
            case ENTER -> SLOT_ENTER;
            default -> this.selected;
        };
    }

    private Ps3KeyboardKey stepKind(Ps3KeyboardKey current, Ps3KeyboardKey[] order, int step) {
        // Only the sign of the step is used, so each call moves at most one key. The result is
        // clamped to the ends of the order.
        int delta = Integer.signum(step);
        for (int i = 0; i < order.length; i++) {
            if (order[i] == current) {
                return order[Math.max(0, Math.min(i + delta, order.length - 1))];
            }
        }
        // A kind not in the given order is returned unchanged.
        return current;
    }
}
