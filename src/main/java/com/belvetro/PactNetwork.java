package com.belvetro;

import com.belvetro.client.BelveTroClient;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Canal entre le serveur et les clients equipes : l'etat du joueur
 * descend a chaque changement, les choix remontent.
 */
@EventBusSubscriber(modid = BelveTro.MOD_ID)
public final class PactNetwork {

    private PactNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // optional() lets clients without the mod connect. Version "1" must match on both sides
        // for the channel to open.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToClient(
                StatePayload.TYPE,
                StatePayload.CODEC,
                (StatePayload payload, IPayloadContext context) -> BelveTroClient.onState(payload)
        );
        registrar.playToServer(
                ActionPayload.TYPE,
                ActionPayload.CODEC,
                (ActionPayload payload, IPayloadContext context) -> handleAction((ServerPlayer) context.player(), payload.action())
        );
    }

    private static void handleAction(ServerPlayer player, int action) {
        int result = switch (action) {
            case ActionPayload.REROLL -> PactService.reroll(player);
            // 1 and 2 pick the first or second pact of the offer. REFRESH (-1) and any unknown
            // value give 0.
            case 1, 2 -> PactService.choose(player,action);
            default -> 0;
        };

        // A zero result resends the current state. This is how REFRESH and refused actions get an
        // answer.
        if (result == 0) {
            sendState(player, PactService.data(player), false);
        }
    }

    /**
     * Detecteur de mod client. fonctionne via le payload d'enrolement
     * {@link StatePayload}. Sinon = vanilla.
     */
    public static boolean hasClientMod(ServerPlayer player) {
        // Only clients running the mod register the StatePayload channel. Others are treated as
        // vanilla and receive nothing.
        return player.connection != null && player.connection.hasChannel(StatePayload.TYPE);
    }

    /** Pousse l'etat d'un joueur vers son client, s'il est equipe. */
    public static void sendState(ServerPlayer player, PactData data, boolean open) {
        if (!hasClientMod(player)) return;
        // Suspended means the interval has elapsed but no offer could be made. The clamp keeps
        // ticksLeft at 0 once the timer passes the interval: a timer of 6500 sends 0.
        boolean suspended = data.offer().isEmpty() && data.timer() >= PactLogic.OFFER_INTERVAL_TICKS;
        PacketDistributor.sendToPlayer(
                player,
                new StatePayload(List.copyOf(data.pacts()), List.copyOf(data.offer()),
                        data.rerolls(), Math.max(0, PactLogic.OFFER_INTERVAL_TICKS - data.timer()),
                        suspended, open)
        );
    }

    // Codecs pour les pactes envoyes au client
    private static final StreamCodec<FriendlyByteBuf, Pact> PACT_CODEC = StreamCodec.composite(
            NeoForgeStreamCodecs.enumCodec(Bonus.class), Pact::bonus,
            NeoForgeStreamCodecs.enumCodec(Malus.class), Pact::malus,
            Pact::new
    );

    /**
     * Etat d'un joueur, du serveur vers son client mod :
     * pactes actifs, offre en cours (vide si aucune), refus restants,
     * ticks avant la prochaine proposition et suspension, et demande
     * d'ouverture immediate de l'ecran.
     */
    public record StatePayload(
            List<Pact> pacts,
            List<Pact> offer,
            int rerolls,
            int ticksLeft,
            boolean suspended,
            boolean open
    ) implements CustomPacketPayload {
        public static final Type<StatePayload> TYPE =
                new Type<>(BelveTro.id("state"));

        public static final StreamCodec<FriendlyByteBuf, StatePayload> CODEC = StreamCodec.composite(
                PACT_CODEC.apply(ByteBufCodecs.list()), StatePayload::pacts,
                PACT_CODEC.apply(ByteBufCodecs.list(2)), StatePayload::offer,
                ByteBufCodecs.VAR_INT, StatePayload::rerolls,
                ByteBufCodecs.VAR_INT, StatePayload::ticksLeft,
                ByteBufCodecs.BOOL, StatePayload::suspended,
                ByteBufCodecs.BOOL, StatePayload::open,
                StatePayload::new);

        @Override
        public Type<StatePayload> type() {
            return TYPE;
        }
    }

    /** Un choix du joueur remonte au serveur ; 1 et 2 acceptent le pacte correspondant. */
    public record ActionPayload(int action) implements CustomPacketPayload {
        /** Redemande seulement l'etat courant. */
        public static final int REFRESH = -1;
        /** Refuse l'offre en cours. */
        public static final int REROLL = 0;

        public static final Type<ActionPayload> TYPE =
                new Type<>(BelveTro.id("action"));

        /**
         * A single varint needs no FriendlyByteBuf helpers, so a plain ByteBuf codec is enough.
         */
        public static final StreamCodec<ByteBuf, ActionPayload> CODEC =
                ByteBufCodecs.VAR_INT.map(ActionPayload::new, ActionPayload::action);

        @Override
        public Type<ActionPayload> type() {
            return TYPE;
        }
    }
}
