package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientDoomedChunk;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the doomed chunk: four translucent walls rising along each edge of the chunk from the
 * bottom to the top of the world, coloured by the time remaining, plus a post at each corner.
 */
@Mixin(class_761.class)
public abstract class DoomedChunkRenderMixin {

    /**
     * Chunk coordinate times 16 is the block coordinate of the chunk's minimum corner. For chunk x
     * = -2: x0 = -32 + 0.05 = -31.95 and x1 = -31.95 + 16 - 0.1 = -16.05.
     */
    private static final int CHUNK = 16;
    /** How far each wall is pulled inside the real chunk edge. */
    private static final float INSET = 0.05f;
    /** Half-width of a corner post. */
    private static final float POST = 0.07f;
    private static final float FILL_ALPHA = 0.16f;
    private static final float FRAME_ALPHA = 0.75f;

    @Inject(method = "renderWorldBorder", at = @At("HEAD"))
    private void chaos$renderDoomedChunk(class_4184 camera, CallbackInfo ci) {
        // get() is read again below, so it is assumed to stay non-null for the rest of this frame.
        if (ClientDoomedChunk.get() == null) return;
        class_310 minecraft = class_310.method_1551();
        // Both client fields must be set, and the level supplies the wall heights.
        if (minecraft.field_1724 == null || minecraft.field_1687 == null) return;

        float[] rgb = ClientDoomedChunk.color(ClientDoomedChunk.remaining());

        // INSET pulls every wall a touch inside the real edge.
        float x0 = ClientDoomedChunk.get().chunkX() * (float) CHUNK + INSET;
        float z0 = ClientDoomedChunk.get().chunkZ() * (float) CHUNK + INSET;
        float x1 = x0 + CHUNK - 2 * INSET;
        float z1 = z0 + CHUNK - 2 * INSET;
        float yBottom = minecraft.field_1687.method_31607();
        float yTop = minecraft.field_1687.method_31600();

        class_243 camPos = camera.method_19326();
        class_4587 matrix = new class_4587();
        // Vertices are written in world coordinates. Shifting by minus the camera position makes
        // them camera-relative.
        matrix.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350);
        Matrix4f mat = matrix.method_23760().method_23761();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so each single-layer quad shows from both sides.
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34540);
        // The walls depth-test.
        RenderSystem.enableDepthTest();

        // Walls and posts use separate buffers, each drawn before depth testing is switched for
        // the next.
        class_287 fill = class_289.method_1348().method_60827(
                class_293.class_5596.field_27382, class_290.field_1576);
        wall(fill, mat, x0, z0, x0, z1, yBottom, yTop, rgb, FILL_ALPHA);
        wall(fill, mat, x1, z0, x1, z1, yBottom, yTop, rgb, FILL_ALPHA);
        wall(fill, mat, x0, z0, x1, z0, yBottom, yTop, rgb, FILL_ALPHA);
        wall(fill, mat, x0, z1, x1, z1, yBottom, yTop, rgb, FILL_ALPHA);
        class_286.method_43433(fill.method_60800());

        // The corner posts are drawn without depth testing, so they stay visible through terrain.
        RenderSystem.disableDepthTest();
        class_287 frame = class_289.method_1348().method_60827(
                class_293.class_5596.field_27382, class_290.field_1576);
        post(frame, mat, x0, z0, yBottom, yTop, rgb);
        post(frame, mat, x1, z0, yBottom, yTop, rgb);
        post(frame, mat, x0, z1, yBottom, yTop, rgb);
        post(frame, mat, x1, z1, yBottom, yTop, rgb);
        class_286.method_43433(frame.method_60800());

        // Leaves cull and depth test on and blend off for the rest of renderWorldBorder, which
        // runs after this HEAD injection.
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private static void wall(class_287 buffer, Matrix4f mat, float xa, float za, float xb, float zb,
                             float yBottom, float yTop, float[] rgb, float alpha) {
        // The order a-bottom, b-bottom, b-top, a-top walks the quad's edge. Swapping two vertices
        // would twist it.
        buffer.method_22918(mat, xa, yBottom, za).method_22915(rgb[0], rgb[1], rgb[2], alpha);
        buffer.method_22918(mat, xb, yBottom, zb).method_22915(rgb[0], rgb[1], rgb[2], alpha);
        buffer.method_22918(mat, xb, yTop, zb).method_22915(rgb[0], rgb[1], rgb[2], alpha);
        buffer.method_22918(mat, xa, yTop, za).method_22915(rgb[0], rgb[1], rgb[2], alpha);
    }

    /** A thin vertical post at the corner, as a pair of crossed quads. */
    private static void post(class_287 buffer, Matrix4f mat, float cx, float cz,
                             float yBottom, float yTop, float[] rgb) {
        float half = POST;
        // Two quads cross at the corner, each 2 × 0.07 = 0.14 wide, so the post shows from every
        // side.
        wall(buffer, mat, cx - half, cz, cx + half, cz, yBottom, yTop, rgb, FRAME_ALPHA);
        wall(buffer, mat, cx, cz - half, cx, cz + half, yBottom, yTop, rgb, FRAME_ALPHA);
    }
}
