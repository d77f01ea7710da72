package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import de.dorrerel.ndpets.DestinationPets;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays the host's part: loads the mod as NeoForge would, starts a server with the player Steve
 * on the client, and reads the player's keyboard and mouse from standard input (see Console).
 */
public final class Host {
    /** The mod bus, made once per process like the mod's own static registries. */
    private static IEventBus modBus;
    /** The ingredients tab as the mod filled it. */
    public static BuildCreativeModeTabContentsEvent ingredients;

    public final Path run;
    public MinecraftServer server;
    public ServerPlayer player;

    private Host(Path run) {
        this.run = run;
    }

    /** Loads the mod (once), starts a server in {@code run} and lets Steve join from the client. */
    public static Host boot(Path run) throws IOException {
        load();
        Host host = new Host(run);
        host.start();
        return host;
    }

    /** Constructs the mod's classes and fires the mod bus's start-up events, in NeoForge's order. */
    public static synchronized void load() throws IOException {
        if (modBus != null) return;
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(DestinationPets.MOD_ID);
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) construct(type, container);
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribe(type);
        }
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        ingredients = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.INGREDIENTS));
        Minecraft mc = Minecraft.getInstance();
        mc.getEntityRenderDispatcher().register(modBus.post(new EntityRenderersEvent.RegisterRenderers()).getRenderers());
        mc.addReloadListeners(modBus.post(new AddClientReloadListenersEvent()).getListeners());
        modBus.post(new FMLClientSetupEvent());
    }

    /** Starts the server in the run folder; Steve, operator level 4, joins from the client. */
    public void start() {
        FMLPaths.setGameDir(run);
        server = new MinecraftServer(run.resolve("world"));
        server.start();
        player = server.join("Steve", true);
        player.setPermissionLevel(4);
        Minecraft.getInstance().connect(player);
        Minecraft.getInstance().tick();
    }

    /** The player leaves and the server stops. */
    public void stop() {
        Minecraft.getInstance().disconnect();
        server.stop();
    }

    /** Lets n server ticks pass, the client following each. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            Minecraft.getInstance().tick();
        }
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            Constructor<?> ctor = type.getConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            Class<?>[] kinds = ctor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = kinds[i] == IEventBus.class ? modBus
                        : kinds[i] == ModContainer.class ? container
                        : kinds[i] == Dist.class ? Dist.CLIENT : null;
            }
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + type.getName(), e);
        }
    }

    /** Registers a subscriber on the mod bus or the game bus, by the kind of event it listens to. */
    private static void subscribe(Class<?> type) {
        for (Method m : type.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1) {
                boolean mod = IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]);
                (mod ? modBus : NeoForge.EVENT_BUS).register(type);
                return;
            }
        }
    }

    /** Every class of the mod's package, read from where the mod was loaded. */
    private static List<Class<?>> modClasses() throws IOException {
        List<Class<?>> out = new ArrayList<>();
        Path where;
        try {
            where = Path.of(DestinationPets.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        FileSystem jar = Files.isDirectory(where) ? null : FileSystems.newFileSystem(where);
        Path root = jar == null ? where : jar.getPath("/");
        String pkg = DestinationPets.class.getPackageName().replace('.', '/');
        try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                out.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            if (jar != null) jar.close();
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        Host host = boot(Path.of(args.length > 0 ? args[0] : "run"));
        Console console = new Console(host, System.out);
        console.show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            console.run(line.strip());
            console.show();
        }
        host.stop();
        console.show();
    }
}
