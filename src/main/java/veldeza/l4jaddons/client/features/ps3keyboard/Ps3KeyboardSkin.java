/*
 * Draws a console-style on-screen text keyboard over a dimmed screen, placing every element in a
 * fixed 1280 by 720 design space and converting each coordinate to pixels through the scale
 * helpers with the current KeyboardFrame. buildSlots fixes the order of the selectable keys, and
 * the superclass's selected slot index, caps flag and page decide which keys are highlighted. Each
 * frame, extractRenderState calls normalizeSelection first. It then draws the open/close
 * transition box and, while the UI is visible, the panel, header, input field with caret,
 * prediction list, keys, decorative buttons and hints. Subclasses supply the selection, the
 * predictions and the selected prediction, and predictionAt reuses the drawing geometry so that
 * mouse hits match the rows on screen.
 */
package veldeza.l4jaddons.client.features.ps3keyboard;

import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardFrame;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardInput;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardLayout;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPage;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor.PredictionSet;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPromptResolver;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardRect;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardSlot;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardSoundSet;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardTransition;
import veldeza.l4jaddons.client.features.sharedkeyboard.SkinnedKeyboardScreen;
import veldeza.l4jaddons.client.features.sharedkeyboard.SmoothTextRenderer;
import veldeza.l4jaddons.sound.L4JAddonsSounds;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import wily.factoryapi.FactoryAPI;

// Shared PS3-style on-screen keyboard renderer.
abstract class Ps3KeyboardSkin extends SkinnedKeyboardScreen<Ps3KeyboardKey> {
    /**
     * Opaque black in ARGB, used for the labels drawn on the light key textures.
     */
    protected static final int DARK_TEXT = 0xFF000000;
    /**
     * Open and close durations handed to the superclass constructor; the transition() values read
     * each frame are driven from there.
     */
    protected static final long OPEN_DURATION = 220L;
    protected static final long CLOSE_DURATION = 170L;

    /**
     * Font handed to the SmoothTextRenderer in the constructor; every text size computed below is
     * a size for that renderer.
     */
    protected static final Identifier PS3_FONT = id("ps3_rodin");
    protected static final Identifier OSK_ICON = id("textures/gui/keyboard/ps3/osk_icon.png");
    protected static final Identifier KEY_WHITE = id("textures/gui/keyboard/ps3/key_white.png");
    protected static final Identifier KEY_WIDE_BLUE = id("textures/gui/keyboard/ps3/key_wide_blue.png");
    protected static final Identifier KEY_SMALL_BLUE = id("textures/gui/keyboard/ps3/key_small_blue.png");
    protected static final Identifier KEY_WIDE_GRAY = id("textures/gui/keyboard/ps3/key_wide_gray.png");
    protected static final Identifier KEY_YELLOW = id("textures/gui/keyboard/ps3/key_yellow.png");
    protected static final Identifier KEY_WIDE_GREEN = id("textures/gui/keyboard/ps3/key_wide_green.png");
    protected static final Identifier KEY_MINT = id("textures/gui/keyboard/ps3/key_mint.png");
    /**
     * Focus frames: renderFocus picks the short one for 56-wide keys and the long one for keys at
     * least 112 wide.
     */
    protected static final Identifier KEY_FOCUS_SHORT = id("textures/gui/keyboard/ps3/key_focus_short.png");
    protected static final Identifier KEY_FOCUS_LONG = id("textures/gui/keyboard/ps3/key_focus_long.png");
    protected static final Identifier NAV_ARROW = id("textures/gui/keyboard/ps3/nav_arrow.png");
    protected static final Identifier LABEL_L1 = id("textures/gui/keyboard/ps3/label_l1.png");
    protected static final Identifier LABEL_L2 = id("textures/gui/keyboard/ps3/label_l2.png");
    protected static final Identifier LABEL_R1 = id("textures/gui/keyboard/ps3/label_r1.png");
    protected static final Identifier LABEL_R2 = id("textures/gui/keyboard/ps3/label_r2.png");
    protected static final Identifier LABEL_SELECT = id("textures/gui/keyboard/ps3/label_select.png");
    protected static final Identifier LABEL_SQUARE = id("textures/gui/keyboard/ps3/label_square.png");
    protected static final Identifier LABEL_CIRCLE = id("textures/gui/keyboard/ps3/label_circle.png");
    protected static final Identifier LABEL_START = id("textures/gui/keyboard/ps3/label_start.png");
    protected static final Identifier LABEL_TRIANGLE = id("textures/gui/keyboard/ps3/label_triangle.png");
    protected static final Identifier PREDICTION_FOOTER = id("textures/gui/keyboard/ps3/prediction_footer.png");

    /**
     * Panel pieces for the top, body and bottom rows, each with a left cap, a stretched fill and a
     * right cap; the body splits its fill into two textures (see renderFourSlice).
     */
    protected static final Identifier PANEL_TOP_LEFT = id("textures/gui/keyboard/ps3/panel_top_left.png");
    protected static final Identifier PANEL_TOP_MID = id("textures/gui/keyboard/ps3/panel_top_fill.png");
    protected static final Identifier PANEL_TOP_RIGHT = id("textures/gui/keyboard/ps3/panel_top_right.png");
    protected static final Identifier PANEL_MID_LEFT = id("textures/gui/keyboard/ps3/panel_body_left.png");
    protected static final Identifier PANEL_MID_LEFT_FILL = id("textures/gui/keyboard/ps3/panel_body_left_fill.png");
    protected static final Identifier PANEL_MID_RIGHT_FILL = id("textures/gui/keyboard/ps3/panel_body_right_fill.png");
    protected static final Identifier PANEL_MID_RIGHT = id("textures/gui/keyboard/ps3/panel_body_right.png");
    protected static final Identifier PANEL_BOTTOM_LEFT = id("textures/gui/keyboard/ps3/panel_bottom_left.png");
    protected static final Identifier PANEL_BOTTOM_MID = id("textures/gui/keyboard/ps3/panel_bottom_fill.png");
    protected static final Identifier PANEL_BOTTOM_RIGHT = id("textures/gui/keyboard/ps3/panel_bottom_right.png");

    /**
     * Nine pieces of the prediction window frame; their source pixel sizes are written inline in
     * renderNineSlice.
     */
    protected static final Identifier PREDICTION_TOP_LEFT = id("textures/gui/keyboard/ps3/prediction_top_left.png");
    protected static final Identifier PREDICTION_TOP_FILL = id("textures/gui/keyboard/ps3/prediction_top_fill.png");
    protected static final Identifier PREDICTION_TOP_RIGHT = id("textures/gui/keyboard/ps3/prediction_top_right.png");
    protected static final Identifier PREDICTION_BODY_LEFT = id("textures/gui/keyboard/ps3/prediction_body_left.png");
    protected static final Identifier PREDICTION_BODY_FILL = id("textures/gui/keyboard/ps3/prediction_body_fill.png");
    protected static final Identifier PREDICTION_BODY_RIGHT = id("textures/gui/keyboard/ps3/prediction_body_right.png");
    protected static final Identifier PREDICTION_BOTTOM_LEFT = id("textures/gui/keyboard/ps3/prediction_bottom_left.png");
    protected static final Identifier PREDICTION_BOTTOM_FILL = id("textures/gui/keyboard/ps3/prediction_bottom_fill.png");
    protected static final Identifier PREDICTION_BOTTOM_RIGHT = id("textures/gui/keyboard/ps3/prediction_bottom_right.png");

    /**
     * Design space: every double coordinate below is in these units and is converted to pixels
     * only through scale, scaleX, scaleY, scaleWidth or scaleHeight with the current frame.
     */
    protected static final double BASE_WIDTH = 1280.0;
    protected static final double BASE_HEIGHT = 720.0;
    protected static final double MODAL_X = 255.0;
    protected static final double LABEL_Y = 110.0;
    protected static final double FIELD_X = 258.0;
    protected static final double FIELD_Y = 142.0;
    protected static final double PANEL_Y = 188.0;
    protected static final double CONTROL_RIGHT = 1000.0;
    protected static final double PANEL_RIGHT_PAD = 13.0;
    /**
     * Derived values: PANEL_RIGHT = 1013, PANEL_WIDTH = 1013 - 255 = 758 and FIELD_WIDTH = 1000 -
     * 258 = 742, so the panel extends 3 units left and 13 units right of the field.
     */
    protected static final double PANEL_RIGHT = CONTROL_RIGHT + PANEL_RIGHT_PAD;
    protected static final double PANEL_WIDTH = PANEL_RIGHT - MODAL_X;
    protected static final double FIELD_RIGHT = CONTROL_RIGHT;
    protected static final double FIELD_WIDTH = FIELD_RIGHT - FIELD_X;
    protected static final double PANEL_TOP_HEIGHT = 15.0;
    protected static final double PANEL_BODY_HEIGHT = 260.0;
    protected static final double PANEL_BOTTOM_HEIGHT = 62.0;
    /**
     * PANEL_HEIGHT = 15 + 260 + 62 = 337, the three rows that renderPanel stacks, so the panel
     * spans y 188 to 525.
     */
    protected static final double PANEL_HEIGHT = PANEL_TOP_HEIGHT + PANEL_BODY_HEIGHT + PANEL_BOTTOM_HEIGHT;
    protected static final double FIELD_HEIGHT = 44.0;
    protected static final double GRID_X = 258.0;
    protected static final double GRID_Y = 198.0;
    protected static final double KEY_WIDTH = 56.0;
    protected static final double KEY_HEIGHT = 34.0;
    protected static final double KEY_GAP_X = 2.0;
    protected static final double KEY_GAP_Y = 9.0;
    /**
     * Key pitch is 58 across and 43 down, so the char key at row r, column c sits at (258 + 58c,
     * 198 + 43r). DOUBLE_KEY_WIDTH 114 is two keys plus one gap, so a wide key covers exactly two
     * columns.
     */
    protected static final double KEY_STEP_X = KEY_WIDTH + KEY_GAP_X;
    protected static final double KEY_STEP_Y = KEY_HEIGHT + KEY_GAP_Y;
    protected static final double DOUBLE_KEY_WIDTH = 114.0;
    /**
     * Size and spacing of the 3 by 3 dot pattern that renderStaticButtons draws on the mint key.
     */
    protected static final double GRID_DOT_SIZE = 3.0;
    protected static final double GRID_DOT_STEP = 8.0;
    /**
     * The utility row sits at y 370 and the navigation row at 413; both use the char key height of
     * 34.
     */
    protected static final double UTIL_Y = 370.0;
    protected static final double UTIL_HEIGHT = 34.0;
    protected static final double NAV_Y = 413.0;
    protected static final double NAV_SIZE = KEY_WIDTH;
    protected static final double NAV_HEIGHT = KEY_HEIGHT;
    protected static final double PREDICTION_GAP = 10.0;
    protected static final double PREDICTION_X = 846.0;
    protected static final double FOOTER_RIGHT = 1000.0;
    /**
     * The footer and the prediction window share x 846 and a width of 1000 - 846 = 154, so they
     * end at the same right edge as the input field.
     */
    protected static final double FOOTER_X = PREDICTION_X;
    protected static final double FOOTER_WIDTH = FOOTER_RIGHT - FOOTER_X;
    protected static final double PREDICTION_WIDTH = FOOTER_WIDTH;
    protected static final double PREDICTION_HEIGHT = 212.0;
    /**
     * PREDICTION_Y = 142 + 44 + 15 = 201, which is 15 below the input field; with a height of 212
     * the window ends at 413, level with the nav row.
     */
    protected static final double PREDICTION_Y = FIELD_Y + FIELD_HEIGHT + 15.0;
    /**
     * The backdrop lines sit at y 82 (60 above the field) and 569, above and below the keyboard.
     */
    protected static final double BACKDROP_TOP_LINE_Y = FIELD_Y - 60.0;
    protected static final double BACKDROP_BOTTOM_LINE_Y = 569.0;
    /**
     * Horizontal centres for the two hint groups drawn by renderHints.
     */
    protected static final double HINT_EDIT_CENTER_X = 538.0;
    protected static final double HINT_BACK_CENTER_X = 742.0;
    protected static final double HINTS_Y = 587.0;
    /**
     * Source pixel size of the footer texture, which is stretched to the footer rectangle.
     */
    protected static final int PREDICTION_FOOTER_WIDTH = 62;
    protected static final int PREDICTION_FOOTER_HEIGHT = 30;

    /**
     * KEY_LAYOUT supplies the char grid size; the MAIN_ROWS × MAIN_COLS char slots come first in
     * the slot list.
     */
    protected static final KeyboardLayout KEY_LAYOUT = KeyboardLayout.PS3;
    /**
     * Focus, select, back and toggle sounds handed to the superclass.
     */
    protected static final KeyboardSoundSet SOUNDS = new KeyboardSoundSet(
            L4JAddonsSounds.PS3_KEYBOARD_FOCUS,
            L4JAddonsSounds.PS3_KEYBOARD_SELECT,
            L4JAddonsSounds.PS3_KEYBOARD_BACK,
            L4JAddonsSounds.PS3_KEYBOARD_TOGGLE
    );
    protected static final int MAIN_ROWS = KEY_LAYOUT.rows();
    protected static final int MAIN_COLS = KEY_LAYOUT.columns();

    /**
     * Passes the PS3 layout, a text renderer for the PS3 font, the sounds, the transition
     * durations and the 1280 by 720 design size to the shared keyboard screen.
     */
    protected Ps3KeyboardSkin(Screen parent, Supplier<GuiEventListener> listenerSupplier) {
        super(parent, listenerSupplier, KeyboardLayout.PS3, new SmoothTextRenderer(PS3_FONT), SOUNDS, OPEN_DURATION, CLOSE_DURATION, BASE_WIDTH, BASE_HEIGHT);
    }

    /**
     * Builds a resource location in the "l4jaddons" namespace for every texture and font constant
     * above.
     */
    private static Identifier id(String path) {
        return FactoryAPI.createLocation("l4jaddons", path);
    }

    /**
     * Called at the start of every render, before anything reads the selection or predictions.
     */
    protected abstract void normalizeSelection();

    /**
     * Read both when drawing the prediction window and when hit-testing it, so both see the same
     * list.
     */
    protected abstract PredictionSet currentPredictions();

    /**
     * Index of the focused prediction row; a negative value means focus is on a key, and
     * renderKeys and renderPredictions both test for that.
     */
    protected abstract int selectedPrediction();

    @Override
    protected void beforeBuildSlots() {
        // Calls KeyboardPredictor.warm() from this hook, which the superclass runs ahead of
        // buildSlots.
        KeyboardPredictor.warm();
    }

    @Override
    protected void buildSlots() {
        for (int row = 0; row < MAIN_ROWS; row++) {
            for (int col = 0; col < MAIN_COLS; col++) {
                double x = GRID_X + col * KEY_STEP_X;
                double y = GRID_Y + row * KEY_STEP_Y;
                // Only char slots carry a real row and column; keyLabel(row, col) uses them to
                // pick the label.
                slots.add(new KeyboardSlot(x, y, KEY_WIDTH, KEY_HEIGHT, Ps3KeyboardKey.CHAR, row, col));
            }
        }

        // Utility row: symbols at column 0, accents at 2, caps at 3, backspace over 4–5 and space
        // over 6–7. Columns 1 and 8 have no slot and are only drawn by renderStaticButtons, so
        // they can never be selected. Non-char slots use -1 for row and column.
        slots.add(new KeyboardSlot(GRID_X, UTIL_Y, KEY_WIDTH, UTIL_HEIGHT, Ps3KeyboardKey.SYMBOLS, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 2.0), UTIL_Y, KEY_WIDTH, UTIL_HEIGHT, Ps3KeyboardKey.ACCENTS, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 3.0), UTIL_Y, KEY_WIDTH, UTIL_HEIGHT, Ps3KeyboardKey.CAPS, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 4.0), UTIL_Y, DOUBLE_KEY_WIDTH, UTIL_HEIGHT, Ps3KeyboardKey.BACKSPACE, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 6.0), UTIL_Y, DOUBLE_KEY_WIDTH, UTIL_HEIGHT, Ps3KeyboardKey.SPACE, -1, -1));

        // Nav row: the four arrows fill columns 0–3, mode covers 6–7 and enter covers 8–9 (x 722
        // to 836). Columns 4 and 5 are decorative.
        slots.add(new KeyboardSlot(GRID_X, NAV_Y, NAV_SIZE, NAV_HEIGHT, Ps3KeyboardKey.NAV_UP, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + KEY_STEP_X, NAV_Y, NAV_SIZE, NAV_HEIGHT, Ps3KeyboardKey.NAV_DOWN, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 2.0), NAV_Y, NAV_SIZE, NAV_HEIGHT, Ps3KeyboardKey.NAV_LEFT, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 3.0), NAV_Y, NAV_SIZE, NAV_HEIGHT, Ps3KeyboardKey.NAV_RIGHT, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 6.0), NAV_Y, DOUBLE_KEY_WIDTH, NAV_HEIGHT, Ps3KeyboardKey.MODE, -1, -1));
        slots.add(new KeyboardSlot(GRID_X + (KEY_STEP_X * 8.0), NAV_Y, DOUBLE_KEY_WIDTH, NAV_HEIGHT, Ps3KeyboardKey.ENTER, -1, -1));
    }

    @Override
    protected void preloadStaticAssets() {
        preloadIcon(OSK_ICON);
        preloadIcon(NAV_ARROW);
        preloadIcon(LABEL_L1);
        preloadIcon(LABEL_L2);
        preloadIcon(LABEL_R1);
        preloadIcon(LABEL_R2);
        preloadIcon(LABEL_SELECT);
        preloadIcon(LABEL_SQUARE);
        preloadIcon(LABEL_CIRCLE);
        preloadIcon(LABEL_START);
        preloadIcon(LABEL_TRIANGLE);
    }

    /**
     * Delegates to renderDefaultBackground, so both entry points draw the same backdrop.
     */
    public void renderBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        renderDefaultBackground(graphics, mouseX, mouseY, delta);
    }

    public void renderDefaultBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Dims the whole screen with a translucent near-black (alpha 0xA4), then draws two faint
        // full-width lines at design y 82 and 569.
        graphics.fill(0, 0, width, height, 0xA40C0A0E);
        int topLineY = scaleScreenY(BACKDROP_TOP_LINE_Y);
        int bottomLineY = scaleScreenY(BACKDROP_BOTTOM_LINE_Y);
        // Line thickness is one design unit converted to screen height, so it grows with the
        // window.
        int thickness = scaleScreenHeight(1.0);
        graphics.fill(0, topLineY, width, topLineY + thickness, 0x78787076);
        graphics.fill(0, bottomLineY, width, bottomLineY + thickness, 0x78787076);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        renderBackground(graphics, mouseX, mouseY, delta);
        KeyboardFrame layout = layout();
        // Must run before transition() and every renderer, since renderKeys and renderPredictions
        // read selected and selectedPrediction() directly.
        normalizeSelection();
        KeyboardTransition transition = transition();
        // Each layer is skipped once its alpha falls to 0.01 or less, so a nearly invisible layer
        // costs no draw calls. The box and the UI can both be visible during a transition.
        if (transition.overlayAlpha() > 0.01F) {
            renderTransitionBox(graphics, layout, transition);
        }
        if (transition.uiAlpha() > 0.01F) {
            renderPanel(graphics, layout);
            renderHeader(graphics, layout, transition.uiAlpha());
            renderInputBox(graphics, layout, transition.uiAlpha());
            renderInput(graphics, layout, transition.uiAlpha());
            renderCandidatePanel(graphics, layout, transition.uiAlpha());
            renderKeys(graphics, layout, transition.uiAlpha());
            renderStaticButtons(graphics, layout, transition.uiAlpha());
            renderHints(graphics, layout, transition.uiAlpha());
        }
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void renderPanel(GuiGraphicsExtractor graphics, KeyboardFrame layout) {
        // The three panel rows are stacked at y 188, 203 and 463, each 758 wide; the inline ints
        // are source pixel sizes of the cap and fill textures.
        renderThreeSlice(graphics, PANEL_TOP_LEFT, 10, 15, PANEL_TOP_MID, 1, 15, PANEL_TOP_RIGHT, 20, 15, layout, MODAL_X, PANEL_Y, PANEL_WIDTH);
        renderFourSlice(graphics, PANEL_MID_LEFT, 10, 260, PANEL_MID_LEFT_FILL, 1, 260, PANEL_MID_RIGHT_FILL, 1, 260, PANEL_MID_RIGHT, 20, 260, layout, MODAL_X, PANEL_Y + PANEL_TOP_HEIGHT, PANEL_WIDTH);
        renderThreeSlice(graphics, PANEL_BOTTOM_LEFT, 10, 62, PANEL_BOTTOM_MID, 1, 62, PANEL_BOTTOM_RIGHT, 20, 62, layout, MODAL_X, PANEL_Y + PANEL_TOP_HEIGHT + PANEL_BODY_HEIGHT, PANEL_WIDTH);
    }

    private void renderHeader(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        // The title comes from the parent screen and target() and is trimmed to 700 design units
        // so a long prompt cannot run past the field.
        KeyboardPromptResolver.Prompt prompt = KeyboardPromptResolver.resolve(parent, target());
        String title = trimEnd(headerText(prompt), scaleWidth(layout, 700.0), titleTextSize(layout));
        drawIcon(graphics, OSK_ICON, scaleX(layout, 258.0), scaleY(layout, 111.0), scaleWidth(layout, 18.0), scaleHeight(layout, 20.0));
        drawText(graphics, title, scaleX(layout, 286.0), scaleY(layout, 111.0), 0xFFFEFEFE, titleTextSize(layout), alpha);
    }

    private void renderInputBox(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        // A 54-high lighter gradient is drawn first and the 44-high field gradient over it,
        // leaving a 10-unit band visible below the field.
        KeyboardRect back = scale(layout, FIELD_X, FIELD_Y, FIELD_WIDTH, 54.0);
        fillVerticalGradient(graphics, back, 0xFF66666A, 0xFF505055, alpha);
        KeyboardRect field = scale(layout, FIELD_X, FIELD_Y, FIELD_WIDTH, FIELD_HEIGHT);
        fillVerticalGradient(graphics, field, 0xFF5A5A5D, 0xFF313135, alpha);
    }

    private void renderInput(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        int size = inputTextSize(layout);
        KeyboardRect field = scale(layout, FIELD_X, FIELD_Y, FIELD_WIDTH, FIELD_HEIGHT);
        // The visible text window is the field width less 31 design units (13 left padding plus
        // room for the caret on the right); inputView returns the slice of text to show and the
        // cursor inside it.
        KeyboardInput.InputView view = inputView(field.width - scaleWidth(layout, 31.0), size);
        int textX = field.x + scaleWidth(layout, 13.0);
        int textY = centeredTextY(field, size);
        drawText(graphics, view.text(), textX, textY, 0xFFF8F8F8, size, alpha);
        renderCaret(graphics, layout, field, textX, view, size, alpha);
    }

    private void renderCaret(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect field, int textX, KeyboardInput.InputView view, int size, float alpha) {
        // The cursor is clamped to [0, text length] before use as a substring end, so an
        // out-of-range cursor cannot throw.
        int cursor = Math.max(0, Math.min(view.cursor(), view.text().length()));
        // The caret x is the text start plus the rendered width of everything left of the cursor.
        int caretX = textX + textAdvance(view.text().substring(0, cursor), size);
        int padding = Math.max(4, scaleHeight(layout, 7.0));
        int caretTop = field.y + padding;
        int caretBottom = field.y + field.height - padding;
        // Blinks on a 500 ms half-period from the wall clock: at 1200 ms, 1200/500 = 2 is even and
        // the caret shows; at 1700 ms, 3 is odd and it hides.
        if ((System.currentTimeMillis() / 500L) % 2 == 0L) {
            // At least 2 pixels wide and inset at least 4 pixels top and bottom, so the caret
            // stays visible at small scales.
            int width = Math.max(2, scaleWidth(layout, 2.0));
            graphics.fill(caretX, caretTop, caretX + width, caretBottom, withAlpha(0xFF8CD900, alpha));
        }
    }

    private void renderCandidatePanel(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        PredictionSet predictions = currentPredictions();
        // The window and the footer share x and width, and the footer occupies the utility row's
        // height just below the window.
        KeyboardRect window = scale(layout, PREDICTION_X, PREDICTION_Y, PREDICTION_WIDTH, PREDICTION_HEIGHT);
        renderNineSlice(graphics, layout, window);
        renderPredictions(graphics, layout, window, predictions, alpha);
        KeyboardRect footer = scale(layout, FOOTER_X, UTIL_Y, FOOTER_WIDTH, UTIL_HEIGHT);
        fillGlossBar(graphics, footer, alpha);
        int size = smallTextSize(layout);
        // The footer text is bottom-aligned: its top sits one text height plus 5 units above the
        // footer's bottom edge.
        int textY = footer.y + footer.height - textHeight("Prediction", size) - scaleHeight(layout, 5.0);
        // The footer is laid out right to left. The count is right-aligned 8 units inside
        // CONTROL_RIGHT, the case letter ("A" when caps is on, else "a") sits 20 units before it,
        // and "Prediction" gets whatever is left from 8 units inside the footer to 8 units before
        // the letter.
        int right = scaleX(layout, CONTROL_RIGHT);
        String count = Integer.toString(predictions.suggestions().size());
        int countX = right - textWidth(count, size) - scaleWidth(layout, 8.0);
        String mode = caps ? "A" : "a";
        int modeX = countX - textWidth(mode, size) - scaleWidth(layout, 20.0);
        int labelX = footer.x + scaleWidth(layout, 8.0);
        // The available width is clamped to 0, so on a cramped footer the label is trimmed away
        // instead of receiving a negative width.
        int labelWidth = Math.max(0, modeX - labelX - scaleWidth(layout, 8.0));
        String label = trimEnd("Prediction", labelWidth, size);
        drawText(graphics, label, labelX, textY, 0xFFFEFEFE, size, alpha);
        drawText(graphics, mode, modeX, textY, 0xFFFEFEFE, size, alpha);
        drawText(graphics, count, countX, textY, 0xFFFEFEFE, size, alpha);
    }

    private void renderPredictions(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect window, PredictionSet predictions, float alpha) {
        // Nothing is drawn inside an empty window; the frame and footer above are still drawn.
        if (predictions.isEmpty()) {
            return;
        }
        int size = predictionTextSize(layout);
        // The word being completed is the text between the prediction start and the cursor; its
        // casing is copied onto each suggestion.
        String current = predictions.text().substring(predictions.start(), predictions.cursor());
        // Only the rows that fit inside the window are drawn; suggestions beyond that count are
        // not shown, but the footer count still includes them.
        int count = visiblePredictionCount(layout, window, predictions.suggestions().size(), size);
        for (int i = 0; i < count; i++) {
            KeyboardRect row = predictionRow(layout, window, i, size);
            // The focus gradient is drawn before the text so the text stays on top.
            if (i == selectedPrediction()) {
                renderPredictionFocus(graphics, layout, row, alpha);
            }
            String value = matchSuggestionCase(current, predictions.suggestions().get(i));
            String text = trimEnd(value, row.width, size);
            int y = row.y + Math.max(0, (row.height - textHeight(text, size)) / 2);
            // The focused row, or row 0 when nothing is focused, is drawn in pure white
            // (0xFFFFFFFF); the other rows use 0xFFFEFEFE.
            int color = i == selectedPrediction() || (selectedPrediction() < 0 && i == 0) ? 0xFFFFFFFF : 0xFFFEFEFE;
            drawText(graphics, text, row.x, y, color, size, alpha);
        }
    }

    private void renderKeys(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        for (int i = 0; i < slots.size(); i++) {
            KeyboardSlot<Ps3KeyboardKey> slot = slots.get(i);
            KeyboardRect rect = scale(layout, slot);
            // A key shows focus only when no prediction is focused, so at most one focus frame
            // appears in the key grid or prediction list at a time.
            boolean selected = selectedPrediction() < 0 && i == this.selected;
            switch (slot.kind) {
                case CHAR -> renderCharKey(graphics, layout, rect, selected, keyLabel(slot.row, slot.col), alpha);
                // The symbols, accents and caps keys also show the focus frame while their mode is
                // on (see isActive). The other keys only show it when selected.
                case SYMBOLS -> renderColorButton(graphics, layout, rect, KEY_YELLOW, 72, 54, "@#:", selected || isActive(slot.kind), DARK_TEXT, alpha);
                case ACCENTS -> renderColorButton(graphics, layout, rect, KEY_YELLOW, 72, 54, "a/a", selected || isActive(slot.kind), DARK_TEXT, alpha);
                case CAPS -> renderColorButton(graphics, layout, rect, KEY_YELLOW, 72, 54, "a/A", selected || isActive(slot.kind), DARK_TEXT, alpha);
                case BACKSPACE -> renderColorButton(graphics, layout, rect, KEY_WIDE_BLUE, 144, 54, "Backspace", selected, DARK_TEXT, alpha);
                case SPACE -> renderColorButton(graphics, layout, rect, KEY_WIDE_BLUE, 144, 54, "Space", selected, DARK_TEXT, alpha);
                // Rotation is in degrees about the arrow's centre: 0 for up, 90 for right, 180 for
                // down and 270 for left.
                case NAV_UP -> renderArrowButton(graphics, layout, rect, 0.0f, selected, alpha);
                case NAV_DOWN -> renderArrowButton(graphics, layout, rect, 180.0f, selected, alpha);
                case NAV_LEFT -> renderArrowButton(graphics, layout, rect, 270.0f, selected, alpha);
                case NAV_RIGHT -> renderArrowButton(graphics, layout, rect, 90.0f, selected, alpha);
                case MODE -> renderColorButton(graphics, layout, rect, KEY_WIDE_GREEN, 144, 54, "Input Mode", selected, DARK_TEXT, alpha);
                case ENTER -> renderColorButton(graphics, layout, rect, KEY_WIDE_GREEN, 144, 54, "Enter", selected, DARK_TEXT, alpha);
                // Any key kind without a case here draws nothing.
                default -> {
                }
            }
        }
        // Drawn after all keys so the button labels sit on top of the key faces.
        renderControllerLabels(graphics, layout);
    }

    private void renderStaticButtons(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        // Decorative key faces at positions without a slot: utility column 1 (yellow), utility
        // column 8 (wide blue), nav columns 4 and 5, and two more at x 844 and 944. None is in
        // slots, so none can be selected or clicked through renderKeys.
        KeyboardRect utilBlank = scale(layout, GRID_X + KEY_STEP_X, UTIL_Y, KEY_WIDTH, UTIL_HEIGHT);
        blit(graphics, KEY_YELLOW, utilBlank.x, utilBlank.y, utilBlank.width, utilBlank.height, 72, 54);

        KeyboardRect utilRight = scale(layout, GRID_X + (KEY_STEP_X * 8.0), UTIL_Y, DOUBLE_KEY_WIDTH, UTIL_HEIGHT);
        blit(graphics, KEY_WIDE_BLUE, utilRight.x, utilRight.y, utilRight.width, utilRight.height, 144, 54);

        KeyboardRect grid = scale(layout, GRID_X + (KEY_STEP_X * 4.0), NAV_Y, KEY_WIDTH, NAV_HEIGHT);
        blit(graphics, KEY_MINT, grid.x, grid.y, grid.width, grid.height, 72, 54);
        int cellColor = withAlpha(0xFF173941, alpha);
        // Dot size is at least 1 pixel, and the step is at least dotSize + 3 so neighbouring dots
        // never touch. The 3 by 3 grid is centred on the mint key with offsets -1, 0 and +1 steps.
        int dotSize = Math.max(1, Math.min(scaleWidth(layout, GRID_DOT_SIZE), scaleHeight(layout, GRID_DOT_SIZE)));
        int dotStep = Math.max(dotSize + 3, scaleWidth(layout, GRID_DOT_STEP));
        double centerX = grid.x + (grid.width / 2.0);
        double centerY = grid.y + (grid.height / 2.0);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Each dot's top-left is its centre less half the size, rounded. For example, with
                // a step of 8 and a size of 3, the left column's x is round(centerX - 8 - 1.5).
                int x = (int) Math.round(centerX + ((col - 1) * dotStep) - dotSize / 2.0);
                int y = (int) Math.round(centerY + ((row - 1) * dotStep) - dotSize / 2.0);
                graphics.fill(x, y, x + dotSize, y + dotSize, cellColor);
            }
        }

        KeyboardRect blank = scale(layout, GRID_X + (KEY_STEP_X * 5.0), NAV_Y, KEY_WIDTH, NAV_HEIGHT);
        blit(graphics, KEY_WIDE_GREEN, blank.x, blank.y, blank.width, blank.height, 144, 54);

        // Nav-row faces to the right of enter: a small blue key at x 844 and a gray key at x 944
        // that ends at 1000.
        KeyboardRect ret = scale(layout, 844.0, NAV_Y, KEY_WIDTH, NAV_HEIGHT);
        blit(graphics, KEY_SMALL_BLUE, ret.x, ret.y, ret.width, ret.height, 72, 54);

        KeyboardRect home = scale(layout, 944.0, NAV_Y, KEY_WIDTH, NAV_HEIGHT);
        blit(graphics, KEY_WIDE_GRAY, home.x, home.y, home.width, home.height, 144, 54);
    }

    private void renderHints(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        // The "× Edit" text is centred on x 538. The "Back" group, made of a circle icon, a 5-unit
        // gap and the text, is centred as a whole on x 742.
        int size = hintTextSize(layout);
        String edit = "\u00d7 Edit";
        String back = "Back";
        int y = scaleY(layout, HINTS_Y);
        int editX = scaleX(layout, HINT_EDIT_CENTER_X) - textWidth(edit, size) / 2;
        // The circle is at least 8 pixels and is vertically centred on the text height; the offset
        // is clamped to 0 so a circle taller than the text aligns at the text top.
        int circle = Math.max(8, scaleHeight(layout, 12.0));
        int gap = scaleWidth(layout, 5.0);
        int backWidth = circle + gap + textWidth(back, size);
        int backX = scaleX(layout, HINT_BACK_CENTER_X) - backWidth / 2;
        int circleY = y + Math.max(0, (textHeight(back, size) - circle) / 2);
        drawText(graphics, edit, editX, y, 0xFFABB2B6, size, alpha);
        drawIcon(graphics, LABEL_CIRCLE, backX, circleY, circle, circle);
        drawText(graphics, back, backX + circle + gap, y, 0xFFABB2B6, size, alpha);
    }

    /**
     * Returns the index of the visible prediction row under the mouse, or -1 when the list is
     * empty or the point misses every row. It rebuilds the same window, text size and row
     * rectangles used for drawing, so hits match what is on screen.
     */
    protected int predictionAt(double mouseX, double mouseY) {
        PredictionSet predictions = currentPredictions();
        if (predictions.isEmpty()) {
            return -1;
        }

        KeyboardFrame layout = layout();
        KeyboardRect window = scale(layout, PREDICTION_X, PREDICTION_Y, PREDICTION_WIDTH, PREDICTION_HEIGHT);
        int size = predictionTextSize(layout);
        int count = visiblePredictionCount(layout, window, predictions.suggestions().size(), size);
        for (int i = 0; i < count; i++) {
            if (contains(predictionRow(layout, window, i, size), mouseX, mouseY)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row i starts 12 units in and 16 units down from the window, and each row is one row height
     * plus a 6-unit gap below the one before. The width leaves 12 units on the left and 14 on the
     * right.
     */
    protected KeyboardRect predictionRow(KeyboardFrame layout, KeyboardRect window, int index, int size) {
        int x = window.x + scaleWidth(layout, 12.0);
        int top = window.y + scaleHeight(layout, 16.0);
        // The row height is the larger of 18 units and the height of "Ay" plus 6, so text with
        // ascenders and descenders always fits.
        int height = Math.max(scaleHeight(layout, 18.0), textHeight("Ay", size) + scaleHeight(layout, 6.0));
        int gap = scaleHeight(layout, 6.0);
        int y = top + index * (height + gap);
        int width = window.width - scaleWidth(layout, 26.0);
        return new KeyboardRect(x, y, width, height);
    }

    /**
     * Counts rows from the top until one would end below the window bottom less 8 units, and stops
     * at the first one that does. For example, in a 212-unit window with 18-unit rows and 6-unit
     * gaps, row i ends at 34 + 24i; the limit is 204, so row 7 (202) fits, row 8 (226) does not,
     * and eight rows show.
     */
    protected int visiblePredictionCount(KeyboardFrame layout, KeyboardRect window, int count, int size) {
        int visible = 0;
        int bottom = window.y + window.height - scaleHeight(layout, 8.0);
        while (visible < count) {
            KeyboardRect row = predictionRow(layout, window, visible, size);
            if (row.y + row.height > bottom) {
                break;
            }
            visible++;
        }
        return visible;
    }

    protected int predictionTextSize(KeyboardFrame layout) {
        // The prediction text is never smaller than 7, whatever the scale.
        return Math.max(7, scaleHeight(layout, 8.0));
    }

    /**
     * The highlight reaches 6 units left, 4 right and 2 above and below the row, then gets a light
     * top edge and a dark bottom edge, each at least 1 pixel.
     */
    private void renderPredictionFocus(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect, float alpha) {
        int left = rect.x - scaleWidth(layout, 6.0);
        int top = rect.y - scaleHeight(layout, 2.0);
        int right = rect.x + rect.width + scaleWidth(layout, 4.0);
        int bottom = rect.y + rect.height + scaleHeight(layout, 2.0);
        KeyboardRect focus = new KeyboardRect(left, top, right - left, bottom - top);
        fillVerticalGradient(graphics, focus, 0x66E7F8FF, 0x338AB8D0, alpha);
        int edge = Math.max(1, scaleHeight(layout, 1.0));
        graphics.fill(focus.x, focus.y, focus.x + focus.width, focus.y + edge, withAlpha(0xA0FFFFFF, alpha));
        graphics.fill(focus.x, focus.y + focus.height - edge, focus.x + focus.width, focus.y + focus.height, withAlpha(0x604A6676, alpha));
    }

    /**
     * Half-open test: left and top edges hit, right and bottom edges miss. With x = 10 and width
     * 5, 10 through 14 hit and 15 misses, so adjacent rows never both claim a point.
     */
    protected boolean contains(KeyboardRect rect, double x, double y) {
        return x >= rect.x && x < rect.x + rect.width && y >= rect.y && y < rect.y + rect.height;
    }

    /**
     * Copies the casing of the typed prefix onto a suggestion. An empty prefix leaves the
     * suggestion unchanged.
     */
    protected String matchSuggestionCase(String current, String suggestion) {
        if (current.isEmpty()) {
            return suggestion;
        }
        // An all-caps prefix uppercases the whole suggestion ("HE" + "hello" gives "HELLO"). A
        // single capital letter such as "H" already takes this branch. A prefix with no cased
        // letters, such as "12", equals its own uppercase and also lands here.
        if (current.equals(current.toUpperCase(Locale.ROOT))) {
            return suggestion.toUpperCase(Locale.ROOT);
        }
        // A capital first letter with a lowercase rest capitalizes only the suggestion's first
        // character ("He" + "hello" gives "Hello"). Anything else, such as "hE", leaves the
        // suggestion as is.
        if (Character.isUpperCase(current.charAt(0)) && current.substring(1).equals(current.substring(1).toLowerCase(Locale.ROOT))) {
            return suggestion.substring(0, 1).toUpperCase(Locale.ROOT) + suggestion.substring(1);
        }
        return suggestion;
    }

    /**
     * Only the three toggle keys can be active: symbols and accents follow the current page, and
     * caps follows the caps flag.
     */
    private boolean isActive(Ps3KeyboardKey kind) {
        return switch (kind) {
            case SYMBOLS -> page == KeyboardPage.SYMBOLS;
            case ACCENTS -> page == KeyboardPage.ACCENTS;
            case CAPS -> caps;
            default -> false;
        };
    }

    /**
     * Order: key face, then the focus frame, then the label, so the label is not covered by the
     * frame.
     */
    private void renderCharKey(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect, boolean selected, String label, float alpha) {
        blit(graphics, KEY_WHITE, rect.x, rect.y, rect.width, rect.height, 144, 54);
        if (selected) {
            renderFocus(graphics, layout, rect);
        }
        int size = keyTextSize(layout);
        // The label is anchored bottom-right: 10 units from the right edge and 5 from the bottom.
        int x = rect.x + rect.width - textWidth(label, size) - scaleWidth(layout, 10.0);
        int y = rect.y + rect.height - textHeight(label, size) - scaleHeight(layout, 5.0);
        drawText(graphics, label, x, y, DARK_TEXT, size, alpha);
    }

    /**
     * Used for every coloured key. The source width and height give the texture's pixel size for
     * the stretched blit.
     */
    private void renderColorButton(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect, Identifier texture, int srcWidth, int srcHeight, String text, boolean focused, int color, float alpha) {
        blit(graphics, texture, rect.x, rect.y, rect.width, rect.height, srcWidth, srcHeight);
        if (focused) {
            renderFocus(graphics, layout, rect);
        }
        int maxWidth = Math.max(1, rect.width - scaleWidth(layout, 10.0));
        int minSize = Math.max(5, scaleHeight(layout, 6.0));
        // The text size starts from buttonTextSize and may shrink toward minSize (at least 5) to
        // fit within the key width less 10 units; maxWidth is at least 1.
        int size = fitTextSize(text, maxWidth, buttonTextSize(layout, rect.width), minSize);
        // Text still too wide at the minimum size is trimmed as a final fallback.
        String label = trimEnd(text, maxWidth, size);
        // Like char keys, the label is bottom-right aligned, here 9 units from the right and 4
        // from the bottom.
        int x = rect.x + rect.width - textWidth(label, size) - scaleWidth(layout, 9.0);
        int y = rect.y + rect.height - textHeight(label, size) - scaleHeight(layout, 4.0);
        drawText(graphics, label, x, y, color, size, alpha);
    }

    private void renderArrowButton(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect, float rotation, boolean selected, float alpha) {
        blit(graphics, KEY_WIDE_GRAY, rect.x, rect.y, rect.width, rect.height, 144, 54);
        if (selected) {
            renderFocus(graphics, layout, rect);
        }
        int width = Math.max(1, scaleWidth(layout, 18.0));
        int height = Math.max(1, scaleHeight(layout, 14.0));
        // The 18 by 14 arrow is centred on the key, one unit lower than the exact middle.
        drawIconRotated(graphics, NAV_ARROW, rect.x + rect.width / 2, rect.y + rect.height / 2 + scaleHeight(layout, 1.0), width, height, rotation);
    }

    /**
     * Each label is centred at a fixed design point on the left part of a key whose text is
     * right-aligned. L2, R2, square and triangle land on accents, caps, backspace and space; L1
     * and R1 on the left and right arrows; select and start on mode and enter.
     */
    private void renderControllerLabels(GuiGraphicsExtractor graphics, KeyboardFrame layout) {
        drawLabel(graphics, LABEL_L2, layout, 396.0, 378.0, 54.0, 20.0);
        drawLabel(graphics, LABEL_R2, layout, 454.0, 378.0, 54.0, 20.0);
        drawLabel(graphics, LABEL_SQUARE, layout, 510.0, 378.0, 40.0, 18.0);
        drawLabel(graphics, LABEL_TRIANGLE, layout, 624.0, 378.0, 40.0, 18.0);
        drawLabel(graphics, LABEL_L1, layout, 395.0, 421.0, 54.0, 20.0);
        drawLabel(graphics, LABEL_R1, layout, 453.0, 421.0, 54.0, 20.0);
        drawLabel(graphics, LABEL_SELECT, layout, 635.0, 411.0, 58.0, 22.0);
        drawLabel(graphics, LABEL_START, layout, 747.0, 411.0, 58.0, 22.0);
    }

    /**
     * Draws a faint gradient and then a frame texture slightly larger than the key. It extends 3
     * units left, 7 or 8 right and 2 above and below, so the frame overlaps its neighbours.
     */
    private void renderFocus(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect) {
        // Wide means at least 112 units. The 114-unit double keys get the long frame (166×66
        // source) and the 56-unit keys the short one (84×66).
        boolean wide = rect.width >= scaleWidth(layout, 112.0);
        Identifier texture = wide ? KEY_FOCUS_LONG : KEY_FOCUS_SHORT;
        int srcWidth = wide ? 166 : 84;
        int srcHeight = 66;
        int leftOutset = Math.max(0, scaleWidth(layout, 3.0));
        int rightOutset = Math.max(0, scaleWidth(layout, wide ? 8.0 : 7.0));
        int outsetY = Math.max(0, scaleHeight(layout, 2.0));
        int x = rect.x - leftOutset;
        int y = rect.y - outsetY;
        int width = rect.width + leftOutset + rightOutset;
        int height = rect.height + outsetY * 2;
        // The underlay is filled at full alpha, not the transition alpha passed to the other
        // helpers.
        fillVerticalGradient(graphics, new KeyboardRect(x, y, width, height), 0x14F6FBFF, 0x0A9BBBCD, 1.0f);
        blit(graphics, texture, x, y, width, height, srcWidth, srcHeight);
    }

    /**
     * Converts a centre point and size to pixels and draws the icon with its centre on that point;
     * the top-left is the centre minus half the size.
     */
    private void drawLabel(GuiGraphicsExtractor graphics, Identifier texture, KeyboardFrame layout, double centerX, double centerY, double width, double height) {
        int drawWidth = scaleWidth(layout, width);
        int drawHeight = scaleHeight(layout, height);
        int x = scaleX(layout, centerX) - drawWidth / 2;
        int y = scaleY(layout, centerY) - drawHeight / 2;
        drawIcon(graphics, texture, x, y, drawWidth, drawHeight);
    }

    /**
     * The caps keep their scaled design widths and the middle stretches over what remains. The
     * middle is skipped when the caps already cover the width, and the same int serves as the
     * design width of a cap and its texture's source width.
     */
    private void renderThreeSlice(GuiGraphicsExtractor graphics, Identifier leftTexture, int leftWidth, int height, Identifier midTexture, int midWidth, int midHeight, Identifier rightTexture, int rightWidth, int rightHeight, KeyboardFrame layout, double x, double y, double width) {
        KeyboardRect rect = scale(layout, x, y, width, height);
        int left = scaleWidth(layout, leftWidth);
        int right = scaleWidth(layout, rightWidth);
        int middle = Math.max(0, rect.width - left - right);
        blit(graphics, leftTexture, rect.x, rect.y, left, rect.height, leftWidth, height);
        if (middle > 0) {
            blit(graphics, midTexture, rect.x + left, rect.y, middle, rect.height, midWidth, midHeight);
        }
        // The right cap is placed from the right edge, so rounding in the scaled sizes cannot
        // leave a gap at the panel's outer edge.
        blit(graphics, rightTexture, rect.x + rect.width - right, rect.y, right, rect.height, rightWidth, rightHeight);
    }

    /**
     * Like renderThreeSlice, but the middle is split between two fill textures so the body can
     * show different left and right shading.
     */
    private void renderFourSlice(GuiGraphicsExtractor graphics, Identifier leftTexture, int leftWidth, int height, Identifier leftFillTexture, int leftFillWidth, int leftFillHeight, Identifier rightFillTexture, int rightFillWidth, int rightFillHeight, Identifier rightTexture, int rightWidth, int rightHeight, KeyboardFrame layout, double x, double y, double width) {
        KeyboardRect rect = scale(layout, x, y, width, height);
        int left = scaleWidth(layout, leftWidth);
        int right = scaleWidth(layout, rightWidth);
        int middle = Math.max(0, rect.width - left - right);
        // An odd middle width gives the extra pixel to the right fill: 101 pixels split into 50
        // and 51.
        int leftFill = middle / 2;
        int rightFill = middle - leftFill;
        blit(graphics, leftTexture, rect.x, rect.y, left, rect.height, leftWidth, height);
        if (leftFill > 0) {
            blit(graphics, leftFillTexture, rect.x + left, rect.y, leftFill, rect.height, leftFillWidth, leftFillHeight);
        }
        if (rightFill > 0) {
            blit(graphics, rightFillTexture, rect.x + left + leftFill, rect.y, rightFill, rect.height, rightFillWidth, rightFillHeight);
        }
        blit(graphics, rightTexture, rect.x + rect.width - right, rect.y, right, rect.height, rightWidth, rightHeight);
    }

    /**
     * Fixed corner sizes of 10 left, 19 right, 9 top and 18 bottom design units, matching the
     * source textures. The 1-pixel edge and centre textures are stretched over the rest, and the
     * middle sizes are clamped to 0 for windows smaller than the corners.
     */
    private void renderNineSlice(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect) {
        int left = scaleWidth(layout, 10.0);
        int top = scaleHeight(layout, 9.0);
        int right = scaleWidth(layout, 19.0);
        int bottom = scaleHeight(layout, 18.0);
        int middleWidth = Math.max(0, rect.width - left - right);
        int middleHeight = Math.max(0, rect.height - top - bottom);

        blit(graphics, PREDICTION_TOP_LEFT, rect.x, rect.y, left, top, 10, 9);
        blit(graphics, PREDICTION_TOP_FILL, rect.x + left, rect.y, middleWidth, top, 1, 9);
        blit(graphics, PREDICTION_TOP_RIGHT, rect.x + rect.width - right, rect.y, right, top, 19, 9);

        blit(graphics, PREDICTION_BODY_LEFT, rect.x, rect.y + top, left, middleHeight, 10, 1);
        blit(graphics, PREDICTION_BODY_FILL, rect.x + left, rect.y + top, middleWidth, middleHeight, 1, 1);
        blit(graphics, PREDICTION_BODY_RIGHT, rect.x + rect.width - right, rect.y + top, right, middleHeight, 19, 1);

        blit(graphics, PREDICTION_BOTTOM_LEFT, rect.x, rect.y + rect.height - bottom, left, bottom, 10, 18);
        blit(graphics, PREDICTION_BOTTOM_FILL, rect.x + left, rect.y + rect.height - bottom, middleWidth, bottom, 1, 18);
        blit(graphics, PREDICTION_BOTTOM_RIGHT, rect.x + rect.width - right, rect.y + rect.height - bottom, right, bottom, 19, 18);
    }

    private void drawIconRotated(GuiGraphicsExtractor graphics, Identifier texture, int centerX, int centerY, int width, int height, float rotation) {
        // Translates to the centre, rotates and draws the icon centred on the new origin, so it
        // spins in place. The push/pop pair keeps the transform from affecting later draws.
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        graphics.pose().rotate((float) Math.toRadians(rotation));
        drawIcon(graphics, texture, -width / 2, -height / 2, width, height);
        graphics.pose().popMatrix();
    }

    /**
     * Stretches the footer texture over the bar, then adds a 1-pixel light line on top and a
     * 1-pixel dark line at the bottom.
     */
    private void fillGlossBar(GuiGraphicsExtractor graphics, KeyboardRect rect, float alpha) {
        blit(graphics, PREDICTION_FOOTER, rect.x, rect.y, rect.width, rect.height, PREDICTION_FOOTER_WIDTH, PREDICTION_FOOTER_HEIGHT);
        graphics.fill(rect.x, rect.y, rect.x + rect.width, rect.y + 1, withAlpha(0xC64A4A4E, alpha));
        graphics.fill(rect.x, rect.y + rect.height - 1, rect.x + rect.width, rect.y + rect.height, withAlpha(0xA5202023, alpha));
    }

    /**
     * Each size helper scales a design size to the window but never returns less than a readable
     * pixel floor (8 for titles, 11 for input, 6 for keys).
     */
    private int titleTextSize(KeyboardFrame layout) {
        return Math.max(8, scaleHeight(layout, 10.0));
    }

    private int inputTextSize(KeyboardFrame layout) {
        return Math.max(11, scaleHeight(layout, 12.0));
    }

    private int keyTextSize(KeyboardFrame layout) {
        return Math.max(6, scaleHeight(layout, 8.0));
    }

    private int buttonTextSize(KeyboardFrame layout, int width) {
        // Keys narrower than 90 units start from size 6, wider ones from 7, both with a floor of
        // 6.
        return width < scaleWidth(layout, 90.0) ? Math.max(6, scaleHeight(layout, 6.0)) : Math.max(6, scaleHeight(layout, 7.0));
    }

    private int smallTextSize(KeyboardFrame layout) {
        return Math.max(6, scaleHeight(layout, 7.0));
    }

    private int hintTextSize(KeyboardFrame layout) {
        return Math.max(8, scaleHeight(layout, 9.0));
    }

    private void renderTransitionBox(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardTransition transition) {
        // The box covers the whole keyboard, from the header label at y 110 to the panel bottom at
        // 525 (415 high, 758 wide), scaled about its centre by boxScale and faded with
        // overlayAlpha.
        KeyboardRect box = scale(layout, MODAL_X, LABEL_Y, PANEL_WIDTH, PANEL_Y + PANEL_HEIGHT - LABEL_Y);
        KeyboardRect scaled = scaleCentered(box, transition.boxScale());
        fillRect(graphics, scaled, withAlpha(0xFF111114, transition.overlayAlpha()));
        drawOutline(graphics, scaled, withAlpha(0x90FFFFFF, transition.overlayAlpha()), Math.max(1, scaleHeight(layout, 1.0)));
    }

    private String headerText(KeyboardPromptResolver.Prompt prompt) {
        // A blank or whitespace-only prompt title falls back to "Text Entry".
        String title = prompt.title().trim();
        return title.isEmpty() ? "Text Entry" : title;
    }

}
