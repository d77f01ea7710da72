// Stand-in for the game's resource manager (the game's client is not available here): assets/<namespace>/<path> read from the class path.
package net.minecraft.client.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClasspathResources implements ResourceManager {
    @Override
    public Optional<Resource> getResource(Identifier id) {
        URL url = ClasspathResources.class.getClassLoader()
                .getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(url::openStream);
    }
}
