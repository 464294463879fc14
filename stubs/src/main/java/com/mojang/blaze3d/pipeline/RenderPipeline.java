// Stand-in for Minecraft's renderer: names a render pipeline; nothing is rendered.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
