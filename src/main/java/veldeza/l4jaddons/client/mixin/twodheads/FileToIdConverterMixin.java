/*
 * Filters FileToIdConverter's resource listing after the game has built the map. It hands the
 * converter's prefix, its extension, the resource manager and that map to TwoDHeads.filter, and
 * whatever comes back becomes the method's result.
 */
package veldeza.l4jaddons.client.mixin.twodheads;

import veldeza.l4jaddons.client.features.twodheads.TwoDHeads;

import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FileToIdConverter.class)
abstract class FileToIdConverterMixin {

	/**
	 * The prefix and extension are shadowed so the filter can tell which folder and which file
	 * type a listing covers.
	 */
	@Shadow
	@Final
	private String prefix;

	@Shadow
	@Final
	private String extension;

	/**
	 * Every listing passes through TwoDHeads, which keeps or drops the mod's head item definitions.
	 */
	@Inject(method = "listMatchingResources", at = @At("RETURN"), cancellable = true)
	private void l4jaddons$filterTwoDHeads(ResourceManager manager, CallbackInfoReturnable<Map<Identifier, Resource>> cir) {
		// The filter's return value fully replaces the original map, so any entry it leaves out
		// disappears from the listing.
		cir.setReturnValue(TwoDHeads.filter(prefix, extension, manager, cir.getReturnValue()));
	}
}
