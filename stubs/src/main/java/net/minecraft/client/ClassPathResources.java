// Stand-in for Minecraft's resource manager: serves assets/<namespace>/<path> from each class-path
// entry that holds it (the game's own first, mods' later), as its resource packs would.
package net.minecraft.client;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClassPathResources implements ResourceManager {
    @Override
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> stack = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + id.getNamespace() + "/" + id.getPath());
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                stack.add(new Resource(packId(url), url::openStream));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return stack;
    }

    /** The game's own files come from the stand-ins' jar; anything else is the mod's pack. */
    private static String packId(URL url) {
        return url.toString().contains("/stubs") ? "vanilla" : "l4jaddons";
    }
}
