// Stand-in for FML's loader: finds the mod through its mods.toml, constructs it and puts its subscribers on their buses.
package standin;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    public static Dist dist;
    public static String modId;
    public static IEventBus modBus;

    private Loader() {}

    /** Loads the mod once for this process, as the given side. */
    public static synchronized void load(Dist side) throws Exception {
        if (modBus != null) return;
        ClassLoader classLoader = Loader.class.getClassLoader();
        URI toml = classLoader.getResource("META-INF/neoforge.mods.toml").toURI();
        // Only the first modId in the file is read, so a second mod declared there is never
        // loaded, while FML loads every declared mod.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(path(toml), StandardCharsets.UTF_8));
        id.find();
        dist = side;
        modId = id.group(1);
        modBus = BusBuilder.builder().build();
        Path root = path(toml).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .<Class<?>>map(name -> load(name, classLoader)).toList();
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(side)) {
                boolean modEvents = Arrays.stream(type.getMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                        .allMatch(m -> IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
                (modEvents ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            // Only a constructor that takes just the mod bus is used, while FML can also pass the
            // ModContainer and Dist.
            if (mod != null && mod.value().equals(modId)) type.getConstructor(IEventBus.class).newInstance(modBus);
        }
        // No other lifecycle events are posted, such as FMLCommonSetupEvent, which FML fires.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new FMLClientSetupEvent());
        }
    }

    private static Path path(URI uri) throws Exception {
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (java.nio.file.FileSystemAlreadyExistsException ignored) {
                // already open
            }
        }
        return Path.of(uri);
    }

    private static Class<?> load(String name, ClassLoader classLoader) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
