package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.network.payload.SplitControlsS2CPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_4050;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_8080;

import org.jetbrains.annotations.Nullable;

/**
 * Estado local del rol de vista partida: quién es el cuerpo y quién la cámara se
 * decide en el server; aquí solo guardamos ese veredicto y aplicamos cada frame lo
 * que cada rol copia de su pareja.
 */
@Environment(EnvType.CLIENT)
public final class ClientSplitView {

    /** Escala del paso del cuerpo a la fase y al bob de la cámara (bob acotado a MAX_BOB). */
    private static final float BOB_PHASE_PER_STEP = 0.15F;
    private static final float BOB_PER_SPEED = 0.25F;
    private static final float MAX_BOB = 0.1F;

    /** 0 = vanilla, 1 = cuerpo, 2 = cámara. */
    private static int role = SplitControlsS2CPayload.ROLE_NONE;
    /**
     * -1 means no partner; partner() and applyPerFrame treat any negative id as nothing to follow.
     */
    private static int partnerId = -1;

    private ClientSplitView() {
    }

    public static void update(int newRole, int newPartnerId) {
        role = newRole;
        partnerId = newPartnerId;
    }

    public static void clear() {
        role = SplitControlsS2CPayload.ROLE_NONE;
        partnerId = -1;
    }

    /** Jugador local con rol de split (cuerpo o cámara). */
    public static boolean isLocalSplit(class_1657 player) {
        return hasRole() && player == class_310.method_1551().field_1724;
    }

    public static boolean hasRole() {
        return role != SplitControlsS2CPayload.ROLE_NONE;
    }

    public static boolean isBody() {
        return role == SplitControlsS2CPayload.ROLE_BODY;
    }

    public static boolean isCamera() {
        return role == SplitControlsS2CPayload.ROLE_CAMERA;
    }

    @Nullable
    private static class_1297 partner() {
        // Null whenever there is no role, no partner id or no world, or when the world lookup
        // returns nothing for the id.
        if (role == SplitControlsS2CPayload.ROLE_NONE || partnerId < 0) {
            return null;
        }
        class_310 minecraft = class_310.method_1551();
        return minecraft.field_1687 == null ? null : minecraft.field_1687.method_8469(partnerId);
    }

    /** La cámara preguntando por sí misma (el jugador local con rol de cámara). */
    private static boolean askingAsCamera(class_1297 self) {
        return isCamera() && self == class_310.method_1551().field_1724;
    }

    /** Entidad que la cámara sigue como cuerpo. */
    public static boolean isFollowedBody(class_1297 entity) {
        // Compares ids only, so it holds even while the partner entity isn't resolved in the
        // world.
        return isCamera() && partnerId >= 0 && entity.method_5628() == partnerId;
    }

    /**
     * Pose del cuerpo que la cámara toma como propia; solo se copian estas tres poses,
     * con cualquier otra se devuelve null y queda la pose de la cámara.
     */
    @Nullable
    public static class_4050 cameraPose(class_1657 self) {
        if (!askingAsCamera(self)) {
            return null;
        }
        class_1297 partner = partner();
        if (partner == null) {
            return null;
        }
        class_4050 pose = partner.method_18376();
        return pose == class_4050.field_18076
                || pose == class_4050.field_18081
                || pose == class_4050.field_18079
                ? pose : null;
    }

    /** Jugador del que la cámara toma el FOV: el cuerpo, si es un jugador. */
    @Nullable
    public static class_742 cameraFovSource(
            class_742 self) {
        // Null unless the partner resolves to a class_742 instance.
        return askingAsCamera(self) && partner() instanceof class_742 body
                ? body : null;
    }

    /** La cámara va montada sobre el cuerpo. */
    public static boolean ridingPartner() {
        class_746 player = class_310.method_1551().field_1724;
        // The non-null vehicle check matters: with the partner unresolved, partner() is null, and
        // a null vehicle would otherwise match it.
        return isCamera() && player != null && player.method_5854() != null
                && player.method_5854() == partner();
    }

    /**
     * Render-thread, por frame: el cuerpo copia la rotación interpolada y el swing de
     * mano de su pareja; la cámara copia el paso y la posición interpolada del cuerpo.
     */
    public static void applyPerFrame(float partialTick) {
        if (role == SplitControlsS2CPayload.ROLE_NONE || partnerId < 0) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        if (player == null || minecraft.field_1687 == null) {
            return;
        }
        class_1297 partner = minecraft.field_1687.method_8469(partnerId);
        if (partner == null) {
            return;
        }
        // Any role other than NONE and BODY falls through to the camera half below.
        if (role == SplitControlsS2CPayload.ROLE_BODY) {
            float bodyYaw = partner.method_5705(partialTick);
            float bodyPitch = partner.method_5695(partialTick);
            // Sampled before the writes below, so it records the partner's values and this
            // player's own interpolated height before anything is overwritten.
            SplitRotationProbe.sample('B', partialTick,
                    partner instanceof class_1309 living
                            ? living.field_6241 : partner.method_36454(),
                    partner instanceof class_1309 livingBody
                            ? livingBody.field_6259 : partner.field_5982,
                    bodyYaw,
                    player.field_5971 + (player.method_23318() - player.field_5971) * partialTick);
            // Rotación actual y anterior al mismo valor para que no quede nada por interpolar.
            player.field_5982 = bodyYaw;
            player.field_6004 = bodyPitch;
            player.method_36456(bodyYaw);
            player.method_36457(bodyPitch);
            player.method_5847(bodyYaw);
            // Hand swing is only copied from class_1309 partners; any other entity leaves the
            // player's own values.
            if (partner instanceof class_1309 livingHands) {
                player.field_6251 = livingHands.field_6251;
                player.field_6229 = livingHands.field_6229;
            }
            return;
        }
        // Sampled before the position writes, so the recorded height is the body's, computed the
        // same way as py below.
        SplitRotationProbe.sample('C', partialTick, player.field_6241, player.field_6259,
                player.method_5705(partialTick),
                partner.field_5971 + (partner.method_23318() - partner.field_5971) * partialTick);
        // El swing de marcha del cuerpo, pasado a la fase y al bob de la cámara.
        if (partner instanceof class_1309 walker) {
            class_8080 walk = walker.field_42108;
            // The walk values at 1.0F and 0.0F go to current and previous phase, scaled by 0.15.
            player.field_5973 = walk.method_48572(1.0F) * BOB_PHASE_PER_STEP;
            player.field_6039 = walk.method_48572(0.0F) * BOB_PHASE_PER_STEP;
            // Capped from above only: 0.6 × 0.25 = 0.15 becomes 0.1.
            player.field_7483 = Math.min(MAX_BOB, walk.method_48570(1.0F) * BOB_PER_SPEED);
            player.field_7505 = Math.min(MAX_BOB, walk.method_48570(0.0F) * BOB_PER_SPEED);
        }
        // Posición interpolada del cuerpo: se fija como actual y anterior, y con setPos.
        double px = partner.field_6038 + (partner.method_23317() - partner.field_6038) * partialTick;
        double py = partner.field_5971 + (partner.method_23318() - partner.field_5971) * partialTick;
        double pz = partner.field_5989 + (partner.method_23321() - partner.field_5989) * partialTick;
        // With previous and current equal, any later interpolation of this player lands on
        // px/py/pz whatever partialTick it uses.
        player.field_6038 = px;
        player.field_5971 = py;
        player.field_5989 = pz;
        player.field_6014 = px;
        player.field_6036 = py;
        player.field_5969 = pz;
        player.method_5814(px, py, pz);
    }
}
