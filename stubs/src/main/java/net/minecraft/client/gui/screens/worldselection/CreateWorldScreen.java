// Stand-in for Minecraft: the create-world screen: a name box and a create button over its
// WorldCreationUiState (with the trustPlayers bearer Legacy4J adds to it).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.factoryapi.base.Bearer;

public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;
    private final WorldCreationUiState uiState = new WorldCreationUiState();
    private final Bearer<Boolean> trustPlayers = Bearer.of(true);
    private boolean created;

    public CreateWorldScreen(Screen lastScreen) {
        super(Component.translatable("selectWorld.create"));
        this.lastScreen = lastScreen;
    }

    public WorldCreationUiState getUiState() {
        return uiState;
    }

    @Override
    protected void init() {
        EditBox name = new EditBox(font, width / 2 - 100, 40, 200, 20, Component.translatable("selectWorld.enterName"));
        name.setValue(uiState.getName());
        name.setResponder(uiState::setName);
        addRenderableWidget(name);
        addRenderableWidget(Button.builder(Component.translatable("selectWorld.create"), button -> onCreate()).bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /** Creates the world from the choices: here that only closes the screen. */
    protected void onCreate() {
        created = true;
        minecraft.setScreen(null);
    }

    public boolean created() {
        return created;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
