// Stand-in for Legacy4J: a row of tab buttons, one of them selected.
package wily.legacy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;

public class TabList {
    public final List<Button> tabButtons = new ArrayList<>();
    public Button selected;
}
