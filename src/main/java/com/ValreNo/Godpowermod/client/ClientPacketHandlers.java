/*
 * Receives decoded server updates and passes each one directly into ClientAbilityState, where the
 * key and movement handlers read it.
 */
package com.ValreNo.Godpowermod.client;

import java.util.List;
import java.util.UUID;

/** Client-side packet endpoints. */
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void onAbilityOneState(UUID playerId, boolean active) {
        ClientAbilityState.setAbilityOneActive(playerId, active);
    }

    public static void onAbilitySixState(UUID playerId, boolean active, float radius) {
        ClientAbilityState.setAbilitySixActive(playerId, active);
        // The state and radius arrive together; setBarrierRadius clamps the radius and, for the
        // local player, overwrites any locally adjusted value.
        ClientAbilityState.setBarrierRadius(playerId, radius);
    }

    public static void onPowerState(boolean hasSuperPower) {
        ClientAbilityState.setHasSuperPower(hasSuperPower);
    }

    public static void onWhitelistSync(List<String> names) {
        ClientAbilityState.setShieldWhitelist(names);
    }
}
