// Stand-in for NeoForge's RegisterEvent (the host is not available here): one post creates every deferred entry.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    public RegisterEvent() {}
}
