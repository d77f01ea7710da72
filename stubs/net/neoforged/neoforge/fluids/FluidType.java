// Stand-in for NeoForge's FluidType (the host is not available here): only named as a parameter type.
package net.neoforged.neoforge.fluids;

public class FluidType {
}
