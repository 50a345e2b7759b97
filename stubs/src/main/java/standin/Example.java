// The example start of the stand-in host: loads the mod, logs one player in, ticks and prints its power state.
package standin;

import com.ValreNo.Godpowermod.capability.DivinePowerHelper;

import net.minecraft.server.level.ServerPlayer;

/**
 * Starts a single-player game with the mod and prints the player's power state.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) {
        Host host = new Host();
        ServerPlayer player = host.login("Steve");
        host.tick(5);
        System.out.println("Player " + player.m_6302_() + " (" + player.m_20148_() + ")"
                + ": basic power " + DivinePowerHelper.hasBasicPower(player)
                + ", super power " + DivinePowerHelper.hasSuperPower(player)
                + ", may fly " + player.m_150110_().f_35936_);
    }
}
