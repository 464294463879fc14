// Stand-in for Minecraft's resource manager: serves assets/<namespace>/<path> from each class-path
// entry that holds it (the game's own first, mods' later), as its resource packs would.
package net.minecraft.client;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClassPathResources implements ResourceManager {
    @Override
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> stack = new ArrayList<>();
        int gameFiles = 0;
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + id.getNamespace() + "/" + id.getPath());
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                String packId = packId(url);
                // The game's own pack lies under every mod's, whatever the class-path order.
                stack.add("vanilla".equals(packId) ? gameFiles++ : stack.size(), new Resource(packId, url::openStream));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return stack;
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Set<String> files = new TreeSet<>();
        try {
            Enumeration<URL> roots = ClassLoader.getSystemClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.openConnection() instanceof JarURLConnection connection) {
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().filter(entry -> !entry.isDirectory()).map(JarEntry::getName)
                                .filter(name -> name.startsWith("assets/")).forEach(name -> files.add(name.substring(7)));
                    }
                } else {
                    Path folder = Path.of(root.toURI());
                    try (Stream<Path> walk = Files.walk(folder)) {
                        walk.filter(Files::isRegularFile).forEach(file -> files.add(folder.relativize(file).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Map<Identifier, Resource> found = new TreeMap<>();
        for (String file : files) {
            int slash = file.indexOf('/');
            if (slash < 0) continue;
            Identifier id = Identifier.fromNamespaceAndPath(file.substring(0, slash), file.substring(slash + 1));
            if (id.getPath().startsWith(path + "/") && filter.test(id)) {
                List<Resource> stack = getResourceStack(id);
                found.put(id, stack.get(stack.size() - 1));
            }
        }
        return found;
    }

    /** The game's own files come from the stand-ins' jar; anything else is the mod's pack. */
    private static String packId(URL url) {
        // Packs are told apart only by whether the URL contains /stubs, not by any pack list as in
        // Minecraft's resource manager.
        return url.toString().contains("/stubs") ? "vanilla" : "l4jaddons";
    }
}
