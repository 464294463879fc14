/*
 * Draws a full-screen text-entry keyboard on top of the shared SkinnedKeyboardScreen base and
 * drives it from mouse, keyboard and gamepad input. Slots are built once into the inherited slots
 * list in a fixed order: a grid of character keys, then eight command buttons, and the SLOT_
 * constants depend on that order to address the command buttons by index. Each frame takes the
 * scaled frame and the open/close transition from the base class. It draws a growing box while the
 * overlay is visible, and the panel, prompt, input line and keys while the UI is visible. The move
 * methods map the selected slot to a neighbour for each direction, and activate turns a slot into
 * typing, cursor, page, caps, backspace or close actions; a successful cursor move briefly flashes
 * its button.
 */
package veldeza.l4jaddons.client.features.xbox360keyboard;

import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardFrame;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardInput;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardLayout;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPage;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPromptResolver;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardRect;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardSlot;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardSoundSet;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardTransition;
import veldeza.l4jaddons.client.features.sharedkeyboard.SkinnedKeyboardScreen;
import veldeza.l4jaddons.client.features.sharedkeyboard.SmoothTextRenderer;
import veldeza.l4jaddons.sound.L4JAddonsSounds;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import wily.factoryapi.FactoryAPI;

/**
 * Kind is the base class's type parameter, so every slot carries one Kind, and rendering,
 * navigation and activation all dispatch on it.
 */
public final class Xbox360KeyboardScreen extends SkinnedKeyboardScreen<Xbox360KeyboardScreen.Kind> {
    private static final int DARK_TEXT = 0xFF000000;
    /**
     * Open and close animation lengths go to the base class along with the design size, and the
     * transition they drive is read back each frame through transition().
     */
    private static final long OPEN_DURATION = 260L;
    private static final long CLOSE_DURATION = 190L;
    /**
     * Milliseconds a cursor button stays highlighted after a successful cursor move, measured
     * against System.currentTimeMillis in isFlashing.
     */
    private static final long BUTTON_FLASH_DURATION = 140L;
    private static final Identifier ICON_X = id("textures/gui/keyboard/xbox360/x_button.png");
    private static final Identifier ICON_Y = id("textures/gui/keyboard/xbox360/y_button.png");
    private static final Identifier ICON_B = id("textures/gui/keyboard/xbox360/b_button.png");
    private static final Identifier ICON_LB = id("textures/gui/keyboard/xbox360/lb_text.png");
    private static final Identifier ICON_RB = id("textures/gui/keyboard/xbox360/rb.png");
    private static final Identifier ICON_LT = id("textures/gui/keyboard/xbox360/lt_text.png");
    private static final Identifier ICON_RT = id("textures/gui/keyboard/xbox360/rt.png");
    private static final Identifier ICON_CAPS = id("textures/gui/keyboard/xbox360/caps.png");
    /**
     * Short localized time style, so the clock at the top right follows the current locale's
     * formatting.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);
    /**
     * Every position and size constant here is in a 1280 by 720 design space and becomes pixels
     * only through the scale helpers; the panel spans x 200 to 1080 and y 104.5 to 584.5.
     */
    private static final double BASE_WIDTH = 1280.0;
    private static final double BASE_HEIGHT = 720.0;
    private static final double PANEL_X = 200.0;
    private static final double PANEL_Y = 104.5;
    private static final double PANEL_WIDTH = 880.0;
    private static final double PANEL_HEIGHT = 480.0;
    /**
     * The left column of tall command buttons is 140 units wide, so it ends at x 372, just before
     * the character grid starts at 381.
     */
    private static final double GROUP_X = 232.0;
    private static final double GROUP_Y = 309.5;
    /**
     * Character keys sit on a 52 by 41 pitch with 49 by 38 caps, leaving 3-unit gaps; key at row
     * 1, column 2 starts at x 381 + 2 × 52 = 485 and y 309.5 + 41 = 350.5.
     */
    private static final double MAIN_START_X = 381.0;
    private static final double MAIN_START_Y = 309.5;
    private static final double MAIN_STEP_X = 52.0;
    private static final double MAIN_STEP_Y = 41.0;
    private static final double MAIN_WIDTH = 49.0;
    private static final double MAIN_HEIGHT = 38.0;
    /**
     * The input line is 781 wide and 39 high wherever it is scaled (panel, text and caret), and
     * its text sits 2 units below vertical centre.
     */
    private static final double INPUT_X = 232.0;
    private static final double INPUT_Y = 222.5;
    private static final double INPUT_WIDTH = 781.0;
    private static final double INPUT_TEXT_Y_OFFSET = 2.0;
    private static final double TALL_ICON_SIZE = 36.0;
    private static final double FOOTER_ICON_SIZE = 32.0;
    private static final int ICON_SOURCE_SIZE = 40;
    /**
     * Row and column counts taken from this layout fix both the grid size and every command slot
     * index below.
     */
    private static final KeyboardLayout KEY_LAYOUT = KeyboardLayout.XBOX_360;
    /**
     * Focus, select, back and toggle sounds, handed to the base class, which plays them through
     * playFocus, playAction and related calls.
     */
    private static final KeyboardSoundSet SOUNDS = new KeyboardSoundSet(L4JAddonsSounds.XBOX360_KEYBOARD_FOCUS,
        L4JAddonsSounds.XBOX360_KEYBOARD_SELECT,
        L4JAddonsSounds.XBOX360_KEYBOARD_BACK,
        L4JAddonsSounds.XBOX360_KEYBOARD_TOGGLE);
    private static final int MAIN_ROWS = KEY_LAYOUT.rows();
    private static final int MAIN_COLS = KEY_LAYOUT.columns();
    /**
     * Grid keys take indices 0 to rows × columns − 1, so command slots start right after; with a 4
     * by 10 grid CURSOR_LEFT would be 40 and SPACE 47. This order must match the add order in
     * buildSlots.
     */
    private static final int SLOT_CURSOR_LEFT = MAIN_ROWS * MAIN_COLS;
    private static final int SLOT_SYMBOLS = SLOT_CURSOR_LEFT + 1;
    private static final int SLOT_CAPS = SLOT_SYMBOLS + 1;
    private static final int SLOT_CURSOR_RIGHT = SLOT_CAPS + 1;
    private static final int SLOT_ACCENTS = SLOT_CURSOR_RIGHT + 1;
    private static final int SLOT_DONE = SLOT_ACCENTS + 1;
    private static final int SLOT_BACKSPACE = SLOT_DONE + 1;
    private static final int SLOT_SPACE = SLOT_BACKSPACE + 1;

    /**
     * Only one button can flash at a time: flash overwrites both fields. flashKind stays null
     * until the first cursor move, and isFlashing never matches null.
     */
    private long flashUntil;
    private Kind flashKind;

    /**
     * Private so instances come only through create; passes the layout, text renderer, sounds,
     * durations and design size to the base class.
     */
    private Xbox360KeyboardScreen(Screen parent, Supplier<GuiEventListener> listenerSupplier) {
        super(parent, listenerSupplier, KeyboardLayout.XBOX_360, new SmoothTextRenderer(), SOUNDS,
            OPEN_DURATION, CLOSE_DURATION, BASE_WIDTH, BASE_HEIGHT);
    }

    public static Xbox360KeyboardScreen create(Screen parent, Supplier<GuiEventListener> listenerSupplier) {
        return new Xbox360KeyboardScreen(parent, listenerSupplier);
    }

    /**
     * Resolves a texture path inside the l4jaddons resource namespace.
     */
    private static Identifier id(String path) {
        return FactoryAPI.createLocation("l4jaddons", path);
    }

    /**
     * Grid keys are added first so a key's list index equals mainIndex(row, col), then the eight
     * command slots follow in exactly the SLOT_ constant order; reordering these adds sends
     * navigation to the wrong buttons. Tall buttons are 140 by 79 on an 82-unit step, and both
     * footer buttons sit one key row below the grid.
     */
    @Override
    protected void buildSlots() {
        buildMainKeys();
        slots.add(new KeyboardSlot<>(GROUP_X, GROUP_Y, 140.0, 79.0, Kind.CURSOR_LEFT, -1, -1));
        slots.add(new KeyboardSlot<>(GROUP_X, GROUP_Y + 82.0, 140.0, 79.0, Kind.SYMBOLS, -1, -1));
        slots.add(new KeyboardSlot<>(GROUP_X, GROUP_Y + 164.0, 140.0, 79.0, Kind.CAPS, -1, -1));
        slots.add(new KeyboardSlot<>(907.0, GROUP_Y, 140.0, 79.0, Kind.CURSOR_RIGHT, -1, -1));
        slots.add(new KeyboardSlot<>(907.0, GROUP_Y + 82.0, 140.0, 79.0, Kind.ACCENTS, -1, -1));
        slots.add(new KeyboardSlot<>(907.0, GROUP_Y + 164.0, 140.0, 79.0, Kind.DONE, -1, -1));
        // Row and column −1 mark slots outside the grid; only CHAR slots read row and col.
        // Backspace spans x 381 to 586 and Space starts at 589.
        slots.add(new KeyboardSlot<>(MAIN_START_X, MAIN_START_Y + MAIN_STEP_Y * MAIN_ROWS, 205.0, MAIN_HEIGHT, Kind.BACKSPACE, -1, -1));
        slots.add(new KeyboardSlot<>(589.0, MAIN_START_Y + MAIN_STEP_Y * MAIN_ROWS, 205.0, MAIN_HEIGHT, Kind.SPACE, -1, -1));
    }

    /**
     * Adds keys row by row, columns innermost, which is what makes index = row × columns + col
     * hold.
     */
    private void buildMainKeys() {
        for (int row = 0; row < MAIN_ROWS; row++) {
            for (int col = 0; col < MAIN_COLS; col++) {
                slots.add(new KeyboardSlot<>(MAIN_START_X + col * MAIN_STEP_X, MAIN_START_Y + row * MAIN_STEP_Y, MAIN_WIDTH, MAIN_HEIGHT, Kind.CHAR, row, col));
            }
        }
    }

    /**
     * Loads all eight button icons ahead of time so the first frames need not load them while
     * drawing.
     */
    @Override
    protected void preloadStaticAssets() {
        preloadIcon(ICON_X);
        preloadIcon(ICON_Y);
        preloadIcon(ICON_B);
        preloadIcon(ICON_LB);
        preloadIcon(ICON_RB);
        preloadIcon(ICON_LT);
        preloadIcon(ICON_RT);
        preloadIcon(ICON_CAPS);
    }

    public void renderBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        renderDefaultBackground(graphics, mouseX, mouseY, delta);
    }

    /**
     * When a parent screen exists, its background is extracted on a new stratum first so it shows
     * beneath, and the translucent overlay then dims it.
     */
    public void renderDefaultBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (parent != null) {
            graphics.nextStratum();
            parent.extractBackground(graphics, 0, 0, delta);
        }
        extractTransparentBackground(graphics);
    }

    /**
     * Layering follows call order: background, transition box, then panel, header info, input text
     * and keys, and finally the base class's own extraction.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        renderBackground(graphics, mouseX, mouseY, delta);
        KeyboardFrame layout = layout();
        KeyboardTransition transition = transition();

        // Both parts are skipped below 0.01 alpha, so a fully faded overlay or UI costs no draw
        // calls during the transition.
        if (transition.overlayAlpha() > 0.01F) {
            renderTransitionBox(graphics, layout, transition);
        }
        if (transition.uiAlpha() > 0.01F) {
            renderPanel(graphics, layout, transition.uiAlpha());
            renderTopInfo(graphics, layout, transition.uiAlpha());
            renderText(graphics, layout, transition.uiAlpha());
            renderKeys(graphics, layout, transition.uiAlpha());
        }
        // The base class extraction runs after the keyboard is drawn.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Draws the clock at the top right, the prompt title and description at the top left, and the
     * player's face between them. Text sizes scale with the frame but never drop below 14 or 11
     * pixels.
     */
    private void renderTopInfo(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        int timeSize = Math.max(14, scaleHeight(layout, 16.0));
        String time = LocalTime.now().format(TIME_FORMAT);
        // Right-aligns the clock by subtracting its measured width from the scaled x of 1072, so
        // longer time strings grow leftward.
        int timeX = scaleX(layout, 1072.0) - textWidth(time, timeSize);
        int timeY = scaleY(layout, 60.5);
        drawText(graphics, time, timeX, timeY, 0xFFFFFFFF, timeSize, alpha);

        // The prompt depends on the parent screen and the edited target. Title and description are
        // cut to 388 design units so they cannot run into the avatar at x 622.
        KeyboardPromptResolver.Prompt prompt = KeyboardPromptResolver.resolve(parent, target());
        int titleSize = Math.max(14, scaleHeight(layout, 16.0));
        int descSize = Math.max(11, scaleHeight(layout, 13.0));
        int promptX = scaleX(layout, 206.0);
        int promptMaxWidth = scaleWidth(layout, 388.0);
        String title = trimEnd(prompt.title(), promptMaxWidth, titleSize);
        String desc = trimEnd(prompt.description(), promptMaxWidth, descSize);
        int descY = scaleY(layout, 118.5);
        // The title reuses the clock's y, so both lines share a baseline.
        drawText(graphics, title, promptX, timeY, 0xFFFFFFFF, titleSize, alpha);
        drawText(graphics, desc, promptX, descY, 0xFFEAEAEA, descSize, alpha);

        // With no skin available the avatar box is skipped entirely. Otherwise a grey 36-unit
        // frame gets a light inset and white top and left edges before the face is drawn.
        PlayerSkin skin = playerSkin();
        if (skin != null) {
            KeyboardRect outer = scale(layout, 622.0, 50.5, TALL_ICON_SIZE, TALL_ICON_SIZE);
            fillRect(graphics, outer, 0xFFA3A9AE, alpha);
            KeyboardRect inner = inset(outer, 1);
            fillRect(graphics, inner, 0xFFF4F4F4, alpha);
            graphics.fill(inner.x, inner.y, inner.x + inner.width, inner.y + 1, withAlpha(0xFFFFFFFF, alpha));
            graphics.fill(inner.x, inner.y, inner.x + 1, inner.y + inner.height, withAlpha(0xFFFFFFFF, alpha));
            // The face call takes no alpha, so it is drawn only once the UI is at least 90%
            // opaque.
            if (alpha >= 0.9F) {
                PlayerFaceExtractor.extractRenderState(graphics, skin, inner.x + 1, inner.y + 1, inner.width - 2);
            }
        }
    }

    /**
     * Prefers the in-world player's skin. Outside a world it looks up the skin for the session's
     * game profile, and any runtime failure during lookup yields null, which hides the avatar.
     */
    private PlayerSkin playerSkin() {
        if (minecraft.player != null) {
            return minecraft.player.getSkin();
        }
        try {
            return minecraft.getSkinManager().createLookup(minecraft.getGameProfile(), true).get();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Light panel body, a darker gradient header over its top 173 units, then the inset input box
     * inside the header.
     */
    private void renderPanel(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        KeyboardRect panel = scale(layout, PANEL_X, PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT);
        KeyboardRect header = scale(layout, PANEL_X, PANEL_Y, PANEL_WIDTH, 173.0);
        KeyboardRect input = scale(layout, INPUT_X, INPUT_Y, INPUT_WIDTH, 39.0);
        fillRect(graphics, panel, 0xFFEBEBEB, alpha);
        fillVerticalGradient(graphics, header, 0xFF979DA1, 0xFF696E73, alpha);
        renderInsetBox(graphics, input, alpha);
    }

    /**
     * Shows the slice of input that fits the box with 12 units of padding each side, then draws
     * the caret against that same slice.
     */
    private void renderText(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        int size = inputTextSize(layout);
        KeyboardRect input = scale(layout, INPUT_X, INPUT_Y, INPUT_WIDTH, 39.0);
        // Available width is the box width minus 24 scaled units, matching the 12-unit left and
        // right padding.
        KeyboardInput.InputView view = stableInputView(input.width - scaleWidth(layout, 24.0), size);
        int x = input.x + scaleWidth(layout, 12.0);
        int y = inputTextY(layout, input, size);
        drawStableText(graphics, view.text(), x, y, DARK_TEXT, size, alpha);
        renderCaret(graphics, layout, input, x, view, size, alpha);
    }

    /**
     * Draws every slot in list order. The highlight comes from comparing the loop index with the
     * inherited selected index, so slot order and index must agree.
     */
    private void renderKeys(GuiGraphicsExtractor graphics, KeyboardFrame layout, float alpha) {
        int keySize = keyTextSize(layout);
        for (int i = 0; i < slots.size(); i++) {
            KeyboardSlot<Kind> slot = slots.get(i);
            KeyboardRect rect = scale(layout, slot);
            if (slot.kind == Kind.CHAR) {
                renderCharButton(graphics, rect, i == selected, alpha);
                String label = keyLabel(slot.row, slot.col);
                // The selected key gets a green fill, so its label switches from black to white to
                // stay readable.
                int color = i == selected ? 0xFFFFFFFF : DARK_TEXT;
                int x = rect.x + (rect.width - textWidth(label, keySize)) / 2;
                int y = rect.y + (rect.height - textHeight(label, keySize)) / 2;
                drawText(graphics, label, x, y, color, keySize, alpha);
            } else if (slot.kind == Kind.BACKSPACE || slot.kind == Kind.SPACE) {
                renderWideButton(graphics, layout, rect, slot.kind, i == selected, alpha);
            } else {
                renderTallButton(graphics, layout, rect, slot.kind, i == selected, isActive(slot.kind), alpha);
            }
        }
    }

    /**
     * While interaction is blocked every key is consumed without effect. Otherwise the base
     * class's shared handling gets the event first and the screen's default handling only gets
     * keys it declines.
     */
    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (!canInteract()) {
            return true;
        }
        return handleCommonKeyPressed(keyEvent) || super.keyPressed(keyEvent);
    }

    /**
     * A right click closes the keyboard, other non-left buttons and left clicks that miss every
     * slot go to the default handler, and a left click on a slot selects and activates it at once.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!canInteract()) {
            return true;
        }
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            closeKeyboard();
            return true;
        }
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.mouseClicked(event, doubleClick);
        }
        int index = slotAt(event.x(), event.y());
        if (index < 0) {
            return super.mouseClicked(event, doubleClick);
        }
        // Selection is set directly here, so no focus sound plays; activate supplies the action
        // feedback.
        selected = index;
        activate(slots.get(index));
        return true;
    }

    /**
     * Horizontal input wins over vertical when both are non-zero. The method always returns true,
     * so arrow or stick input is consumed even at an edge where the selection cannot move.
     */
    @Override
    protected boolean moveSelection(int dx, int dy) {
        int next = selected;
        if (dx < 0) {
            next = moveLeft();
        } else if (dx > 0) {
            next = moveRight();
        } else if (dy < 0) {
            next = moveUp();
        } else if (dy > 0) {
            next = moveDown();
        }
        // Focus sound plays only on a real change, so pushing against an edge is silent.
        if (next >= 0 && next != selected) {
            selected = next;
            playFocus();
            return true;
        }
        return true;
    }

    /**
     * Leaving the grid's first column lands in the left command column. From the right column,
     * Cursor goes back to row 0 and Accents to row 2 of the last grid column, and left-column
     * buttons have no left neighbour.
     */
    private int moveLeft() {
        KeyboardSlot<Kind> slot = slots.get(selected);
        return switch (slot.kind) {
            case CHAR -> slot.col > 0 ? mainIndex(slot.row, slot.col - 1) : leftMainSlot(slot.row);
            case CURSOR_RIGHT -> mainIndex(0, MAIN_COLS - 1);
            case ACCENTS -> mainIndex(2, MAIN_COLS - 1);
            case CURSOR_LEFT, SYMBOLS, CAPS -> selected;
            // Caps is reached sideways only from Backspace, since no grid row leads left into it.
            case BACKSPACE -> SLOT_CAPS;
            case SPACE -> SLOT_BACKSPACE;
            case DONE -> SLOT_SPACE;
        };
    }

    /**
     * Mirrors moveLeft. Stepping past the last column uses rightMainSlot, and Caps, Backspace,
     * Space and Done form a chain along the bottom.
     */
    private int moveRight() {
        KeyboardSlot<Kind> slot = slots.get(selected);
        return switch (slot.kind) {
            case CHAR -> slot.col < MAIN_COLS - 1 ? mainIndex(slot.row, slot.col + 1) : rightMainSlot(slot.row);
            case CURSOR_LEFT -> mainIndex(0, 0);
            case SYMBOLS -> mainIndex(2, 0);
            case CAPS -> SLOT_BACKSPACE;
            case BACKSPACE -> SLOT_SPACE;
            case SPACE -> SLOT_DONE;
            case CURSOR_RIGHT, ACCENTS, DONE -> selected;
        };
    }

    /**
     * The top grid row and the two Cursor buttons stay put. Symbols, Accents, Caps and Done climb
     * their columns, and the footer buttons go up into the last grid row.
     */
    private int moveUp() {
        KeyboardSlot<Kind> slot = slots.get(selected);
        return switch (slot.kind) {
            case CHAR -> slot.row > 0 ? mainIndex(slot.row - 1, slot.col) : selected;
            case SYMBOLS -> SLOT_CURSOR_LEFT;
            case ACCENTS -> SLOT_CURSOR_RIGHT;
            case CAPS -> SLOT_SYMBOLS;
            // Backspace returns to column 2 and Space to column 7 of the bottom row, regardless of
            // which column the user came down from.
            case BACKSPACE -> mainIndex(MAIN_ROWS - 1, 2);
            case SPACE -> mainIndex(MAIN_ROWS - 1, 7);
            case DONE -> SLOT_ACCENTS;
            case CURSOR_LEFT, CURSOR_RIGHT -> selected;
        };
    }

    /**
     * The bottom grid row drops into the footer through footerSlot, the side columns step down one
     * button, and Caps, Backspace, Space and Done are already at the bottom.
     */
    private int moveDown() {
        KeyboardSlot<Kind> slot = slots.get(selected);
        return switch (slot.kind) {
            case CHAR -> slot.row < MAIN_ROWS - 1 ? mainIndex(slot.row + 1, slot.col) : footerSlot(slot.col);
            case CURSOR_LEFT -> SLOT_SYMBOLS;
            case SYMBOLS -> SLOT_CAPS;
            case CURSOR_RIGHT -> SLOT_ACCENTS;
            case ACCENTS -> SLOT_DONE;
            case CAPS, BACKSPACE, SPACE, DONE -> selected;
        };
    }

    /**
     * Row-major index matching buildMainKeys; with 10 columns, row 2, column 3 is 2 × 10 + 3 = 23.
     */
    private int mainIndex(int row, int col) {
        return row * MAIN_COLS + col;
    }

    /**
     * Rows 0 and 1 map to the top side button, and every lower row maps to the second one.
     */
    private int leftMainSlot(int row) {
        return row < 2 ? SLOT_CURSOR_LEFT : SLOT_SYMBOLS;
    }

    private int rightMainSlot(int row) {
        return row < 2 ? SLOT_CURSOR_RIGHT : SLOT_ACCENTS;
    }

    /**
     * Splits the bottom row at half the column count using integer division; with 10 columns,
     * columns 0 to 4 go to Backspace and 5 to 9 to Space, and with 11 the split is still at 5.
     */
    private int footerSlot(int col) {
        return col < MAIN_COLS / 2 ? SLOT_BACKSPACE : SLOT_SPACE;
    }

    /**
     * Always reports the press as handled, whatever the slot does.
     */
    @Override
    protected boolean activateSelected() {
        activate(slots.get(selected));
        return true;
    }

    /**
     * Character keys type their current label from keyLabel, Space types a single space, the
     * Cursor buttons move the caret, Symbols and Accents toggle pages, and Done closes the
     * keyboard.
     */
    private void activate(KeyboardSlot<Kind> slot) {
        switch (slot.kind) {
            case CHAR -> typeText(keyLabel(slot.row, slot.col));
            case CURSOR_LEFT -> moveCursor(GLFW.GLFW_KEY_LEFT);
            case CURSOR_RIGHT -> moveCursor(GLFW.GLFW_KEY_RIGHT);
            case SYMBOLS -> togglePage(KeyboardPage.SYMBOLS);
            case ACCENTS -> togglePage(KeyboardPage.ACCENTS);
            case CAPS -> toggleCaps();
            case BACKSPACE -> backspace();
            case SPACE -> typeText(" ");
            case DONE -> closeKeyboard();
        }
    }

    /**
     * The flash and sound fire only when the input accepts the key, so nothing lights up when the
     * caret cannot move. The boolean result is always true.
     */
    private boolean moveCursor(int key) {
        if (input.sendKey(key)) {
            flash(key == GLFW.GLFW_KEY_LEFT ? Kind.CURSOR_LEFT : Kind.CURSOR_RIGHT);
            playAction();
        }
        return true;
    }

    /**
     * Bumper presses reuse the Cursor button behaviour, including its flash, so the on-screen
     * button reacts to the controller too.
     */
    @Override
    protected void leftBumper() {
        moveCursor(GLFW.GLFW_KEY_LEFT);
    }

    @Override
    protected void rightBumper() {
        moveCursor(GLFW.GLFW_KEY_RIGHT);
    }

    /**
     * Highlight ends 140 milliseconds after the last successful cursor move; a new move restarts
     * the window.
     */
    private void flash(Kind kind) {
        flashKind = kind;
        flashUntil = System.currentTimeMillis() + BUTTON_FLASH_DURATION;
    }

    private boolean isFlashing(Kind kind) {
        return flashKind == kind && System.currentTimeMillis() < flashUntil;
    }

    /**
     * Draws a green bar at the cursor position of the visible slice, measured with the same stable
     * text advance as the drawn text.
     */
    private void renderCaret(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect input, int textX,
                             KeyboardInput.InputView view, int size, float alpha) {
        // Visible during even 500 ms periods, giving a half-second on, half-second off blink.
        if ((System.currentTimeMillis() / 500L) % 2L == 0L) {
            // Clamps the cursor into 0 to text length so substring cannot throw when the view's
            // cursor falls outside its text.
            int cursor = Math.max(0, Math.min(view.cursor(), view.text().length()));
            int caretX = textX + stableTextAdvance(view.text().substring(0, cursor), size);
            int maxX = input.x + input.width - scaleWidth(layout, 12.0);
            int width = Math.max(2, scaleWidth(layout, 2.0));
            int height = Math.max(textHeight("Ag", size) + scaleHeight(layout, 2.0), scaleHeight(layout, 18.0));
            int top = input.y + Math.max(0, (input.height - height) / 2) + scaleHeight(layout, 2.0);
            // The caret is held at least 12 scaled units inside the right edge, and is at least 2
            // pixels wide and at least 18 scaled units tall.
            graphics.fill(Math.min(caretX, maxX), top, Math.min(caretX, maxX) + width, top + height, withAlpha(0xFF69A50F, alpha));
        }
    }

    /**
     * Lit state for toggle buttons: Symbols and Accents follow the inherited page, Caps follows
     * the caps flag, and every other kind is never lit.
     */
    private boolean isActive(Kind kind) {
        return switch (kind) {
            case SYMBOLS -> page == KeyboardPage.SYMBOLS;
            case ACCENTS -> page == KeyboardPage.ACCENTS;
            case CAPS -> caps;
            default -> false;
        };
    }

    /**
     * Grey border, near-white inset, and white top and left edges giving a sunken look; used for
     * the input line.
     */
    private void renderInsetBox(GuiGraphicsExtractor graphics, KeyboardRect rect, float alpha) {
        fillRect(graphics, rect, 0xFFC9C9C9, alpha);
        KeyboardRect inner = inset(rect, 1);
        fillRect(graphics, inner, 0xFFF8F8F8, alpha);
        graphics.fill(inner.x, inner.y, inner.x + inner.width, inner.y + 1, withAlpha(0xFFFFFFFF, alpha));
        graphics.fill(inner.x, inner.y, inner.x + 1, inner.y + inner.height, withAlpha(0xFFFFFFFF, alpha));
    }

    /**
     * Highlighted means selected or flashing, and only the Cursor kinds ever flash. The icon sits
     * 5 units below the top and the label band starts 43 units down.
     */
    private void renderTallButton(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect, Kind kind,
                                  boolean selected, boolean active, float alpha) {
        boolean highlighted = selected || isFlashing(kind);
        renderButtonBase(graphics, rect, highlighted, active, alpha);
        Identifier icon = icon(kind);
        // Icons are drawn only at 85% UI opacity or more, since drawIcon takes no alpha.
        if (icon != null && alpha >= 0.85F) {
            KeyboardRect iconRect = tallIconRect(layout, rect);
            drawIcon(graphics, icon, iconRect.x, iconRect.y, iconRect.width, iconRect.height);
        }
        // Both Cursor buttons share one label; their icons tell them apart.
        KeyboardRect labelRect = new KeyboardRect(rect.x, rect.y + scaleHeight(layout, 43.0), rect.width, scaleHeight(layout, 26.0));
        String label = switch (kind) {
            case CURSOR_LEFT, CURSOR_RIGHT -> "Cursor";
            case SYMBOLS -> "Symbols";
            case ACCENTS -> "Accents";
            case CAPS -> "Caps";
            case DONE -> "Done";
            default -> "";
        };
        drawCentered(graphics, label, labelRect, textColor(highlighted, alpha), keyTextSize(layout), alpha);
    }

    private Identifier icon(Kind kind) {
        return switch (kind) {
            case CURSOR_LEFT -> ICON_LB;
            case CURSOR_RIGHT -> ICON_RB;
            case SYMBOLS -> ICON_LT;
            case ACCENTS -> ICON_RT;
            case CAPS -> ICON_CAPS;
            case DONE -> ICON_B;
            default -> null;
        };
    }

    private KeyboardRect tallIconRect(KeyboardFrame layout, KeyboardRect rect) {
        int size = scaleWidth(layout, TALL_ICON_SIZE);
        return new KeyboardRect(rect.x + (rect.width - size) / 2, rect.y + scaleHeight(layout, 5.0), size, size);
    }

    /**
     * Backspace carries the X icon and Space the Y icon at the left, with the label 44 units in.
     * These buttons are never drawn in the lit toggle state.
     */
    private void renderWideButton(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardRect rect, Kind kind,
                                  boolean selected, float alpha) {
        renderButtonBase(graphics, rect, selected, false, alpha);
        Identifier icon = kind == Kind.BACKSPACE ? ICON_X : ICON_Y;
        if (alpha >= 0.85F) {
            int iconSize = scaleWidth(layout, FOOTER_ICON_SIZE);
            KeyboardRect iconRect = new KeyboardRect(rect.x + scaleWidth(layout, 6.0), rect.y + (rect.height - iconSize) / 2, iconSize, iconSize);
            drawIcon(graphics, icon, iconRect.x, iconRect.y, iconRect.width, iconRect.height);
        }
        String label = kind == Kind.BACKSPACE ? "Backspace" : "Space";
        int textX = rect.x + scaleWidth(layout, 44.0);
        int size = keyTextSize(layout);
        int textY = rect.y + (rect.height - textHeight(label, size)) / 2;
        drawText(graphics, label, textX, textY, textColor(selected, alpha), size, alpha);
    }

    /**
     * Selected keys get a solid green face without the white top and left edge lines; unselected
     * keys keep that raised look.
     */
    private void renderCharButton(GuiGraphicsExtractor graphics, KeyboardRect rect, boolean selected, float alpha) {
        fillRect(graphics, rect, 0xFFB6B8BA, alpha);
        KeyboardRect inner = inset(rect, 1);
        fillRect(graphics, inner, selected ? 0xFF76B90F : 0xFFF4F4F4, alpha);
        if (!selected) {
            graphics.fill(inner.x, inner.y, inner.x + inner.width, inner.y + 1, withAlpha(0xFFFFFFFF, alpha));
            graphics.fill(inner.x, inner.y, inner.x + 1, inner.y + inner.height, withAlpha(0xFFFFFFFF, alpha));
        }
    }

    /**
     * Selected paints solid green over the light face and active paints translucent green over it;
     * only the plain state draws the white top and left edge lines.
     */
    private void renderButtonBase(GuiGraphicsExtractor graphics, KeyboardRect rect, boolean selected, boolean active, float alpha) {
        fillRect(graphics, rect, 0xFFB6B8BA, alpha);
        KeyboardRect inner = inset(rect, 1);
        fillRect(graphics, inner, 0xFFF4F4F4, alpha);
        if (selected || active) {
            fillRect(graphics, inner, selected ? 0xFF76B90F : 0x4476B90F, alpha);
        } else {
            graphics.fill(inner.x, inner.y, inner.x + inner.width, inner.y + 1, withAlpha(0xFFFFFFFF, alpha));
            graphics.fill(inner.x, inner.y, inner.x + 1, inner.y + inner.height, withAlpha(0xFFFFFFFF, alpha));
        }
    }

    /**
     * Text sizes follow the frame scale with a floor of 13 and 11 pixels, so small windows stay
     * legible.
     */
    private int inputTextSize(KeyboardFrame layout) {
        return Math.max(13, scaleHeight(layout, 16.0));
    }

    private int inputTextY(KeyboardFrame layout, KeyboardRect input, int size) {
        return centeredTextY(input, size) + scaleHeight(layout, INPUT_TEXT_Y_OFFSET);
    }

    private int keyTextSize(KeyboardFrame layout) {
        return Math.max(11, scaleHeight(layout, 13.0));
    }

    /**
     * White on a selected or highlighted button and black otherwise, with the UI alpha applied.
     */
    private int textColor(boolean selected, float alpha) {
        return withAlpha(selected ? 0xFFFFFFFF : DARK_TEXT, alpha);
    }

    /**
     * Scales the panel rectangle about its centre by the transition's box scale, drawn with the
     * overlay alpha as a bordered light gradient.
     */
    private void renderTransitionBox(GuiGraphicsExtractor graphics, KeyboardFrame layout, KeyboardTransition transition) {
        KeyboardRect panel = scale(layout, PANEL_X, PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT);
        KeyboardRect box = scaleCentered(panel, transition.boxScale());
        fillRect(graphics, box, 0xFFBAC0C4, transition.overlayAlpha());
        KeyboardRect inner = inset(box, 1);
        fillVerticalGradient(graphics, inner, 0xFFF6F7F8, 0xFFD9DDE0, transition.overlayAlpha());
    }

    /**
     * CHAR marks every grid key; each other kind belongs to exactly one command slot built in
     * buildSlots.
     */
    enum Kind {
        CHAR,
        CURSOR_LEFT,
        CURSOR_RIGHT,
        SYMBOLS,
        ACCENTS,
        CAPS,
        BACKSPACE,
        SPACE,
        DONE
    }
}
