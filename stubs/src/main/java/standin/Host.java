// Stand-in for the Minecraft client with its integrated server and Forge's mod loader: the host's part of standin.md.
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A single-player game: the client with its integrated server. The mod is loaded once per JVM;
 * each Host is a fresh server whose first player to log in is the client's own.
 */
public final class Host {

    /** What loading the mod produced. */
    public record Loaded(String modId, Object mod, IEventBus modBus, List<Class<?>> subscribers,
            Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs, List<net.minecraft.client.KeyMapping> keys) {
    }

    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    /**
     * Because it is static, every Host after the first reuses the same mod instance, mod bus and
     * subscribers rather than loading again.
     */
    private static Loaded loaded;

    public final MinecraftServer server = new MinecraftServer();
    public final ClientLevel clientLevel = new ClientLevel("overworld");
    /**
     * Remote players as this client sees them, keyed by UUID; clientPlayer creates each one on
     * first request and keeps it for the host's life.
     */
    private final Map<UUID, AbstractClientPlayer> clientPlayers = new LinkedHashMap<>();

    public Host() {
        // Loading comes first, so the mod's registrations and subscribers exist before this host's
        // server becomes current and before any player logs in.
        load();
        ServerLifecycleHooks.setCurrentServer(server);
        // Clearing the client's own player means the next login on this host becomes the client's
        // own, even if an earlier Host left one set.
        Minecraft.m_91087_().f_91074_ = null;
        Minecraft.m_91087_().f_91080_ = null;
    }

    /** Loads the mod as FML does on a client, once per JVM. */
    public static synchronized Loaded load() {
        // The synchronized method and this null check make the load run at most once. A failed
        // load throws and leaves loaded null, so the next call tries again.
        if (loaded == null) {
            try {
                loaded = loadMod(Dist.CLIENT);
            } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not load the mod", e);
            }
        }
        return loaded;
    }

    private static Loaded loadMod(Dist dist) throws ReflectiveOperationException, IOException, URISyntaxException {
        // The class loader's first mods.toml decides the mod; its folder or jar is the only place
        // scanned for classes.
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        Matcher matcher = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!matcher.find()) {
            throw new IllegalStateException("No modId in " + toml);
        }
        String modId = matcher.group(1);
        // The dist is set before any mod class is constructed, so code that reads
        // FMLEnvironment.dist during construction already sees the dist being loaded for.
        FMLEnvironment.dist = dist;
        IEventBus modBus = new EventBus();
        // Constructing the context also makes it the one FMLJavaModLoadingContext.get() returns,
        // so the mod's constructor can reach the bus either way.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);

        Object mod = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNamesBeside(toml)) {
            // With initialize false, each class is only inspected here; its static initializer
            // runs later, on construction or registration, not for every scanned class.
            Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
            Mod modAnnotation = type.getAnnotation(Mod.class);
            // Every class annotated @Mod with this id is constructed; if several match, the last
            // in scan order is the one kept.
            if (modAnnotation != null && modAnnotation.value().equals(modId)) {
                Constructor<?> constructor = type.getConstructor(FMLJavaModLoadingContext.class);
                mod = constructor.newInstance(context);
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The subscriber's modid must equal this mod's id exactly, so one left at the empty
            // default is skipped, and dist must be among its dists.
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(dist)) {
                subscribers.add(type);
            }
        }
        if (mod == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }
        // Subscribers are registered after the mod is constructed and before any loading event is
        // posted, so their listeners receive every event below.
        for (Class<?> type : subscribers) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }

        // Items are registered first, so capability, creative-tab, key and renderer listeners can
        // already call get on item registry objects.
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterCapabilitiesEvent());
        Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
        // Each tab gets its own event, and its entries are stored under that tab in the order of
        // CreativeModeTabs.ALL.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            tabs.put(tab, event.getEntries());
        }
        List<net.minecraft.client.KeyMapping> keys = List.of();
        // Key mappings and render layers are only posted for the client dist; for any other dist
        // keys stays an empty list.
        if (dist == Dist.CLIENT) {
            RegisterKeyMappingsEvent keyEvent = new RegisterKeyMappingsEvent();
            modBus.post(keyEvent);
            keys = keyEvent.getMappings();
            modBus.post(new EntityRenderersEvent.AddLayers(
                    Minecraft.m_91087_().m_91290_().playerRenderers, new EntityModelSet()));
        }
        return new Loaded(modId, mod, modBus, Collections.unmodifiableList(subscribers), tabs, keys);
    }

    /** The classes in the class-path root (folder or jar) that holds the mods.toml. */
    private static List<String> classNamesBeside(URL toml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        // A jar root is listed from its entries, unsorted; a folder root is walked instead.
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(entry -> entry.getName()).filter(n -> n.endsWith(".class"))
                        .forEach(n -> names.add(toClassName(n)));
            }
            return names;
        }
        // mods.toml sits in META-INF under the root, so two getParent steps reach it. Paths are
        // made relative and slash-separated so that toClassName works on any OS, and they are
        // sorted so the scan order, and with it which @Mod class wins, is stable.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.map(path -> root.relativize(path).toString().replace(File.separatorChar, '/'))
                    .filter(n -> n.endsWith(".class")).sorted().forEach(n -> names.add(toClassName(n)));
        }
        return names;
    }

    /**
     * Example: com/a/B.class becomes com.a.B, and a nested class keeps its $, as in com.a.B$C.
     */
    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    public ServerLevel overworld() {
        // The first level the server lists is the one treated as the overworld.
        return server.levels.get(0);
    }

    /**
     * Logs a player in to the overworld. The first player of this host is the client's own and
     * gets a LocalPlayer with the same id.
     */
    public ServerPlayer login(String name) {
        return login(name, new CompoundTag());
    }

    /** Logs a player in whose saved data (capability NBT, as {@link #save} gives it) is loaded first. */
    public ServerPlayer login(String name, CompoundTag saved) {
        // The UUID is derived from the name, so the same name gets the same id on every host and
        // every relogin; the client's own player is matched to its server player by this id.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, overworld(), profile);
        player.m_6034_(0.5, 64.0, 0.5);
        // Saved data is loaded before the player joins and before PlayerLoggedInEvent, so login
        // listeners already see the restored capabilities.
        load(player, saved);
        join(player);
        // A player becomes the client's own only when none exists yet; later logins on this host
        // stay remote.
        if (Minecraft.m_91087_().f_91074_ == null) {
            LocalPlayer local = new LocalPlayer(clientLevel, profile);
            local.m_6034_(0.5, 64.0, 0.5);
            clientLevel.m_7967_(local);
            Minecraft.m_91087_().f_91074_ = local;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void join(ServerPlayer player) {
        player.m_9236_().m_7967_(player);
        server.m_6846_().m_11314_().add(player);
    }

    private void leave(ServerPlayer player) {
        player.m_9236_().removeEntity(player);
        server.m_6846_().m_11314_().remove(player);
    }

    /** Logs the player out; the client's own player leaves the client too. */
    public void logout(ServerPlayer player) {
        // The logout event is posted first, while the player is still in its level and in the
        // player list.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.disconnect();
        leave(player);
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Matched by UUID, because the LocalPlayer and the ServerPlayer are separate objects.
        if (local != null && local.m_20148_().equals(player.m_20148_())) {
            Minecraft.m_91087_().f_91074_ = null;
        }
    }

    /** Respawns a dead player: a new ServerPlayer, Clone with death, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer dead) {
        return recreate(dead, overworld(), true);
    }

    /** Brings the player back from the End: a clone without death. */
    public ServerPlayer returnFromEnd(ServerPlayer player) {
        return recreate(player, overworld(), false);
    }

    private ServerPlayer recreate(ServerPlayer old, ServerLevel level, boolean death) {
        old.invalidateCaps();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.m_6034_(0.5, 64.0, 0.5);
        // Clone is posted while old is still in its level and the player list and fresh is in
        // neither; only afterwards does fresh replace old.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, death));
        leave(old);
        join(fresh);
        // The second argument is !death, so it is true only for the return from the End.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, !death));
        return fresh;
    }

    /** Moves the player to another level. */
    public void changeDimension(ServerPlayer player, ServerLevel to) {
        // The old level is read before setLevel so that the event can carry both dimensions.
        Level from = player.m_9236_();
        leave(player);
        player.setLevel(to);
        join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player,
                dimension(from), dimension(to)));
    }

    private static ResourceKey<Level> dimension(Level level) {
        // The key is built from the level's name under the registry key named dimension.
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new net.minecraft.resources.ResourceLocation("dimension")),
                new net.minecraft.resources.ResourceLocation(level.name()));
    }

    /** The watcher starts tracking the target. */
    public void startTracking(ServerPlayer watcher, Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(watcher, target));
    }

    /** Saves the entity's capabilities, as the host writes them into the player data. */
    public static CompoundTag save(Entity entity) {
        return entity.serializeCaps();
    }

    /** Loads saved capabilities into the entity. */
    public static void load(Entity entity, CompoundTag tag) {
        entity.deserializeCaps(tag);
    }

    /** Creates an entity of the type at the position and adds it to the level. */
    public <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** Right click with the item in the hand: RightClickItem, then the item's use. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        // A cancelled RightClickItem returns the event's cancellation result, and the item's use
        // is never called.
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) {
            // An empty hand passes without calling any item code.
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        // The stack returned by the use replaces the one in the hand, so a consumed or changed
        // stack sticks.
        player.setItemInHand(hand, result.object());
        return result.result();
    }

    /** One host tick: the client, then each server level with its players and other entities. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The client's own player ticks inside the client START and END events, wrapped in its own
        // player START and END events, before any server level advances.
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, local));
            local.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, local));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Each level advances its time before its START event, and its players tick before its
        // other entities.
        for (ServerLevel level : server.levels) {
            level.advanceTime();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            for (ServerPlayer player : level.m_6907_()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            for (Entity entity : level.entityList()) {
                // ServerPlayers were already ticked in the loop above, so they are skipped here,
                // along with any entity whose m_213877_ is true.
                if (!(entity instanceof ServerPlayer) && !entity.m_213877_()) {
                    entity.m_8119_();
                }
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
    }

    /** Several host ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Client: the key goes down and one click is queued. */
    public static void press(KeyMapping key) {
        key.m_7249_(true);
        key.click();
    }

    /** Client: the key goes up. */
    public static void release(KeyMapping key) {
        key.m_7249_(false);
    }

    /** Client: the mouse wheel turns; true when a listener cancelled the scroll. */
    public static boolean scroll(double delta) {
        return MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, false, false, false,
                Minecraft.m_91087_().f_91067_.m_91589_(), Minecraft.m_91087_().f_91067_.m_91594_()));
    }

    /**
     * Client: an attack (left) or use (right) click. Unless a listener cancels it, a use click
     * uses the item in the main hand of the client's own player on the server.
     */
    public boolean clickMouse(boolean attack) {
        Minecraft minecraft = Minecraft.m_91087_();
        // An attack uses f_92096_ and a use uses f_92095_, and the event's first argument is 0 for
        // an attack and 1 for a use.
        KeyMapping key = attack ? minecraft.f_91066_.f_92096_ : minecraft.f_91066_.f_92095_;
        boolean cancelled = MinecraftForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(attack ? 0 : 1, key, InteractionHand.MAIN_HAND));
        // A use click reaches the server only if no listener cancelled it and the client's own
        // player has a server counterpart, found by UUID. An attack click only posts the event.
        if (!cancelled && !attack && minecraft.f_91074_ != null) {
            ServerPlayer player = server.m_6846_().m_11259_(minecraft.f_91074_.m_20148_());
            if (player != null) {
                useItem(player, InteractionHand.MAIN_HAND);
            }
        }
        return cancelled;
    }

    /** Client: how the client sees a server player (its own LocalPlayer, or a remote player). */
    public AbstractClientPlayer clientPlayer(ServerPlayer player) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(player.m_20148_())) {
            return local;
        }
        // A remote player is created once per UUID, at the server player's position on first
        // request, and then cached, so later calls do not update its position.
        return clientPlayers.computeIfAbsent(player.m_20148_(), id -> {
            AbstractClientPlayer remote = new AbstractClientPlayer(clientLevel, player.m_36316_(), false);
            remote.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            clientLevel.m_7967_(remote);
            return remote;
        });
    }

    /** Client: renders the player as a frame does; the buffers record what was drawn. */
    public static MultiBufferSource.BufferSource renderPlayer(AbstractClientPlayer player) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PlayerRenderer renderer = (PlayerRenderer) Minecraft.m_91087_().m_91290_().m_114382_(player);
        renderer.m_7392_(player, 0.0F, Minecraft.m_91087_().m_91296_(), new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    /** Client: renders the own player's first-person arm unless RenderArmEvent is cancelled. */
    public static MultiBufferSource.BufferSource renderArm(HumanoidArm arm) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        PoseStack poseStack = new PoseStack();
        // If a listener cancels RenderArmEvent, nothing is drawn here and the returned buffers
        // hold only what listeners added.
        if (!MinecraftForge.EVENT_BUS.post(new RenderArmEvent(poseStack, buffers, 0xF000F0, player, arm))) {
            // The model part is chosen by side: f_102811_ for RIGHT, f_102812_ for any other arm.
            PlayerRenderer renderer = (PlayerRenderer) Minecraft.m_91087_().m_91290_().m_114382_(player);
            (arm == HumanoidArm.RIGHT ? renderer.m_7200_().f_102811_ : renderer.m_7200_().f_102812_)
                    .m_104301_(poseStack, buffers.m_6299_(RenderType.m_110446_(player.m_108560_())), 0xF000F0, 0);
        }
        return buffers;
    }
}
