// Stand-in for Minecraft's MouseButtonEvent (the game's client is not available here): where and which button.
package net.minecraft.client.input;

/** Button 0 is left, 1 is right, 2 is middle. */
public record MouseButtonEvent(double x, double y, int button) {}
