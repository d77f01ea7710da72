// Stand-in for Minecraft's NonNullList (the host game is not available here): a plain list.
package net.minecraft.core;

import java.util.ArrayList;

public class NonNullList<E> extends ArrayList<E> {
}
