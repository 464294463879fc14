// Stand-in for Fabric Loader's mixin bootstrap: a Java agent that reads fabric.mod.json from the
// class path, registers its mixin configs with the served Mixin library and weaves every class
// the system class loader defines.
package standin.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static IMixinTransformer transformer;
    private static Instrumentation instrumentation;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : modJson().getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = StandinMixinService.transformer();
        MixinAgent.instrumentation = instrumentation;
        instrumentation.addTransformer(new Weaver());
    }

    /** fabric.mod.json as found on the system class path. */
    public static JsonObject modJson() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Weaver implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader != ClassLoader.getSystemClassLoader() || internalName == null || skipped(internalName)) return null;
            String name = internalName.replace('/', '.');
            try {
                byte[] woven = transformer.transformClassBytes(name, name, bytes);
                if (woven != bytes) addGeneratedClasses(woven);
                return woven == bytes ? null : woven;
            } catch (Throwable t) {
                // The JVM silently ignores a transformer that throws: print the cause and hand back a
                // broken class so a failed injection fails the run.
                System.err.println("[mixin] failed to weave " + name);
                t.printStackTrace();
                return new byte[]{0};
            }
        }

        /**
         * Mixin turns a mixin's anonymous classes into new classes next to the target, which Fabric's
         * class loader asks Mixin for when they load. The system class loader can't ask, so each one a
         * woven class names is generated now and put in a jar added to its search path.
         */
        private static void addGeneratedClasses(byte[] woven) throws IOException {
            Set<String> names = new TreeSet<>();
            new ClassReader(woven).accept(new ClassRemapper(null, new Remapper() {
                @Override
                public String map(String internalName) {
                    if (internalName.contains("$") && ClassLoader.getSystemResource(internalName + ".class") == null) names.add(internalName);
                    return internalName;
                }
            }), 0);
            Map<String, byte[]> generated = new LinkedHashMap<>();
            for (String internalName : names) {
                byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), internalName.replace('/', '.'));
                if (bytes != null) generated.put(internalName, bytes);
            }
            if (generated.isEmpty()) return;
            File jar = File.createTempFile("mixin-generated", ".jar");
            jar.deleteOnExit();
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
                for (Map.Entry<String, byte[]> entry : generated.entrySet()) {
                    out.putNextEntry(new JarEntry(entry.getKey() + ".class"));
                    out.write(entry.getValue());
                }
            }
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));
        }

        private static boolean skipped(String name) {
            return name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")
                    || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")
                    || name.startsWith("com/google/gson/") || name.startsWith("standin/loader/")
                    || name.startsWith("org/junit/") || name.startsWith("org/apache/maven/");
        }
    }
}
