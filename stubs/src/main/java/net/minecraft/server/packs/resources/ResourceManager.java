// Stand-in for Minecraft: resources by id, read from the class path's assets folders.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** Every pack's copy of a file, lowest priority first. */
    List<Resource> getResourceStack(Identifier id);

    /** Files under assets/<namespace>/<path>/ that pass the filter, each from the top pack that has it. */
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);

    default Optional<Resource> getResource(Identifier id) {
        List<Resource> stack = getResourceStack(id);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    default InputStream open(Identifier id) throws IOException {
        return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString())).open();
    }
}
