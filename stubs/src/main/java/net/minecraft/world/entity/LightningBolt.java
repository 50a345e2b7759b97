// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: a bolt that remembers who caused it.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * A lightning bolt; it does no damage here and only records its cause.
 */
public class LightningBolt extends Entity {

    @Nullable
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20879_(@Nullable ServerPlayer cause) {
        this.cause = cause;
    }

    @Nullable
    public ServerPlayer m_147158_() {
        return cause;
    }
}
