// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatTracker: damage taken, for the death message.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * The damage an entity took; the last entry's source gives the death message.
 */
public class CombatTracker {

    private final LivingEntity mob;
    private final List<DamageSource> entries = new ArrayList<>();

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void m_289194_(DamageSource source, float damage) {
        entries.add(source);
    }

    public Component m_19293_() {
        if (entries.isEmpty()) {
            return Component.m_237115_("death.attack.generic");
        }
        return entries.get(entries.size() - 1).m_6157_(mob);
    }
}
