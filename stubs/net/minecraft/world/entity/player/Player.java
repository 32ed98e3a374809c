// Stand-in for Minecraft's Player: food, game mode and attacks.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float amount) {
        foodData.addExhaustion(amount);
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /** A melee hit of 1 on the target, after AttackEntityEvent. */
    public void attack(Entity target) {
        if (!NeoForge.EVENT_BUS.post(new AttackEntityEvent(this)).isCanceled()) {
            // Minecraft instead derives the damage from the attack damage attribute, the cooldown
            // and critical hits; none of that is modelled here.
            target.hurt(damageSources().playerAttack(this), 1);
        }
    }
}
