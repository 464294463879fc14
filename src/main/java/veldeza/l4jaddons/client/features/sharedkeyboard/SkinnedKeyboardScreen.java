/*
 * Base for an animated on-screen keyboard drawn over a parent screen. Typed text and editing keys
 * are forwarded through a KeyboardInput to a target widget. Subclasses build the key slots, move
 * the selection and activate keys, while this class routes physical keys, typed characters and
 * controller bindings to shared actions (typing, paging, caps, backspace, closing), each with its
 * own sound. Geometry is designed at a base size and scaled uniformly into the window, optionally
 * shifted by right-stick panning. Opening and closing are timed from openedAt and closingAt, and
 * input is ignored until the opening fade is nearly complete.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

import wily.legacy.client.LegacyResourceManager;
import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.ControllerManager;
import wily.legacy.client.screen.ControlTooltip;
import wily.legacy.client.screen.KeyboardScreen;
import wily.legacy.client.screen.LegacyScreen;
import wily.legacy.util.client.LegacySoundUtil;

public abstract class SkinnedKeyboardScreen<T> extends LegacyScreen {
    private static final double PAN_SPEED = 220.0;
    private static final double PAN_LIMIT_X = 500.0;
    private static final double PAN_LIMIT_Y = 320.0;
    /**
     * Slot coordinates are in base design units and are turned into pixels by the scale helpers.
     */
    protected final List<KeyboardSlot<T>> slots = new ArrayList<>();
    protected final SmoothTextRenderer text;
    protected final SmoothIconRenderer icons = new SmoothIconRenderer();
    protected final KeyboardInput input;
    protected final KeyboardLayout keyLayout;
    protected KeyboardPage page = KeyboardPage.LETTERS;
    protected boolean caps;
    protected int selected;
    protected long openedAt;
    /**
     * -1 means no close is in progress; any other value is the time in milliseconds when the close
     * animation started.
     */
    protected long closingAt = -1;
    /**
     * Set once the close animation has ended, so onClose() stops deferring and hands over to the
     * superclass.
     */
    protected boolean finishingClose;
    private final long openDuration;
    private final long closeDuration;
    private final double baseWidth;
    private final double baseHeight;
    private final KeyboardSoundSet sounds;
    /**
     * Pan offset in base units, multiplied by the current scale when laid out, and kept within
     * ±PAN_LIMIT_X and ±PAN_LIMIT_Y.
     */
    private double panX;
    private double panY;
    /**
     * 0 means no earlier pan sample, so the first pan step uses zero elapsed time.
     */
    private long lastPanNanos;

    protected SkinnedKeyboardScreen(
            Screen parent,
            Supplier<GuiEventListener> listenerSupplier,
            KeyboardLayout keyLayout,
            SmoothTextRenderer text,
            KeyboardSoundSet sounds,
            long openDuration,
            long closeDuration,
            double baseWidth,
            double baseHeight) {
        super(parent, KeyboardScreen.KEYBOARD);
        this.input = new KeyboardInput(listenerSupplier, () -> this.parent);
        this.keyLayout = keyLayout;
        this.text = text;
        this.sounds = sounds;
        this.openDuration = openDuration;
        this.closeDuration = closeDuration;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    @Override
    protected void init() {
        super.init();
        beforeBuildSlots();
        // A re-init keeps the original openedAt, so the opening animation and asset preloading
        // happen only on the first init.
        boolean firstOpen = openedAt == 0L;
        slots.clear();
        buildSlots();
        // Keeps the selection inside the rebuilt slot list. With no slots, min gives -1 and max
        // lifts it to 0.
        selected = Math.max(0, Math.min(selected, slots.size() - 1));
        afterBuildSlots();
        if (firstOpen) {
            preloadStaticAssets();
            openedAt = System.currentTimeMillis();
        }
    }

    protected void beforeBuildSlots() {
    }

    protected void afterBuildSlots() {
    }

    protected void preloadStaticAssets() {
    }

    protected abstract void buildSlots();

    protected abstract boolean moveSelection(int dx, int dy);

    @Override
    public void tick() {
        super.tick();
        // Completes the two-step close once closeDuration milliseconds have passed since onClose()
        // stamped closingAt.
        if (isClosing() && System.currentTimeMillis() - closingAt >= closeDuration) finishClose();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Returns true while animating so keystrokes are swallowed rather than passed through.
        if (!canInteract()) return true;
        if (event.codepointAsString().isEmpty()) return super.charTyped(event);
        typeText(event.codepointAsString());
        return true;
    }

    protected final boolean handleCommonKeyPressed(KeyEvent keyEvent) {
        // Unlisted keys return false so the caller can handle them. Every listed action returns
        // true except the arrow keys, which report moveSelection's result.
        return switch (keyEvent.key()) {
            case GLFW.GLFW_KEY_SPACE -> typeText(" ");
            case GLFW.GLFW_KEY_LEFT_BRACKET -> togglePage(KeyboardPage.SYMBOLS);
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> togglePage(KeyboardPage.ACCENTS);
            case GLFW.GLFW_KEY_LEFT -> moveSelection(-1, 0);
            case GLFW.GLFW_KEY_RIGHT -> moveSelection(1, 0);
            case GLFW.GLFW_KEY_UP -> moveSelection(0, -1);
            case GLFW.GLFW_KEY_DOWN -> moveSelection(0, 1);
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> activateSelected();
            case GLFW.GLFW_KEY_BACKSPACE -> backspace();
            case GLFW.GLFW_KEY_RIGHT_SHIFT, GLFW.GLFW_KEY_LEFT_SHIFT -> toggleCaps();
            case GLFW.GLFW_KEY_ESCAPE -> closeKeyboard();
            default -> false;
        };
    }

    public void bindingStateTick(BindingState state) {
        if (!canInteract()) return;
        // Only the first matching binding acts on each tick. The shift binding is null-checked
        // because it may not be set.
        if (LegacyResourceManager.shiftBinding != null && state.is(LegacyResourceManager.shiftBinding) && state.canClick()) toggleCaps();
        else if (state.is(ControllerBinding.LEFT_BUMPER) && state.canClick()) leftBumper();
        else if (state.is(ControllerBinding.RIGHT_BUMPER) && state.canClick()) rightBumper();
        else if (state.is(ControllerBinding.START) && state.canClick()) closeKeyboard();
    }

    private void panWithRightStick() {
        long now = System.nanoTime();
        // Elapsed time is capped at 0.05 s so a stall or a long pause between layouts cannot make
        // the panel jump. The timestamp is updated before the early return, so idle time is never
        // counted.
        double seconds = lastPanNanos == 0L ? 0.0 : Math.min(0.05, (now - lastPanNanos) / 1_000_000_000.0);
        lastPanNanos = now;
        BindingState.Axis stick = ControllerBinding.RIGHT_STICK.state();
        if (!canInteract() || !stick.pressed) return;
        // Example: with the stick fully right and 60 frames per second, seconds ≈ 0.0167, so dx ≈
        // 220 × 0.0167 ≈ 3.7 base units, which is about 7 pixels at scale 2.
        double dx = stick.x * PAN_SPEED * seconds;
        double dy = stick.y * PAN_SPEED * seconds;
        if (dx != 0.0 || dy != 0.0) {
            panX = clamp(panX + dx, -PAN_LIMIT_X, PAN_LIMIT_X);
            panY = clamp(panY + dy, -PAN_LIMIT_Y, PAN_LIMIT_Y);
            // The stick state is blocked only when it actually moved the pan.
            stick.block();
        }
    }

    protected void leftBumper() {
        sendKey(GLFW.GLFW_KEY_LEFT);
    }

    protected void rightBumper() {
        sendKey(GLFW.GLFW_KEY_RIGHT);
    }

    /**
     * Always reports true for any binding state.
     */
    public boolean onceClickBindings(BindingState state) {
        return true;
    }

    public void simulateKeyAction(ControllerManager controllerHandler, BindingState state) {
        if (!canInteract()) return;
        // Only the first matching face button or trigger acts per call, mirroring the keyboard
        // shortcuts in handleCommonKeyPressed.
        if (state.is(ControllerBinding.DOWN_BUTTON) && state.canClick()) activateSelected();
        else if (state.is(ControllerBinding.RIGHT_BUTTON) && state.canClick()) closeKeyboard();
        else if (state.is(ControllerBinding.LEFT_BUTTON) && state.canClick()) backspace();
        else if (state.is(ControllerBinding.UP_BUTTON) && state.canClick()) typeText(" ");
        else if (state.is(ControllerBinding.LEFT_TRIGGER) && state.canClick()) togglePage(KeyboardPage.SYMBOLS);
        else if (state.is(ControllerBinding.RIGHT_TRIGGER) && state.canClick()) togglePage(KeyboardPage.ACCENTS);
    }

    /**
     * A window resize starts the animated close instead of rebuilding the layout.
     */
    public void resize(Minecraft minecraft, int width, int height) {
        onClose();
    }

    @Override
    public void onClose() {
        // The first call only stamps closingAt; repeat calls during the animation are ignored.
        // tick() later calls finishClose(), which sets finishingClose and then closes through the
        // superclass.
        if (finishingClose) super.onClose();
        else if (!isClosing()) closingAt = System.currentTimeMillis();
    }

    @Override
    public void removed() {
        // The icon renderer is closed before the superclass tears down the screen.
        icons.close();
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // With no parent the game pauses; otherwise the keyboard follows the parent's pause
        // setting.
        return parent == null || parent.isPauseScreen();
    }

    public void addControlTooltips(ControlTooltip.Renderer renderer) {
        // Clears the renderer, so the keyboard shows no control tooltips.
        renderer.clear();
    }

    protected abstract boolean activateSelected();

    protected void setPage(KeyboardPage page) {
        // The sound plays only when the page actually changes.
        if (this.page != page) {
            this.page = page;
            playAction();
        }
    }

    protected boolean togglePage(KeyboardPage target) {
        // Pressing a page's key while on that page returns to LETTERS. From SYMBOLS, the symbols
        // key goes back to letters, while the accents key switches straight to ACCENTS.
        setPage(page == target ? KeyboardPage.LETTERS : target);
        return true;
    }

    protected boolean cyclePage() {
        // Unlike setPage(), this always advances and always plays the sound.
        page = switch (page) {
            case LETTERS -> KeyboardPage.SYMBOLS;
            case SYMBOLS -> KeyboardPage.ACCENTS;
            case ACCENTS -> KeyboardPage.LETTERS;
        };
        playAction();
        return true;
    }

    protected boolean toggleCaps() {
        caps = !caps;
        // Turning caps on plays the toggle sound slightly louder than turning it off.
        if (caps) playKeyboardSound(sounds.toggle(), 0.28F);
        else playKeyboardSound(sounds.toggle(), 0.24F);
        return true;
    }

    protected boolean backspace() {
        // The sound plays only when the input reports that the key was delivered.
        if (input.sendTargetKey(GLFW.GLFW_KEY_BACKSPACE)) playKeyboardSound(sounds.back(), 0.26F);
        return true;
    }

    protected boolean sendKey(int key) {
        if (input.sendKey(key)) playAction();
        return true;
    }

    protected boolean typeText(String text) {
        if (input.type(text)) {
            // A space plays the select sound louder than other characters.
            if (" ".equals(text)) {
                playKeyboardSound(sounds.select(), 0.22F);
            } else {
                playKeyboardSound(sounds.select(), 0.18F);
            }
        }
        return true;
    }

    protected boolean closeKeyboard() {
        onClose();
        return true;
    }

    protected void finishClose() {
        if (!finishingClose) {
            finishingClose = true;
            super.onClose();
        }
    }

    protected GuiEventListener target() {
        return input.target();
    }

    protected KeyboardInput.InputView inputView(int maxWidth, int size) {
        // Both views share the input state and differ only in the text-measuring function passed
        // in.
        return input.view(maxWidth, size, this::textAdvance);
    }

    protected KeyboardInput.InputView stableInputView(int maxWidth, int size) {
        return input.view(maxWidth, size, this::stableTextAdvance);
    }

    protected String keyLabel(int row, int col) {
        return keyLayout.label(page, caps, row, col);
    }

    protected KeyboardFrame layout() {
        return layout(true);
    }

    protected KeyboardFrame fixedLayout() {
        return layout(false);
    }

    private KeyboardFrame layout(boolean movable) {
        // Only the movable layout advances panning, so every call to layout(), including the one
        // inside slotAt(), consumes its own slice of elapsed time. fixedLayout() neither pans nor
        // updates lastPanNanos.
        if (movable) panWithRightStick();
        // Uniform scale that fits the base design inside the window. Example: base 400×240 in a
        // 960×540 window gives min(2.4, 2.25) = 2.25, a 900×540 frame, left = 30 and top = 0.
        double scale = Math.min(width / baseWidth, height / baseHeight);
        int drawWidth = (int) Math.round(baseWidth * scale);
        int drawHeight = (int) Math.round(baseHeight * scale);
        int left = (width - drawWidth) / 2 + (movable ? (int) Math.round(panX * scale) : 0);
        int top = (height - drawHeight) / 2 + (movable ? (int) Math.round(panY * scale) : 0);
        return new KeyboardFrame(left, top, drawWidth, drawHeight, scale);
    }

    protected KeyboardRect scale(KeyboardFrame frame, KeyboardSlot<T> slot) {
        return scale(frame, slot.x, slot.y, slot.width, slot.height);
    }

    protected KeyboardRect scale(KeyboardFrame frame, double x, double y, double width, double height) {
        return new KeyboardRect(scaleX(frame, x), scaleY(frame, y), scaleWidth(frame, width), scaleHeight(frame, height));
    }

    protected KeyboardRect inset(KeyboardRect rect, int amount) {
        // Shrinks the rect by amount on every side. Nothing keeps the size positive, so a large
        // amount yields zero or negative width and height.
        return new KeyboardRect(rect.x + amount, rect.y + amount, rect.width - amount * 2, rect.height - amount * 2);
    }

    protected int scaleX(KeyboardFrame frame, double value) {
        // Position and size are each rounded on their own, so neighbouring slots can differ by one
        // pixel.
        return frame.left + (int) Math.round(value * frame.scale);
    }

    protected int scaleY(KeyboardFrame frame, double value) {
        return frame.top + (int) Math.round(value * frame.scale);
    }

    protected int scaleWidth(KeyboardFrame frame, double value) {
        return (int) Math.round(value * frame.scale);
    }

    protected int scaleHeight(KeyboardFrame frame, double value) {
        return (int) Math.round(value * frame.scale);
    }

    protected int scaleScreenY(double value) {
        // Scales against the full window height rather than the frame, so it ignores the
        // width-limited scale and any pan.
        return Math.round((float) (value * height / baseHeight));
    }

    protected int scaleScreenHeight(double value) {
        // Rounds like scaleScreenY but never returns less than one pixel.
        return Math.max(1, Math.round((float) (value * height / baseHeight)));
    }

    protected int slotAt(double mouseX, double mouseY) {
        KeyboardFrame frame = layout();
        for (int i = 0; i < slots.size(); i++) {
            KeyboardRect rect = scale(frame, slots.get(i));
            // Half-open hit test: the right and bottom edges belong to the next slot. The first
            // matching slot is returned, and -1 means none matched.
            if (mouseX >= rect.x && mouseX < rect.x + rect.width && mouseY >= rect.y && mouseY < rect.y + rect.height) return i;
        }
        return -1;
    }

    protected void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height, int sourceWidth, int sourceHeight) {
        // Draws the whole texture stretched into the given box: the UV region starts at 0,0 and
        // spans the full source size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, width, height, sourceWidth, sourceHeight, sourceWidth, sourceHeight);
    }

    protected void fillRect(GuiGraphicsExtractor graphics, KeyboardRect rect, int color) {
        graphics.fill(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, color);
    }

    protected void fillRect(GuiGraphicsExtractor graphics, KeyboardRect rect, int color, float alpha) {
        fillRect(graphics, rect, withAlpha(color, alpha));
    }

    protected void fillVerticalGradient(GuiGraphicsExtractor graphics, KeyboardRect rect, int topColor, int bottomColor, float alpha) {
        // Draws one fill per pixel row. t runs from 0 at the top to 1 at the bottom, so a height
        // of 3 uses t = 0, 0.5 and 1. A non-positive height still draws one row in the top colour.
        int height = Math.max(1, rect.height);
        for (int i = 0; i < height; i++) {
            float t = height == 1 ? 0.0F : (float) i / (height - 1);
            graphics.fill(rect.x, rect.y + i, rect.x + rect.width, rect.y + i + 1, withAlpha(mix(topColor, bottomColor, t), alpha));
        }
    }

    protected void drawOutline(GuiGraphicsExtractor graphics, KeyboardRect rect, int color, int thickness) {
        int right = rect.x + rect.width;
        int bottom = rect.y + rect.height;
        graphics.fill(rect.x, rect.y, right, rect.y + thickness, color);
        graphics.fill(rect.x, bottom - thickness, right, bottom, color);
        graphics.fill(rect.x, rect.y, rect.x + thickness, bottom, color);
        graphics.fill(right - thickness, rect.y, right, bottom, color);
    }

    protected int mix(int from, int to, float t) {
        // Each channel, alpha included, is interpolated separately. Example: halfway from
        // 0xFF000000 to 0xFFFFFFFF gives 127.5 per channel, which rounds to 128, giving
        // 0xFF808080.
        int a = mixChannel(from >> 24 & 0xFF, to >> 24 & 0xFF, t);
        int r = mixChannel(from >> 16 & 0xFF, to >> 16 & 0xFF, t);
        int g = mixChannel(from >> 8 & 0xFF, to >> 8 & 0xFF, t);
        int b = mixChannel(from & 0xFF, to & 0xFF, t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    protected int mixChannel(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    protected void drawCentered(GuiGraphicsExtractor graphics, String text, KeyboardRect rect, int color, int size, float alpha) {
        int x = rect.x + (rect.width - textWidth(text, size)) / 2;
        int y = rect.y + (rect.height - textHeight(text, size)) / 2;
        drawText(graphics, text, x, y, color, size, alpha);
    }

    protected void drawText(GuiGraphicsExtractor graphics, String value, int x, int y, int color, int size) {
        text.draw(graphics, value, x, y, color, size);
    }

    // Text is only drawn once the UI is almost fully faded in.
    protected void drawText(GuiGraphicsExtractor graphics, String value, int x, int y, int color, int size, float alpha) {
        if (alpha >= 0.92F) drawText(graphics, value, x, y, color, size);
    }

    protected void drawStableText(GuiGraphicsExtractor graphics, String value, int x, int y, int color, int size, float alpha) {
        // Uses the same 0.92 alpha threshold as drawText, but with the renderer's stable drawing.
        if (alpha >= 0.92F) text.drawStable(graphics, value, x, y, color, size);
    }

    protected void preloadIcon(Identifier texture) {
        icons.preload(texture);
    }

    protected void drawIcon(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height) {
        icons.draw(graphics, texture, x, y, width, height);
    }

    protected int textWidth(String value, int size) {
        return text.width(value, size);
    }

    protected int textAdvance(String value, int size) {
        return text.advance(value, size);
    }

    protected int stableTextAdvance(String value, int size) {
        return text.stableAdvance(value, size);
    }

    protected int textHeight(String value, int size) {
        return text.height(value, size);
    }

    protected int centeredTextY(KeyboardRect rect, int size) {
        // Centres using the height of the sample "Ag" instead of the real text, so every label at
        // a given size sits on the same line. Never places text above the rect's top.
        return rect.y + Math.max(0, (rect.height - textHeight("Ag", size)) / 2);
    }

    protected int fitTextSize(String text, int maxWidth, int size, int minSize) {
        // Steps down one size at a time and stops at minSize, even if the text is still too wide
        // there.
        int value = size;
        while (value > minSize && textWidth(text, value) > maxWidth) value--;
        return value;
    }

    protected String trimStart(String text, int maxWidth, int size) {
        String value = text.replace('\n', ' ');
        while (!value.isEmpty() && textWidth(value, size) > maxWidth) value = value.substring(1);
        return value;
    }

    protected String trimEnd(String text, int maxWidth, int size) {
        String value = text.replace('\n', ' ');
        while (!value.isEmpty() && textWidth(value, size) > maxWidth) value = value.substring(0, value.length() - 1);
        return value;
    }

    protected KeyboardTransition transition() {
        long now = System.currentTimeMillis();
        if (isClosing()) {
            // Closing: the UI fades out over the first 60% of the duration, the overlay fades in
            // from 10% onward, and the box shrinks from full size to half size with a cubic
            // ease-out.
            float progress = clamp((float) (now - closingAt) / closeDuration);
            float eased = ease(progress);
            float uiAlpha = 1.0F - smooth(clamp(progress / 0.60F));
            float overlayAlpha = smooth(clamp((progress - 0.10F) / 0.90F));
            float boxScale = 1.0F - 0.50F * eased;
            return new KeyboardTransition(boxScale, overlayAlpha, uiAlpha);
        }
        float progress = clamp((float) (now - openedAt) / openDuration);
        float eased = ease(progress);
        // Opening: at progress 0.5, eased = 0.875 gives boxScale 0.9375, uiAlpha = smooth(0.333) ≈
        // 0.26, and overlayAlpha = 1 − smooth(0.231) ≈ 0.87.
        float uiAlpha = smooth(clamp((progress - 0.25F) / 0.75F));
        float overlayAlpha = 1.0F - smooth(clamp((progress - 0.35F) / 0.65F));
        float boxScale = 0.50F + 0.50F * eased;
        return new KeyboardTransition(boxScale, overlayAlpha, uiAlpha);
    }

    protected KeyboardRect scaleCentered(KeyboardRect rect, float scale) {
        // Keeps the centre fixed and never shrinks a side below one pixel.
        int width = Math.max(1, Math.round(rect.width * scale));
        int height = Math.max(1, Math.round(rect.height * scale));
        int x = rect.x + (rect.width - width) / 2;
        int y = rect.y + (rect.height - height) / 2;
        return new KeyboardRect(x, y, width, height);
    }

    protected boolean canInteract() {
        // smooth() first reaches 0.98 near input 0.92, so input stays ignored until about 94% of
        // openDuration has passed, and again for the whole close.
        return !isClosing() && transition().uiAlpha() >= 0.98F;
    }

    protected boolean isClosing() {
        return closingAt >= 0L;
    }

    protected float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    protected double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    protected float smooth(float value) {
        // Smoothstep 3x² − 2x³: it starts and ends with zero slope for inputs in 0..1.
        return value * value * (3.0F - 2.0F * value);
    }

    protected float ease(float value) {
        // Cubic ease-out: fast at first and slowing toward 1. For example, 0.5 maps to 0.875.
        return 1.0F - (float) Math.pow(1.0F - value, 3.0);
    }

    protected int withAlpha(int color, float alpha) {
        int baseAlpha = color >>> 24 & 0xFF;
        // Scales the colour's existing alpha rather than replacing it, so 0x80FFFFFF at 0.5
        // becomes 0x40FFFFFF. The unsigned shift keeps high alpha values positive.
        int value = Math.round(baseAlpha * clamp(alpha));
        return color & 0x00FFFFFF | value << 24;
    }

    protected void playAction() {
        playKeyboardSound(sounds.select(), 0.24F);
    }

    protected void playFocus() {
        playKeyboardSound(sounds.focus(), 0.16F);
    }

    private void playKeyboardSound(SoundEvent sound, float volume) {
        LegacySoundUtil.playSimpleUISound(sound, volume);
    }
}
