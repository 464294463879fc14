// Stand-in for Factory API's client registrations: model layers and entity renderers.
package wily.factoryapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class FactoryAPIClient {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();

    static {
        // The game's own boat layer, so vanilla boat renderers can bake it.
        LAYERS.put(ModelLayers.OAK_BOAT, () -> LayerDefinition.create(new MeshDefinition(), 128, 64));
    }

    private FactoryAPIClient() {
    }

    public static void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
        LAYERS.put(layer, definition);
    }

    public static <T extends Entity> void registerEntityRenderer(Supplier<EntityType<T>> type, EntityRendererProvider<T> provider) {
        RENDERERS.put(type.get(), provider);
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers() {
        return RENDERERS;
    }

    /** Builds the renderer registered for a type, as the game does when it loads its renderers. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T, ?> createRenderer(EntityType<T> type) {
        return ((EntityRendererProvider<T>) RENDERERS.get(type)).create(new EntityRendererProvider.Context(LAYERS));
    }
}
