// Stand-in for Mojang's GameProfile (the host game is not available here): a player's id and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
