// Stand-in for Legacy4J: a message screen with an OK action; closing it returns to its parent.
package wily.legacy.client.screen;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfirmationScreen extends Screen {
    protected final Screen parent;
    protected final Component message;
    protected final Consumer<ConfirmationScreen> okAction;

    public ConfirmationScreen(Screen parent, Component title, Component message, Consumer<ConfirmationScreen> okAction) {
        super(title);
        this.parent = parent;
        this.message = message;
        this.okAction = okAction;
    }

    /** A screen that only tells something; its OK closes it. */
    public static ConfirmationScreen createInfoScreen(Screen parent, Component title, Component message) {
        return new ConfirmationScreen(parent, title, message, Screen::onClose);
    }

    public Screen getParent() {
        return parent;
    }

    public Component getMessage() {
        return message;
    }

    /** What the OK button does when pressed. */
    public void pressOk() {
        okAction.accept(this);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
