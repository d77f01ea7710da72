// Stand-in for FML's IModBusEvent (the loader is not available here): marks events of a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
