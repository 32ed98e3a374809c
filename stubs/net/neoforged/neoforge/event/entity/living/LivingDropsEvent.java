// Stand-in for NeoForge's LivingDropsEvent: the drops land unless cancelled.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * No drops or source here, unlike NeoForge's event.
 */
public class LivingDropsEvent extends LivingEvent implements ICancellableEvent {
    public LivingDropsEvent(LivingEntity entity) {
        super(entity);
    }
}
