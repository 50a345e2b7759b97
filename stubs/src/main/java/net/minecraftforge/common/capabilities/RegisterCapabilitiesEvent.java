// Stand-in for Forge's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent: mod-bus event that registers capability types.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

/** Fired once on the mod bus at load; each registered type's capability becomes registered. */
public class RegisterCapabilitiesEvent extends Event {

    public RegisterCapabilitiesEvent() {
    }

    public void register(Class<?> type) {
        CapabilityManager.byName(type.getName()).markRegistered();
    }
}
