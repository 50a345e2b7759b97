// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the level's data-driven registries (damage types).
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Registries of a level. Damage types are the built-in ones and each
 * {@code data/<namespace>/damage_type/<name>.json} on the class path.
 */
public class RegistryAccess {

    private static final Pattern MESSAGE_ID = Pattern.compile("\"message_id\"\\s*:\\s*\"([^\"]*)\"");
    private final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> damageTypes = new HashMap<>();
    private final Registry<DamageType> damageTypeRegistry = this::damageType;

    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        if ((Object) key != Registries.f_268580_) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) damageTypeRegistry;
    }

    private Holder.Reference<DamageType> damageType(ResourceKey<DamageType> key) {
        return damageTypes.computeIfAbsent(key, this::loadDamageType);
    }

    private Holder.Reference<DamageType> loadDamageType(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        // Any minecraft key succeeds with its path as the message id, unlike the game, where an
        // unknown key throws and message ids come from data.
        if ("minecraft".equals(id.m_135827_())) {
            return new Holder.Reference<>(key, new DamageType(id.m_135815_()));
        }
        String path = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
        try (InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing key in " + Registries.f_268580_ + ": " + key);
            }
            // Only message_id is read, while the game also requires scaling and exhaustion.
            Matcher matcher = MESSAGE_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) {
                throw new IllegalStateException("No message_id in " + path);
            }
            return new Holder.Reference<>(key, new DamageType(matcher.group(1)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
