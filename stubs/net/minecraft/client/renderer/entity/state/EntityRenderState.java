// Stand-in for Minecraft's EntityRenderState (the game's renderer is not available here): an entity's frame snapshot, with GeckoLib's data tickets.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState implements GeoRenderState {
    /** A round ground shadow under the entity. */
    public record ShadowPiece(float radius) {}

    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    /** Packed light: block light << 4 | sky light << 20. */
    public int lightCoords;
    /** Zero for no outline. */
    public int outlineColor;
    public final List<ShadowPiece> shadowPieces = new ArrayList<>();
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    @Override
    public <D> void addGeckolibData(DataTicket<D> ticket, D data) {
        geckolibData.put(ticket, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        return (D) geckolibData.getOrDefault(ticket, defaultValue);
    }
}
