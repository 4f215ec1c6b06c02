// Bukkit API stand-in: a few materials.
package org.bukkit;

public enum Material {
    ECHO_SHARD, MUSIC_DISC_13, MUSIC_DISC_CAT, MUSIC_DISC_5, MUSIC_DISC_PIGSTEP, MUSIC_DISC_RELIC;

    public boolean isLegacy() {
        return name().startsWith("LEGACY_");
    }
}
