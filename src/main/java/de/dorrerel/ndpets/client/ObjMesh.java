package de.dorrerel.ndpets.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.dorrerel.ndpets.DestinationPets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * A minimal Wavefront OBJ reader: positions, one texture channel, and faces drawn as quads.
 * No MTL, no materials, no stored normals; one texture for the whole mesh.
 */
public final class ObjMesh {
    /** 23 floats per face: five per corner (x y z, then u v) for four corners, then the face normal. */
    private final float[] faces;
    /**
     * The number of quads; faces holds count × 23 floats.
     */
    private final int count;

    /** The lowest y the mesh reaches - where it touches the ground, before any scale or lift. */
    public final float minY;

    private ObjMesh(float[] faces, int count, float minY) {
        this.faces = faces;
        this.count = count;
        this.minY = minY;
    }

    public int faceCount() { return count; }

    /**
     * A failed read is stored as empty, so a bad file is not read again until clear().
     */
    private static final Map<Identifier, Optional<ObjMesh>> CACHE = new HashMap<>();

    /** The mesh, or null when its file does not read. */
    public static ObjMesh get(Identifier id) {
        // Wrapping the result in Optional lets a missing mesh be cached. A null from
        // computeIfAbsent would not be stored.
        return CACHE.computeIfAbsent(id, ObjMesh::load).orElse(null);
    }

    /** Forget every loaded mesh, so each is read again on next use. */
    public static void clear() {
        CACHE.clear();
    }

    private static Optional<ObjMesh> load(Identifier id) {
        try (Reader in = Minecraft.getInstance().getResourceManager().openAsReader(id)) {
            return Optional.of(parse(in));
        } catch (IOException | RuntimeException e) {
            // A malformed number is a RuntimeException - a bad mesh is cached as missing too.
            DestinationPets.LOGGER.warn("[ndpets] cannot read the mesh {}: {}", id, e.toString());
            return Optional.empty();
        }
    }

    /** Parse already-open OBJ text. */
    public static ObjMesh parse(Reader in) throws IOException {
        List<float[]> v = new ArrayList<>();   // x y z
        List<float[]> vt = new ArrayList<>();  // u v
        List<float[]> out = new ArrayList<>();
        // This is a sentinel. A file with no vertices gets minY 0.
        float minY = Float.MAX_VALUE;

        BufferedReader reader = new BufferedReader(in);
        String line;
        while ((line = reader.readLine()) != null) {
            // The trailing space in each prefix keeps "v " and "vt " apart after stripping.
            line = line.strip();
            if (line.startsWith("v ")) {
                String[] p = line.split("\\s+");
                // A vertex line with fewer than three numbers throws, and load() then caches the
                // mesh as missing.
                float[] pos = { Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]) };
                minY = Math.min(minY, pos[1]);
                v.add(pos);
            } else if (line.startsWith("vt ")) {
                String[] p = line.split("\\s+");
                // OBJ puts v at the bottom; the texture's rows run the other way.
                vt.add(new float[] { Float.parseFloat(p[1]), 1f - Float.parseFloat(p[2]) });
            } else if (line.startsWith("f ")) {
                String[] p = line.split("\\s+");
                // A face with fewer than three corners yields no quads.
                int corners = p.length - 1;
                // Each corner's position index and its texture index (-1 when there is none).
                int[][] idx = new int[corners][2];
                for (int i = 0; i < corners; i++) {
                    String[] parts = p[i + 1].split("/");
                    idx[i][0] = index(parts[0], v.size());
                    // For "7//3" or "7", there is no texture index, so the result is -1.
                    idx[i][1] = parts.length > 1 && !parts[1].isEmpty() ? index(parts[1], vt.size()) : -1;
                }
                // A fan over the corners: a quad stays one quad, a triangle repeats its last corner.
                for (int start = 1; start + 1 < corners; start += 2) {
                    int[] a = idx[0], b = idx[start], c = idx[start + 1];
                    int[] d = start + 2 < corners ? idx[start + 2] : c;
                    out.add(face(v, vt, a, b, c, d));
                }
            }
        }

        // All quads are flattened into one array for emit(). Each face occupies 23 floats starting
        // at i × 23.
        float[] flat = new float[out.size() * 23];
        for (int i = 0; i < out.size(); i++) System.arraycopy(out.get(i), 0, flat, i * 23, 23);
        return new ObjMesh(flat, out.size(), minY == Float.MAX_VALUE ? 0 : minY);
    }

    /** Negative references count back from the end of the list, as OBJ has it. */
    private static int index(String raw, int size) {
        int i = Integer.parseInt(raw);
        // OBJ counts from 1. "3" becomes 2, and "-1" with 10 entries becomes 9. An index out of
        // range throws later in face().
        return i < 0 ? size + i : i - 1;
    }

    /** A quad's four corners into the layout {@link #emit} reads, with its normal worked out from two edges. */
    private static float[] face(List<float[]> v, List<float[]> vt, int[]... corners) {
        float[] f = new float[23];
        for (int i = 0; i < 4; i++) {
            float[] pos = v.get(corners[i][0]);
            // A corner without a texture coordinate samples the texture at 0,0.
            float[] uv = corners[i][1] >= 0 ? vt.get(corners[i][1]) : new float[] { 0, 0 };
            f[i * 5] = pos[0];
            f[i * 5 + 1] = pos[1];
            f[i * 5 + 2] = pos[2];
            f[i * 5 + 3] = uv[0];
            f[i * 5 + 4] = uv[1];
        }
        // Two edges from the first corner, crossed: the plane's normal with the winding as it came.
        float ux = f[5] - f[0], uy = f[6] - f[1], uz = f[7] - f[2];
        float wx = f[10] - f[0], wy = f[11] - f[1], wz = f[12] - f[2];
        float nx = uy * wz - uz * wy, ny = uz * wx - ux * wz, nz = ux * wy - uy * wx;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A degenerate face, such as one with repeated corners, gets a normal pointing up along y.
        if (len > 1e-6f) { nx /= len; ny /= len; nz /= len; } else { ny = 1f; }
        f[20] = nx;
        f[21] = ny;
        f[22] = nz;
        return f;
    }

    /** Draw into the given vertex consumer; the pose carries position, scale and facing. */
    public void emit(PoseStack.Pose pose, VertexConsumer buffer, int light, int argb) {
        for (int i = 0; i < count; i++) {
            // The start of face i. Its corners are at o, o+5, o+10 and o+15, and its normal is at
            // o+20.
            int o = i * 23;
            for (int c = 0; c < 4; c++) {
                int k = o + c * 5;
                buffer.addVertex(pose, faces[k], faces[k + 1], faces[k + 2])
                        .setColor(argb)
                        .setUv(faces[k + 3], faces[k + 4])
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(light)
                        .setNormal(pose, faces[o + 20], faces[o + 21], faces[o + 22]);
            }
        }
    }
}
