// Stand-in for Legacy4J: the creative inventory. Each tab has its listing (the items the game's
// creative tabs list); the grid shows the selected tab's listing, or the search results while the
// search box has text. Tabs switch with a click or the bumpers.
package wily.legacy.client.screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.util.client.LegacyRenderUtil;

public class CreativeModeScreen extends AbstractContainerScreen<CreativeModeScreen.CreativeModeMenu> implements ControlTooltip.Event {
    private static final int COLUMNS = 10;
    public static final Container creativeModeGrid = new SimpleContainer(COLUMNS * 5);
    protected final List<List<ItemStack>> displayListing = new ArrayList<>();
    protected final EditBox searchBox;
    protected final TabList tabList = new TabList();

    public CreativeModeScreen(Player player) {
        super(new CreativeModeMenu(player), player.getInventory(), Component.translatable("legacy.container.creative"));
        imageWidth = 16 + COLUMNS * 18;
        searchBox = new EditBox(Minecraft.getInstance().font, 0, 0, 100, 20, Component.translatable("itemGroup.search"));
        searchBox.setResponder(value -> fillCreativeGrid());
        for (Map.Entry<String, List<ItemStack>> tab : tabContents().entrySet()) {
            int index = displayListing.size();
            displayListing.add(new ArrayList<>(tab.getValue()));
            tabList.tabButtons.add(Button.builder(Component.translatable(tab.getKey()), button -> selectTab(index)).size(24, 24).build());
        }
        tabList.selected = tabList.tabButtons.get(0);
    }

    /** The tabs and their items in the game's order; brewing lists every potion of each potion item. */
    private static Map<String, List<ItemStack>> tabContents() {
        Map<String, List<ItemStack>> tabs = new LinkedHashMap<>();
        tabs.put("legacy.container.tab.structures", List.of(new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.STICK)));
        tabs.put("legacy.container.tab.transport", List.of(new ItemStack(Items.OAK_BOAT), new ItemStack(Items.BIRCH_BOAT)));
        List<ItemStack> brewing = new ArrayList<>();
        brewing.add(new ItemStack(Items.GLASS_BOTTLE));
        for (Item item : List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION, Items.TIPPED_ARROW)) {
            BuiltInRegistries.POTION.listElements().forEach(potion -> brewing.add(PotionContents.createItemStack(item, potion)));
        }
        tabs.put("legacy.container.tab.brewing", brewing);
        return tabs;
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < tabList.tabButtons.size(); i++) {
            Button tab = tabList.tabButtons.get(i);
            tab.setPosition(leftPos + i * 26, topPos - 24);
            addRenderableWidget(tab);
        }
        searchBox.setPosition(leftPos + imageWidth - 108, topPos + 6);
        addRenderableWidget(searchBox);
        fillCreativeGrid();
    }

    private void selectTab(int index) {
        tabList.selected = tabList.tabButtons.get(index);
        fillCreativeGrid();
    }

    /** Puts the first grid's worth of the selected tab's listing (or of the search results) into the grid. */
    public void fillCreativeGrid() {
        List<ItemStack> items = searchBox.getValue().isEmpty() ? displayListing.get(tabList.tabButtons.indexOf(tabList.selected)) : getItemsSearchResult(minecraft, searchBox.getValue());
        for (int i = 0; i < creativeModeGrid.getContainerSize(); i++) {
            creativeModeGrid.setItem(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
    }

    /** Every listed stack whose item id or potion id contains the text (there are no item names here). */
    public static List<ItemStack> getItemsSearchResult(Minecraft minecraft, String value) {
        String query = value.toLowerCase(Locale.ROOT);
        List<ItemStack> result = new ArrayList<>();
        for (List<ItemStack> tab : tabContents().values()) {
            for (ItemStack stack : tab) {
                String name = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).potion()
                        .map(potion -> " " + ((Holder.Reference<?>) potion).key().identifier().getPath()).orElse("");
                if (name.contains(query)) result.add(stack);
            }
        }
        return result;
    }

    /** Legacy4J's own hints (take, tabs, search) are not stood in. */
    @Override
    public void addControlTooltips(ControlTooltip.Renderer renderer) {
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return super.keyPressed(event);
    }

    /** The controller's state of one binding each tick: the bumpers switch tabs. */
    public void bindingStateTick(BindingState state) {
        int step = state.is(ControllerBinding.LEFT_BUMPER) ? -1 : state.is(ControllerBinding.RIGHT_BUMPER) ? 1 : 0;
        if (step == 0 || !state.canClick()) return;
        state.block();
        selectTab(Math.floorMod(tabList.tabButtons.indexOf(tabList.selected) + step, tabList.tabButtons.size()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        for (int i = 0; i < creativeModeGrid.getContainerSize(); i++) {
            ItemStack stack = creativeModeGrid.getItem(i);
            if (stack.isEmpty()) continue;
            int x = leftPos + 8 + i % COLUMNS * 18;
            int y = topPos + 30 + i / COLUMNS * 18;
            graphics.item(stack, x, y);
            LegacyRenderUtil.renderPotionLevel(graphics, stack, x, y);
        }
    }

    public static class CreativeModeMenu extends AbstractContainerMenu {
        public final Player player;

        public CreativeModeMenu(Player player) {
            this.player = player;
        }
    }
}
