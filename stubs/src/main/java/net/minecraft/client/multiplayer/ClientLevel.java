// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/**
 * The level as the client sees it.
 */
public class ClientLevel extends Level {

    public ClientLevel(String name) {
        super(name, true);
    }
}
