// Stand-in for Legacy4J: the controller side of a key mapping.
package wily.legacy.client.controller;

import net.minecraft.client.KeyMapping;

public interface LegacyKeyMapping {
    static LegacyKeyMapping of(KeyMapping mapping) {
        return mapping;
    }

    ControllerBinding<?> getDefaultBinding();

    void setDefaultBinding(ControllerBinding<?> binding);

    ControllerBinding<?> getBinding();

    void setBinding(ControllerBinding<?> binding);
}
