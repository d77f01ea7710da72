// Stand-in for the host mod's news importance levels (the host mod is not available here).
package de.dorrerel.narutodestination.api.info;

public enum Importance {
    MINOR,
    NORMAL,
    MAJOR
}
