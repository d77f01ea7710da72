/*
 * Single callback that fills one ARGB rectangle, so every drawing helper can target any renderer.
 */
package de.dorrerel.ndpets.client.gui;

@FunctionalInterface
public interface RectSink {

    void fill(int x0, int y0, int x1, int y1, int argb);
}
