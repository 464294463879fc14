/*
 * Holds animation factors computed for one frame.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

public record KeyboardTransition(float boxScale, float overlayAlpha, float uiAlpha) {
}
