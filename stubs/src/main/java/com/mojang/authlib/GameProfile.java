// Stand-in for Minecraft (Mojang's authlib): the signed-in user's profile.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
