/*
 * Registers one player attachment type that stores each player's PactData, saves it through
 * PactData.CODEC and carries it over to the respawned player. The constructor hooks the deferred
 * register onto the mod bus, and id builds identifiers in the mod namespace.
 */
package com.belvetro;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

/** Point d'entree commun au client et au serveur. */
@Mod(BelveTro.MOD_ID)
public final class BelveTro {

    public static final String MOD_ID = "belvetro";
    public static final Logger LOGGER = LogUtils.getLogger();

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MOD_ID);

    /**
     * This supplier can only be resolved after ATTACHMENTS has been registered on the mod bus.
     * Because of copyOnDeath, pacts survive a player's death.
     */
    public static final Supplier<AttachmentType<PactData>> PACT_DATA = ATTACHMENTS.register(
            "pact_data",
            () -> AttachmentType.builder(PactData::new)
                    .serialize(PactData.CODEC)
                    .copyOnDeath()
                    .build()
    );

    public BelveTro(IEventBus modBus) {
        // Without this call the attachment type is never registered, and PACT_DATA.get() cannot
        // resolve.
        ATTACHMENTS.register(modBus);
    }

    /**
     * For example, id("state") gives belvetro:state, the identifier used for the state payload
     * type.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
