/*
 * Checks that `ObjMesh` parses OBJ text into faces and tracks the lowest vertex height. It also
 * checks that a mesh resource missing at first stays missing until a client resource reload.
 */
package de.dorrerel.ndpets.client;

import static org.junit.jupiter.api.Assertions.*;

import example.Host;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class ObjMeshTest {
    /**
     * Five vertices, two texture coordinates and four faces that use slash, double-slash, plain
     * and negative relative indices.
     */
    static final String OBJ = """
            # a side and a roof
            v 0 -0.5 0
            v 1 -0.5 0
            v 1 0.5 0
            v 0 0.5 0
            v 0.5 1 0
            vt 0 0
            vt 1 1
            f 1/1 2/2 3/2 4/1
            f 3 4 5
            f 1//1 2 3 4 5
            f -5 -4 -3
            """;

    @Test
    void parsesFacesIntoQuads() throws IOException {
        ObjMesh mesh = ObjMesh.parse(new StringReader(OBJ));
        // Four face lines give five: the five-corner face counts twice, so 1 + 1 + 2 + 1 = 5.
        assertEquals(5, mesh.faceCount());
        assertEquals(-0.5f, mesh.minY);
        // With no vertices, `minY` stays 0.
        assertEquals(0f, ObjMesh.parse(new StringReader("vt 0 0\n")).minY);
        assertThrows(RuntimeException.class, () -> ObjMesh.parse(new StringReader("v 1 2\n")));
        // A vertex with two coordinates fails, and so does a face naming vertices 2 and 3 when
        // only one exists.
        assertThrows(RuntimeException.class, () -> ObjMesh.parse(new StringReader("v 0 0 0\nf 1 2 3\n")));
    }

    @Test
    void missingFileStaysMissingUntilAResourceReload() throws Exception {
        Host.load();
        Identifier id = Identifier.fromNamespaceAndPath("ndpets", "models/probe.obj");
        // The file goes under the test classes' own assets folder, where the resource reload looks
        // for it.
        Path file = Path.of(ObjMeshTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("assets/ndpets/models/probe.obj");
        try {
            assertNull(ObjMesh.get(id));
            Files.createDirectories(file.getParent());
            Files.writeString(file, OBJ);
            // Writing the file alone changes nothing; only the reload below makes the mesh
            // available.
            assertNull(ObjMesh.get(id));
            Minecraft.getInstance().reloadResources();
            assertEquals(5, ObjMesh.get(id).faceCount());
        } finally {
            Files.deleteIfExists(file);
            // The file and the mesh cache are both cleared, so other tests see no probe mesh.
            ObjMesh.clear();
        }
    }
}
