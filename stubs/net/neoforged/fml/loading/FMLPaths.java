// Stand-in for FML's FMLPaths (the loader is not available here): the game folder and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }

    /** Host side: sets the game folder; CONFIGDIR follows it. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }
}
