/*
 * Draws a controller diagram in a fixed 1280×720 virtual scene and labels its buttons with the
 * actions of a controller layout. The user picks one of three layouts and can toggle inverted Y
 * and southpaw sticks. updateScene runs in init and computes the scale and origin that sceneX,
 * sceneY and sceneSize use to turn scene coordinates into screen pixels, so it must run before any
 * widget is placed. Each frame, previewLayout picks the hovered or focused layout button, or the
 * committed layout if there is none. buildLabels maps that layout's bindings to diagram slots, and
 * drawSlot places each label using per-slot geometry parsed from the spec strings at the end of
 * the class. Pressing a layout button commits its layout through ControllerLayouts.
 */
package veldeza.l4jaddons.client.features.legacycontrols.screen;

import veldeza.l4jaddons.client.config.ControllerDiagramMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.legacycontrols.ControllerLayouts;
import veldeza.l4jaddons.client.features.legacycontrols.ControllerLayouts.Layout;
import veldeza.l4jaddons.client.features.legacycontrols.ControlsScreens;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

import wily.factoryapi.base.client.FactoryGuiGraphics;
import wily.legacy.client.CommonColor;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.screen.LegacyScreen;
import wily.legacy.client.screen.TickBox;
import wily.legacy.util.LegacySprites;
import wily.legacy.util.client.LegacyFontUtil;

public final class ControllerLayoutScreen extends LegacyScreen {
    /**
     * Every other position and size constant is in these virtual units, not screen pixels, and
     * goes through sceneX/sceneY/sceneSize before drawing.
     */
    private static final int SCENE_WIDTH = 1280;
    private static final int SCENE_HEIGHT = 720;

    private static final int PANEL_SHIFT_Y = 4;
    private static final int PANEL_WIDTH = 480;
    private static final int PANEL_HEIGHT = 128;
    private static final int PANEL_X = 400;
    private static final int PANEL_Y = 198;
    private static final int PANEL_TITLE_Y = PANEL_Y + 18;
    private static final int PANEL_BUTTON_WIDTH = 140;
    private static final int PANEL_BUTTON_HEIGHT = 40;
    private static final int PANEL_BUTTON_GAP = 10;
    /**
     * Three buttons plus two gaps: 140*3 + 10*2 = 440, so PANEL_BUTTON_X = 400 + (480 - 440) / 2 =
     * 420, which centres the row in the panel.
     */
    private static final int PANEL_BUTTONS_WIDTH = PANEL_BUTTON_WIDTH * 3 + PANEL_BUTTON_GAP * 2;
    private static final int PANEL_BUTTON_X = PANEL_X + (PANEL_WIDTH - PANEL_BUTTONS_WIDTH) / 2;
    private static final int PANEL_BUTTON_Y = PANEL_Y + 40;
    private static final int OPTION_Y = 290;
    private static final int INVERT_X = PANEL_X + 22;
    private static final int SOUTHPAW_X = PANEL_X + 246;
    private static final int CONTROLLER_X = 448;
    private static final int CONTROLLER_Y = 342;
    private static final int CONTROLLER_WIDTH = 400;
    private static final int CONTROLLER_HEIGHT = 270;
    /**
     * Added to every slot line and label position in scene units before scaling, so the lines and
     * labels move together with the panel shift.
     */
    private static final int CONTROL_X_OFFSET = 0;
    private static final int CONTROL_Y_OFFSET = PANEL_SHIFT_Y;
    private static final int LINE_FILL = 0xFFEBCB0F;
    private static final float TITLE_SCALE = 1.0f;
    private static final float LABEL_SCALE = 1.0f;
    private static final float BUTTON_TEXT_SCALE = 1.0f;

    private static final Identifier XBOX_360_CONTROLLER = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/controls/controller.png");
    private static final Identifier XBOX_ONE_CONTROLLER = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/controls/controller_xbox_one.png");
    private static final Identifier PS3_CONTROLLER = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/controls/controller_ps3.png");
    private static final Identifier PS4_CONTROLLER = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/controls/controller_ps4.png");

    /**
     * Filled in Layout.ONE, TWO, THREE order, so a button's index matches its layout's ordinal;
     * init and previewLayout rely on this.
     */
    private final List<LayoutButton> layoutButtons = new ArrayList<>();
    /**
     * The committed layout. It is shown in the panel title and used for the preview when no button
     * is hovered or focused.
     */
    private Layout layout;
    private TickBox invertBox;
    private TickBox southpawBox;
    /**
     * Set only by updateScene. Scale is capped at 1, so the scene is shrunk on small windows but
     * never enlarged.
     */
    private float scale;
    private int originX;
    private int originY;

    public ControllerLayoutScreen(Screen parent) {
        super(parent, Component.translatable("controls.title"));
        // Starts from the layout ControllerLayouts detects for the current bindings, so the
        // matching button is highlighted and focused when the screen opens.
        this.layout = ControllerLayouts.detectLayout();
    }

    @Override
    protected void init() {
        super.init();
        // init can run more than once on the same screen, for example after a resize. Clearing the
        // list keeps it to this pass's three buttons so the ordinal lookups stay aligned.
        layoutButtons.clear();
        // Must come before any widget is built, because the widget positions are converted with
        // the scale and origin computed here.
        updateScene();

        addLayoutButton(Layout.ONE, 0);
        addLayoutButton(Layout.TWO, 1);
        addLayoutButton(Layout.THREE, 2);

        invertBox = addRenderableWidget(new TickBox(
                sceneX(INVERT_X), sceneY(OPTION_Y), sceneSize(174),
                LegacyOptions.invertYController.get(),
                b -> Component.translatable("legacy.options.invertYController"), b -> null,
                box -> {
                    // The option is saved right away on each toggle, so closing the screen any way
                    // keeps the change.
                    LegacyOptions.invertYController.set(box.selected);
                    LegacyOptions.CLIENT_STORAGE.save();
                }));

        // Its state is read back by the renderer and by applyLayout, so toggling it both swaps the
        // stick labels and changes what a later layout press applies.
        southpawBox = addRenderableWidget(new TickBox(
                sceneX(SOUTHPAW_X), sceneY(OPTION_Y), sceneSize(170),
                ControllerLayouts.isSouthpaw(),
                b -> Component.translatable("l4jaddons.southpaw"), b -> null,
                box -> ControllerLayouts.applySouthpaw(box.selected)));

        // Focuses the button whose index equals the committed layout's ordinal, which works
        // because of the list order above.
        setInitialFocus(layoutButtons.get(layout.ordinal()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The null check on southpawBox covers frames before init has created the tick box.
        Layout preview = previewLayout(mouseX, mouseY);
        renderScene(graphics, preview, southpawBox != null && southpawBox.selected);
        // The scene is drawn first so the widgets drawn by super appear on top of the panel and
        // diagram.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // O opens the legacy controls screen with this screen as its parent and consumes the key;
        // every other key goes to the default handling.
        if (keyEvent.key() == GLFW.GLFW_KEY_O) {
            ControlsScreens.openLegacyControls(minecraft, this);
            return true;
        }
        return super.keyPressed(keyEvent);
    }

    private void updateScene() {
        // Example: a 640×360 window gives min(1, 0.5, 0.5) = 0.5 and an origin of (0, 0); a
        // 1920×1080 window is capped at 1 and centred with origin (320, 180).
        scale = Math.min(1.0f, Math.min(width / (float) SCENE_WIDTH, height / (float) SCENE_HEIGHT));
        originX = Math.round((width - SCENE_WIDTH * scale) * 0.5f);
        originY = Math.round((height - SCENE_HEIGHT * scale) * 0.5f);
    }

    private void addLayoutButton(Layout layout, int index) {
        // Buttons land at scene x 420, 570 and 720 for indices 0, 1 and 2.
        int x = PANEL_BUTTON_X + index * (PANEL_BUTTON_WIDTH + PANEL_BUTTON_GAP);
        LayoutButton button = addRenderableWidget(new LayoutButton(layout,
                sceneX(x), sceneY(PANEL_BUTTON_Y), sceneSize(PANEL_BUTTON_WIDTH), sceneSize(PANEL_BUTTON_HEIGHT)));
        layoutButtons.add(button);
    }

    private void renderScene(GuiGraphicsExtractor graphics, Layout preview, boolean southpaw) {
        ControllerDiagramMode diagram = L4JAddonsConfig.controllerDiagram();

        drawPanel(graphics, PANEL_X, PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT);
        drawTexture(graphics, textureFor(diagram),
                CONTROLLER_X, CONTROLLER_Y, CONTROLLER_WIDTH, CONTROLLER_HEIGHT, CONTROLLER_WIDTH, CONTROLLER_HEIGHT);

        // The title always names the committed layout, while the labels below follow the preview,
        // so hovering changes the diagram but not the heading.
        drawPanelTextCentered(graphics, Component.translatable("l4jaddons.current_layout_format", layout.title()), PANEL_X + PANEL_WIDTH / 2, PANEL_TITLE_Y);

        EnumMap<Slot, Component> labels = buildLabels(preview, southpaw);
        // Walking Slot.values() fixes the drawing order, and slots with no label are skipped
        // entirely, including their leader lines.
        for (Slot slot : Slot.values()) {
            Component text = labels.get(slot);
            if (text == null) continue;
            drawSlot(graphics, slot, text, diagram);
        }
    }

    private static Identifier textureFor(ControllerDiagramMode diagram) {
        return switch (diagram) {
            case PS3 -> PS3_CONTROLLER;
            case PS4 -> PS4_CONTROLLER;
            case XBOX_ONE -> XBOX_ONE_CONTROLLER;
            // XBOX_360 and any mode not listed above fall back to the Xbox 360 image.
            default -> XBOX_360_CONTROLLER;
        };
    }

    private EnumMap<Slot, Component> buildLabels(Layout preview, boolean southpaw) {
        EnumMap<Slot, Component> labels = new EnumMap<>(Slot.class);
        boolean creative = isCreativeFly();

        // Both cycle bindings get the same held-item label. A binding with no diagram slot maps to
        // null and is dropped by put.
        put(labels, slotOf(preview.use()), Component.translatable("l4jaddons.use"));
        put(labels, slotOf(preview.action()), Component.translatable("l4jaddons.action"));
        put(labels, slotOf(preview.cycleLeft()), Component.translatable("l4jaddons.held_item"));
        put(labels, slotOf(preview.cycleRight()), Component.translatable("l4jaddons.held_item"));
        put(labels, slotOf(preview.sneak()), Component.translatable(creative ? "l4jaddons.sneak_fly" : "l4jaddons.sneak"));
        put(labels, slotOf(preview.jump()), Component.translatable(creative ? "l4jaddons.jump_fly" : "l4jaddons.jump"));
        put(labels, slotOf(preview.thirdPerson()), Component.translatable("l4jaddons.third_person"));

        // These fixed labels are written after the layout-driven ones, so if a layout binding
        // lands on Y, X, B, BACK or START, the fixed label replaces it.
        put(labels, Slot.Y, Component.translatable("l4jaddons.inventory"));
        put(labels, Slot.X, Component.translatable("l4jaddons.crafting"));
        put(labels, Slot.B, Component.translatable("l4jaddons.drop"));
        put(labels, Slot.BACK, Component.translatable("l4jaddons.players"));
        put(labels, Slot.START, Component.translatable("l4jaddons.pause"));

        // Southpaw swaps the sticks: with it on, Look goes to LS2 and Move to RS2.
        put(labels, southpaw ? Slot.LS2 : Slot.RS2, Component.translatable("l4jaddons.look"));
        put(labels, southpaw ? Slot.RS2 : Slot.LS2, Component.translatable("l4jaddons.move"));

        // Only shown when the player may fly and the previewed layout reports D-pad flight;
        // otherwise the centre slot gets no label or lines.
        if (creative && preview.showsDpadFly()) {
            put(labels, Slot.DPAD_CENTER, Component.translatable("l4jaddons.dpad_fly"));
        }
        return labels;
    }

    private boolean isCreativeFly() {
        // With no player, for example when opened from the title screen, this is false and the
        // plain sneak and jump labels are used. mayfly is the ability to fly, not whether the
        // player is flying now.
        return minecraft.player != null && minecraft.player.getAbilities().mayfly;
    }

    private void drawSlot(GuiGraphicsExtractor graphics, Slot slot, Component text, ControllerDiagramMode diagram) {
        SlotGeometry geometry = slot.geometry(diagram);

        for (SceneRect line : geometry.lines) {
            // Each SceneRect is one straight leader segment. Slots with an elbow, such as X, have
            // two: a horizontal one and a vertical one.
            drawLine(graphics, line.x + CONTROL_X_OFFSET, line.y + CONTROL_Y_OFFSET, line.width, line.height);
        }

        drawLabel(graphics, geometry, text);
    }

    private void drawLabel(GuiGraphicsExtractor graphics, SlotGeometry geometry, Component text) {
        // Text is wrapped to the slot's label width, so a long translation takes several lines
        // rather than overrunning the lines.
        int width = Math.max(1, Math.round(geometry.width / LABEL_SCALE));
        List<FormattedCharSequence> lines = font.split(text, width);
        int lineHeight = 9;
        int totalHeight = Math.round(lines.size() * lineHeight * LABEL_SCALE);
        // Lines are stacked around the slot's centre line. Two lines give a total of 18, so the
        // block starts 9 pixels above sceneY(centerY + 4).
        int startY = sceneY(geometry.centerY + CONTROL_Y_OFFSET) - totalHeight / 2;

        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence line = lines.get(i);
            int x = sceneX(geometry.labelX + CONTROL_X_OFFSET);
            int y = startY + Math.round(i * lineHeight * LABEL_SCALE);
            // The "R" entries have labelX left of the controller (for BACK, 198 + 205 = 403, just
            // left of its line at 432), so their text is right-aligned against the box edge
            // nearest the leader line.
            if (geometry.side == LabelSide.RIGHT) {
                x += sceneSize(geometry.width) - Math.round(font.width(line) * LABEL_SCALE);
            }
            drawScaled(graphics, line, x, y, CommonColor.WIDGET_TEXT.get(), LABEL_SCALE);
        }
    }

    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        FactoryGuiGraphics.of(graphics).blitSprite(LegacySprites.PANEL, sceneX(x), sceneY(y), sceneSize(width), sceneSize(height));
    }

    private void drawLine(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        int sx = sceneX(x);
        int sy = sceneY(y);
        // Each side is at least 1 pixel via sceneSize, so the 4-unit lines stay visible however
        // far the scene is shrunk.
        int sw = sceneSize(width);
        int sh = sceneSize(height);
        graphics.fill(sx, sy, sx + sw, sy + sh, LINE_FILL);
    }

    private void drawBorder(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color) {
        // Works in screen pixels, not scene units. The top and bottom rows span the full width and
        // the sides fill only between them, so no corner pixel is filled twice.
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    private void drawTexture(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height, int texWidth, int texHeight) {
        // The whole texture is sampled from UV (0, 0) at its full size and stretched to the scaled
        // rectangle.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture,
                sceneX(x), sceneY(y), 0.0f, 0.0f, sceneSize(width), sceneSize(height),
                texWidth, texHeight, texWidth, texHeight);
    }

    private void drawPanelTextCentered(GuiGraphicsExtractor graphics, Component text, int centerX, int y) {
        FormattedCharSequence line = text.getVisualOrderText();
        // Centred on the text's actual width, so the title stays centred under any translation
        // length.
        int x = sceneX(centerX) - Math.round(font.width(line) * TITLE_SCALE * 0.5f);
        int sy = sceneY(y);
        // The push, draw and pop all run inside the callback given to applySDFont, so the matrix
        // change is undone before it returns.
        LegacyFontUtil.applySDFont(sd -> {
            graphics.pose().pushMatrix();
            graphics.pose().translate(x, sy);
            graphics.pose().scale(TITLE_SCALE, TITLE_SCALE);
            graphics.text(font, line, 0, 0, CommonColor.GRAY_TEXT.get(), false);
            graphics.pose().popMatrix();
        });
    }

    private void drawScaled(GuiGraphicsExtractor graphics, FormattedCharSequence text, int x, int y, int color, float textScale) {
        // The push and pop keep the translate and scale from leaking into later draws on the same
        // pose stack.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(textScale, textScale);
        graphics.text(font, text, 0, 0, color, false);
        graphics.pose().popMatrix();
    }

    private int sceneX(int x) {
        // Example: with scale 0.5 and origin (0, 0), scene x 400 maps to screen x 200.
        return originX + Math.round(x * scale);
    }

    private int sceneY(int y) {
        return originY + Math.round(y * scale);
    }

    private int sceneSize(int value) {
        // Clamped to at least 1 so no widget, panel or line collapses to zero size on a very small
        // window.
        return Math.max(1, Math.round(value * scale));
    }

    private Layout previewLayout(int mouseX, int mouseY) {
        for (LayoutButton button : layoutButtons) {
            // Buttons are checked in list order with focus and hover together, so the first button
            // that is either one wins.
            if (button.isFocused() || button.isMouseOver(mouseX, mouseY)) {
                return button.layout;
            }
        }
        return layout;
    }

    private void applyLayout(Layout layout) {
        this.layout = layout;
        // The southpaw choice is passed along with the layout, so the current stick setting is
        // kept when a layout is applied.
        ControllerLayouts.applyLayout(layout, southpawBox != null && southpawBox.selected);
    }

    private void put(EnumMap<Slot, Component> labels, Slot slot, Component text) {
        // Dropping null slots is how bindings with no place on the diagram quietly get no label.
        if (slot != null && text != null) {
            labels.put(slot, text);
        }
    }

    private Slot slotOf(ControllerBinding<?> binding) {
        if (binding == null) return null;
        // Matches by identity against the ControllerBinding constants; anything not listed returns
        // null and is not labelled.
        if (binding == ControllerBinding.BACK) return Slot.BACK;
        if (binding == ControllerBinding.START) return Slot.START;
        if (binding == ControllerBinding.LEFT_TRIGGER) return Slot.LT;
        if (binding == ControllerBinding.RIGHT_TRIGGER) return Slot.RT;
        if (binding == ControllerBinding.LEFT_BUMPER) return Slot.LB;
        if (binding == ControllerBinding.RIGHT_BUMPER) return Slot.RB;
        if (binding == ControllerBinding.LEFT_STICK_BUTTON) return Slot.LS1;
        if (binding == ControllerBinding.RIGHT_STICK_BUTTON) return Slot.RS1;
        if (binding == ControllerBinding.DPAD_LEFT) return Slot.DPAD_LEFT;
        if (binding == ControllerBinding.DPAD_RIGHT) return Slot.DPAD_RIGHT;
        // Face buttons are mapped by position: bottom to A, right to B, left to X, top to Y,
        // following Xbox lettering on every diagram.
        if (binding == ControllerBinding.DOWN_BUTTON) return Slot.A;
        if (binding == ControllerBinding.RIGHT_BUTTON) return Slot.B;
        if (binding == ControllerBinding.LEFT_BUTTON) return Slot.X;
        if (binding == ControllerBinding.UP_BUTTON) return Slot.Y;
        return null;
    }

    private final class LayoutButton extends AbstractButton {
        private final Layout layout;

        private LayoutButton(Layout layout, int x, int y, int width, int height) {
            // The button text is the layout's 1-based number, so the buttons read 1, 2 and 3.
            super(x, y, width, height, Component.literal(Integer.toString(layout.ordinal() + 1)));
            this.layout = layout;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            applyLayout(layout);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            // Selected means this button's layout is the committed one, not just the previewed
            // one.
            boolean selected = layout == ControllerLayoutScreen.this.layout;
            // The highlighted sprite shows for the committed layout and for a focused or hovered
            // button, so up to three buttons can look highlighted at once.
            boolean active = selected || isFocused() || isMouseOver(mouseX, mouseY);
            FactoryGuiGraphics.of(graphics).blitSprite(active ? LegacySprites.BUTTON_HIGHLIGHTED : LegacySprites.BUTTON, getX(), getY(), width, height);
            if (selected) {
                // The frame is drawn one pixel outside the button on every side, so it surrounds
                // the sprite instead of covering its edge.
                ControllerLayoutScreen.this.drawBorder(graphics, getX() - 1, getY() - 1, width + 2, height + 2, CommonColor.HIGHLIGHTED_WIDGET_TEXT.get());
            }
            int color = selected ? CommonColor.HIGHLIGHTED_WIDGET_TEXT.get() : CommonColor.WIDGET_TEXT.get();
            // The text is centred from the rendered width and the 9-pixel font height, then moved
            // one pixel right and down.
            ControllerLayoutScreen.this.drawScaled(graphics, getMessage().getVisualOrderText(),
                    getX() + width / 2 - Math.round(ControllerLayoutScreen.this.font.width(getMessage()) * BUTTON_TEXT_SCALE * 0.5f) + 1,
                    getY() + (height - Math.round(9 * BUTTON_TEXT_SCALE)) / 2 + 1,
                    color, BUTTON_TEXT_SCALE);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narration) {
            // Screen readers hear the layout format text with this button's layout title rather
            // than the bare digit shown on it.
            narration.add(NarratedElementType.TITLE, Component.translatable("l4jaddons.current_layout_format", layout.title()));
        }
    }

    private enum LabelSide {
        LEFT,
        RIGHT
    }

    private record SceneRect(int x, int y, int width, int height) {
    }

    /**
     * All values are in scene units. labelX, centerY and width describe the label box, and lines
     * holds the leader segments drawn before the label.
     */
    private record SlotGeometry(LabelSide side, int labelX, int centerY, int width, SceneRect[] lines) {
    }

    private enum Slot {
        BACK,
        LT,
        LB,
        DPAD_RIGHT,
        DPAD_CENTER,
        DPAD_LEFT,
        LS1,
        LS2,
        START,
        RT,
        RB,
        Y,
        B,
        A,
        X,
        RS1,
        RS2;

        private SlotGeometry geometry(ControllerDiagramMode diagram) {
            // PS3 and PS4 share one set of positions; every other mode, Xbox 360 included, uses
            // the Xbox set.
            return (diagram == ControllerDiagramMode.PS3 || diagram == ControllerDiagramMode.PS4 ? SONY_GEOMETRY : XBOX_GEOMETRY).get(this);
        }
    }

    /**
     * The trailing backslash in the text block joins the lines, so the spec is one string of
     * entries separated by semicolons, with no semicolon after the last.
     */
    private static final EnumMap<Slot, SlotGeometry> XBOX_GEOMETRY = geometries("""
            BACK:R,198,341,205,432,341,170,4,599,341,4,130;\
            LT:R,218,370,185,432,370,110,4;\
            LB:R,218,399,185,432,399,100,4;\
            DPAD_RIGHT:R,150,590,253,432,590,140,4,569,522,4,72;\
            DPAD_CENTER:R,150,606,253,432,606,155,4,584,525,4,85;\
            DPAD_LEFT:R,150,620,253,432,620,170,4,599,522,4,102;\
            LS1:R,198,526,205,432,526,105,4,533,500,4,30;\
            LS2:R,198,496,205,432,496,105,4,533,470,4,30;\
            START:L,878,341,205,677,341,173,4,677,341,4,130;\
            RT:L,878,370,190,738,370,112,4;\
            RB:L,878,399,190,750,399,100,4;\
            Y:L,878,436,190,750,436,100,4;\
            B:L,878,466,190,780,466,70,4;\
            A:L,878,496,190,750,496,100,4;\
            X:L,878,526,190,719,526,131,4,719,466,4,63;\
            RS1:L,878,620,205,690,620,160,4,690,594,4,30;\
            RS2:L,878,590,205,690,590,160,4,690,529,4,65""");

    private static final EnumMap<Slot, SlotGeometry> SONY_GEOMETRY = geometries("""
            BACK:R,198,341,205,432,341,178,4,607,341,4,108;\
            LT:R,218,370,185,432,370,120,4;\
            LB:R,218,399,185,432,399,100,4;\
            DPAD_RIGHT:R,150,590,253,432,590,120,4,549,476,4,118;\
            DPAD_CENTER:R,150,606,253,432,606,96,4,525,476,4,134;\
            DPAD_LEFT:R,150,620,253,432,620,70,4,499,476,4,148;\
            LS1:R,198,526,205,432,526,146,4,575,500,4,30;\
            LS2:R,198,496,205,432,496,146,4,575,496,4,60;\
            START:L,878,341,205,677,341,173,4,677,341,4,108;\
            RT:L,878,370,190,738,370,112,4;\
            RB:L,878,399,190,750,399,100,4;\
            Y:L,878,436,190,764,436,86,4;\
            B:L,878,466,190,792,466,58,4;\
            A:L,878,496,190,764,496,86,4;\
            X:L,878,526,190,736,526,114,4,736,466,4,64;\
            RS1:L,878,620,205,717,620,133,4,717,526,4,98;\
            RS2:L,878,590,205,717,590,133,4,717,526,4,68""");

    // Each entry is SLOT:side,labelX,centerY,labelWidth followed by groups of four values (x,y,width,height) per line.
    private static EnumMap<Slot, SlotGeometry> geometries(String spec) {
        EnumMap<Slot, SlotGeometry> geometries = new EnumMap<>(Slot.class);
        // Each entry becomes one map key, and a slot listed twice would keep its last entry.
        for (String entry : spec.split(";")) {
            String[] parts = entry.split(":");
            String[] values = parts[1].split(",");
            // Values after the first four come in groups of four. The X entry has 12 values,
            // giving (12 - 4) / 4 = 2 segments: (719, 526, 131, 4) and (719, 466, 4, 63).
            SceneRect[] lines = new SceneRect[(values.length - 4) / 4];
            for (int i = 0; i < lines.length; i++) {
                int offset = 4 + i * 4;
                lines[i] = new SceneRect(intValue(values[offset]), intValue(values[offset + 1]),
                        intValue(values[offset + 2]), intValue(values[offset + 3]));
            }
            // Slot.valueOf throws on a name not in the enum and Integer.parseInt throws on a bad
            // number, so a malformed spec fails when the class is initialised, not later while
            // drawing.
            geometries.put(Slot.valueOf(parts[0]), new SlotGeometry(
                    values[0].equals("L") ? LabelSide.LEFT : LabelSide.RIGHT,
                    intValue(values[1]), intValue(values[2]), intValue(values[3]), lines));
        }
        return geometries;
    }

    private static int intValue(String value) {
        return Integer.parseInt(value);
    }
}
