// Stand-in for Minecraft's DamageSources: the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource drown() {
        return new DamageSource(DamageTypes.DROWN, null, null);
    }

    public DamageSource playerAttack(Entity player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
