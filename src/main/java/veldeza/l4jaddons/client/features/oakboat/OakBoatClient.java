/*
 * Registers the old boat model layer and makes oak boats draw with OldBoatRenderer.
 */
package veldeza.l4jaddons.client.features.oakboat;

import net.minecraft.world.entity.EntityType;

import wily.factoryapi.FactoryAPIClient;

public final class OakBoatClient {
    private OakBoatClient() {
    }

    public static void init() {
        FactoryAPIClient.registerLayerDefinition(OldBoatModel.LAYER, OldBoatModel::createBodyLayer);
        FactoryAPIClient.registerEntityRenderer(() -> EntityType.OAK_BOAT, OldBoatRenderer::new);
    }
}
