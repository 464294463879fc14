/*
 * Drives typing into a Minecraft text widget for an on-screen keyboard and reports that widget's
 * current text and cursor. Text and cursor come from the parent screen when it is a sign, book
 * title or book page editor. Otherwise they come from the target widget, through EditBox or
 * reflective getters and fields. Each edit method reads the state first, focuses the target, sends
 * char or key events, then records the expected result as a shadow state. read() keeps the shadow
 * cursor while the real text still equals the shadow text, and view() cuts that state down to a
 * width-limited window for drawing.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import veldeza.l4jaddons.client.mixin.keyboard.AbstractSignEditScreenAccessor;
import veldeza.l4jaddons.client.mixin.keyboard.TextFieldHelperAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.client.gui.screens.inventory.BookSignScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public final class KeyboardInput {
    /**
     * Both suppliers are queried on every call, so the target and parent may change between calls
     * and either may be null.
     */
    private final Supplier<GuiEventListener> targetSupplier;
    private final Supplier<Screen> parentSupplier;
    /**
     * Locally predicted text and cursor after the last edit. It is null when nothing is tracked or
     * once read() finds the real text has moved on.
     */
    private InputState shadow;

    public KeyboardInput(Supplier<GuiEventListener> targetSupplier, Supplier<Screen> parentSupplier) {
        this.targetSupplier = targetSupplier;
        this.parentSupplier = parentSupplier;
    }

    public GuiEventListener target() {
        return targetSupplier.get();
    }

    /**
     * Focus is set on both the parent screen and the widget itself; a null parent is skipped, but
     * the target must not be null.
     */
    public void focusTarget(GuiEventListener target) {
        Screen parent = parentSupplier.get();
        if (parent != null) {
            parent.setFocused(target);
        }
        target.setFocused(true);
    }

    /**
     * Empty text returns true without touching the widget, while a null target returns false. The
     * state is read before the events go out, so the shadow insert is worked out against the old
     * text: "ab" with cursor 1 plus "x" gives shadow "axb" with cursor 2.
     */
    public boolean type(String text) {
        if (text.isEmpty()) {
            return true;
        }
        GuiEventListener target = target();
        if (target == null) {
            return false;
        }
        InputState state = read();
        focusTarget(target);
        // Sending each code point as its own event keeps a supplementary character from being
        // split into two surrogate chars.
        text.codePoints().forEach(codepoint -> target.charTyped(new CharacterEvent(codepoint)));
        updateShadowInsert(text, state);
        return true;
    }

    /**
     * Sends the key to the widget only, with scancode and modifiers zero. Left, Right and
     * Backspace also move or edit the shadow.
     */
    public boolean sendTargetKey(int key) {
        GuiEventListener target = target();
        if (target == null) {
            return false;
        }
        InputState state = read();
        focusTarget(target);
        target.keyPressed(new KeyEvent(key, 0, 0));
        updateShadowFor(key, state);
        return true;
    }

    /**
     * The parent screen gets the key when the widget is absent or does not handle it. The method
     * returns false only when both are null, and true otherwise even if nobody handled the key.
     */
    public boolean sendKey(int key) {
        GuiEventListener target = target();
        Screen parent = parentSupplier.get();
        if (target == null && parent == null) {
            return false;
        }
        InputState state = read();
        KeyEvent event = new KeyEvent(key, 0, 0);
        boolean handled = false;
        if (target != null) {
            focusTarget(target);
            handled = target.keyPressed(event);
        }
        if (!handled && parent != null) {
            parent.keyPressed(event);
        }
        updateShadowFor(key, state);
        return true;
    }

    /**
     * An EditBox is read directly. Any other widget is read through a public getValue() found by
     * reflection, and gives "" when there is none or it returns a non-String.
     */
    public String readTargetText() {
        GuiEventListener target = target();
        if (target == null) {
            return "";
        }
        return target instanceof EditBox editBox
                ? editBox.getValue()
                : target instanceof MultiLineEditBox multiLineEditBox ? invokeTextGetter(multiLineEditBox) : invokeTextGetter(target);
    }

    /**
     * The shadow only ever supplies the cursor, never the text, and that cursor is clamped to the
     * current text's length.
     */
    public InputState read() {
        InputState state = readBase();
        if (shadow == null) {
            return state;
        }
        // Drop the locally tracked cursor once the real text no longer matches it
        if (!shadow.text().equals(state.text())) {
            shadow = null;
            return state;
        }
        return new InputState(state.text(), clampCursor(shadow.cursor(), state.text()));
    }

    /**
     * Newlines become spaces so the view is a single line. The first loop moves start right until
     * the text from start to cursor fits maxWidth, which keeps the cursor visible. The second loop
     * grows end while the text from start still fits. With one unit per char, maxWidth 5 and
     * "hello world" at cursor 11, start stops at 6 and the view is "world" with cursor 5.
     */
    public InputView view(int maxWidth, int size, TextMeasurer measurer) {
        InputState state = read();
        String value = state.text().replace('\n', ' ');
        int cursor = Math.max(0, Math.min(state.cursor(), value.length()));
        int start = 0;
        while (cursor > start && measurer.advance(value.substring(start, cursor), size) > maxWidth) {
            start++;
        }
        int end = start;
        while (end < value.length() && measurer.advance(value.substring(start, end + 1), size) <= maxWidth) {
            end++;
        }
        // The returned cursor is relative to the visible slice, not to the full text.
        return new InputView(value.substring(start, end), Math.max(0, cursor - start));
    }

    /**
     * Replaces the tracked state directly; passing null stops tracking.
     */
    public void setShadow(InputState shadow) {
        this.shadow = shadow;
    }

    public void updateShadowCursor(int delta) {
        updateShadowCursor(delta, read());
    }

    /**
     * The cursor is clamped to the text, so "abc" at cursor 0 with delta -1 stays at 0.
     */
    private void updateShadowCursor(int delta, InputState state) {
        shadow = new InputState(state.text(), clampCursor(state.cursor() + delta, state.text()));
    }

    public void updateShadowInsert(String value) {
        updateShadowInsert(value, read());
    }

    /**
     * The cursor is clamped before splitting so both substring calls stay in range even if the
     * state's cursor is out of bounds.
     */
    private void updateShadowInsert(String value, InputState state) {
        int cursor = clampCursor(state.cursor(), state.text());
        String text = state.text();
        shadow = new InputState(text.substring(0, cursor) + value + text.substring(cursor), cursor + value.length());
    }

    public void updateShadowBackspace() {
        updateShadowBackspace(read());
    }

    /**
     * At the start of the text or on empty text, the shadow is just the unchanged state. Otherwise
     * one char before the cursor is removed: "abc" at cursor 2 becomes "ac" at cursor 1.
     */
    private void updateShadowBackspace(InputState state) {
        int cursor = clampCursor(state.cursor(), state.text());
        if (cursor <= 0 || state.text().isEmpty()) {
            shadow = state;
            return;
        }
        String text = state.text();
        shadow = new InputState(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1);
    }

    private void updateShadowFor(int key) {
        updateShadowFor(key, read());
    }

    /**
     * Only Left, Right and Backspace change the shadow; any other key leaves it as it was.
     */
    private void updateShadowFor(int key, InputState state) {
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_LEFT) {
            updateShadowCursor(key == GLFW.GLFW_KEY_LEFT ? -1 : 1, state);
        } else if (key == GLFW.GLFW_KEY_BACKSPACE) {
            updateShadowBackspace(state);
        }
    }

    /**
     * Limits the cursor to 0..length, where a null text counts as length 0. Swapping newlines for
     * spaces does not change the length, so cursor 7 on "abc" gives 3 and -2 gives 0.
     */
    public int clampCursor(int cursor, String text) {
        int length = text == null ? 0 : text.replace('\n', ' ').length();
        return Math.max(0, Math.min(cursor, length));
    }

    /**
     * Sources are tried in order: the parent screen's editor, then the widget with a readable
     * cursor, then widget text with the cursor placed at its end. If none applies, the result is
     * empty text at cursor 0.
     */
    private InputState readBase() {
        InputState parentState = readParentInput();
        if (parentState != null) {
            return parentState;
        }
        GuiEventListener target = target();
        if (target != null) {
            String text = readTargetText();
            Integer cursor = readTargetCursor(target);
            if (cursor != null) {
                return new InputState(text, clampCursor(cursor, text));
            }
            if (!text.isEmpty()) {
                return new InputState(text, text.length());
            }
        }
        return new InputState("", 0);
    }

    /**
     * Public no-argument getters are tried first, then declared fields up the class chain.
     * Whatever value is found is clamped to the widget's current text.
     */
    private Integer readTargetCursor(GuiEventListener target) {
        Integer cursor = invokeIntGetter(target, "getCursorPosition", "getCursorPos", "getCursor");
        if (cursor != null) {
            return clampCursor(cursor, readTargetText());
        }
        cursor = readIntField(target, "cursorPos", "cursorPosition", "cursor");
        return cursor == null ? null : clampCursor(cursor, readTargetText());
    }

    /**
     * Returns null when the parent is none of these editor screens, which tells readBase to fall
     * back to the widget.
     */
    private InputState readParentInput() {
        Screen parent = parentSupplier.get();
        if (parent instanceof AbstractSignEditScreen signScreen) {
            return readSignInput(signScreen);
        }
        if (parent instanceof BookSignScreen bookSignScreen) {
            return readBookSignInput(bookSignScreen);
        }
        if (parent instanceof BookEditScreen bookEditScreen) {
            return readBookPageInput(bookEditScreen);
        }
        return null;
    }

    /**
     * Reads the sign's TextFieldHelper text through the accessor's message supplier, along with
     * its cursor. Without a helper it falls back to the current line of the messages array, where
     * a null entry reads as "". A missing cursor means end of text, and the result is null when
     * neither source exists.
     */
    private InputState readSignInput(AbstractSignEditScreen screen) {
        AbstractSignEditScreenAccessor accessor = (AbstractSignEditScreenAccessor) screen;
        TextFieldHelper helper = accessor.l4jaddons$getSignField();
        String text = helper == null ? null : ((TextFieldHelperAccessor) helper).l4jaddons$getMessageFn().get();
        Integer cursor = helper == null ? null : helper.getCursorPos();
        if (text != null) {
            return new InputState(text, clampCursor(cursor == null ? text.length() : cursor, text));
        }

        String[] messages = accessor.l4jaddons$getMessages();
        int line = accessor.l4jaddons$getLine();
        if (messages != null && line >= 0 && line < messages.length) {
            text = messages[line] == null ? "" : messages[line];
            return new InputState(text, clampCursor(cursor == null ? text.length() : cursor, text));
        }
        return null;
    }

    /**
     * Prefers the titleBox EditBox with its own cursor. Otherwise it uses a String titleValue
     * field with the cursor at its end, or returns null.
     */
    private InputState readBookSignInput(BookSignScreen screen) {
        EditBox titleBox = readField(screen, EditBox.class, "titleBox");
        if (titleBox != null) {
            String text = titleBox.getValue();
            return new InputState(text, clampCursor(titleBox.getCursorPosition(), text));
        }

        String text = readField(screen, String.class, "titleValue");
        return text == null ? null : new InputState(text, text.length());
    }

    /**
     * Returns null without a page field. Otherwise the text comes from getValue() and the cursor
     * from the same getter and field names as readTargetCursor, defaulting to end of text.
     */
    private InputState readBookPageInput(BookEditScreen screen) {
        MultiLineEditBox page = readField(screen, MultiLineEditBox.class, "page");
        if (page == null) {
            return null;
        }
        String text = invokeTextGetter(page);
        Integer cursor = invokeIntGetter(page, "getCursorPosition", "getCursorPos", "getCursor");
        if (cursor == null) {
            cursor = readIntField(page, "cursorPos", "cursorPosition", "cursor");
        }
        return new InputState(text, clampCursor(cursor == null ? text.length() : cursor, text));
    }

    /**
     * getMethod finds only public methods, inherited ones included; any reflection failure yields
     * "".
     */
    private String invokeTextGetter(Object target) {
        try {
            Method method = target.getClass().getMethod("getValue");
            return method.invoke(target) instanceof String text ? text : "";
        } catch (ReflectiveOperationException ignored) {
            return "";
        }
    }

    /**
     * The first name whose getter returns a Number wins. Names that are missing, fail to invoke or
     * return something else are skipped, and null means none matched.
     */
    private Integer invokeIntGetter(Object target, String... names) {
        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name);
                if (method.invoke(target) instanceof Number number) {
                    return number.intValue();
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * setAccessible lets private fields be read. A field holding a non-Number, or one that cannot
     * be read, moves on to the next name.
     */
    private Integer readIntField(Object target, String... names) {
        for (String name : names) {
            try {
                Field field = findField(target.getClass(), name);
                if (field == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.get(target) instanceof Number number) {
                    return number.intValue();
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Returns null when the field is missing, unreadable or holds a value that is not of the
     * requested type.
     */
    private <T> T readField(Object target, Class<T> type, String name) {
        try {
            Field field = findField(target.getClass(), name);
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            Object value = field.get(target);
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * getDeclaredField sees only one class, so the search climbs superclasses until none is left
     * and then returns null.
     */
    private static Field findField(Class<?> type, String name) {
        Class<?> current = type;
        while (current != null) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * The cursor is a char index into text.
     */
    public record InputState(String text, int cursor) {
    }

    /**
     * The text is the visible slice, and the cursor counts from that slice's first char.
     */
    public record InputView(String text, int cursor) {
    }

    /**
     * Returns the width of text at the given size, in the same units view() compares against
     * maxWidth.
     */
    public interface TextMeasurer {
        int advance(String text, int size);
    }
}
