package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.Face;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.client.ClientCues;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.client.ClientMobFaces;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;

import dev.architectury.event.events.client.ClientGuiEvent;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_490;
import net.minecraft.class_5481;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws incoming {@link ClientCues}.
 *
 * <p>Ordinary cues are centred banners, sized to their content and stacked beneath the
 * persistent mode status panel so the two never overlap. Spinning cues are drawn as a reel
 * centred on the screen, with a click for each slot that passes. Revealing cues show the
 * winning face large in the middle of the screen with a caption below it.
 *
 * <p>Drawing happens inside {@link ClientGuiEvent#RENDER_HUD} and is skipped while the HUD is
 * hidden or a {@link ChaosScreen} is open.
 */
@Environment(EnvType.CLIENT)
public final class CueHud {

    /** Vertical breathing room beneath the mode status panel. */
    private static final int GAP = 6; // px
    /** Space kept around the text inside the panel. */
    private static final int PADDING = 8; // px
    /** The narrowest the panel is allowed to be. */
    private static final int MIN_WIDTH = 150; // px
    /** The widest the panel is allowed to be; longer text wraps rather than overflowing. */
    private static final int MAX_WIDTH = 260; // px
    /** Width of one slot in the reel. */
    private static final int SLOT = 40; // px
    /** Odd, so one slot sits dead centre over its label. */
    private static final int WINDOW_SLOTS = 5;
    /** The reel is wider than an ordinary card: the title has to fit above the slots. */
    private static final int REEL_MIN_WIDTH = 260; // px
    private static final int REEL_MAX_WIDTH = 380; // px
    /** The reel's title is drawn at this multiple of its size. */
    private static final float REEL_TITLE_SCALE = 1.6F;
    /** Size of the icon drawn on a non spinning card. */
    private static final int ICON = 20; // px
    /** Height of one line of text, as the font draws it. */
    private static final int LINE = 10; // px
    /** The panel's backdrop; heavy enough that white text stays legible over any terrain. */
    private static final int BACKDROP = 0x101018;
    /** Pale rim line around the panel. */
    private static final int EDGE = 0xFFFFFF;
    /** How far, in pixels, the panel eases into place while it fades in. */
    private static final int SLIDE = 8; // px
    /** How much the slot that lands grows, before easing back to rest. */
    private static final float LAND_POP = 0.20F;
    private static final long LAND_POP_MILLIS = 260L;
    /** Blank space above and below the strip; it stays tall enough for the pop. */
    private static final int STRIP_BLEED = 5; // px
    /** The shortest gap, in milliseconds, allowed between two reel clicks. */
    private static final long MIN_CLICK_MILLIS = 45L;
    /** Where the reveal's caption sits, as a fraction of the screen below its middle. */
    private static final float REVEAL_TEXT_BELOW = 0.26F;
    /** The reveal's caption is this many times the HUD's usual text. */
    private static final float REVEAL_TEXT_SCALE = 1.8F;
    /** How long, in milliseconds, the caption takes to fade out at the end of the cue. */
    private static final long REVEAL_FADE_MILLIS = 500L;
    /** The lowest the caption may sit, keeping it clear of the hotbar. */
    private static final int REVEAL_TEXT_FLOOR = 54; // px
    /** How much of the screen's height the revealed mob's figure may fill. */
    private static final float REVEAL_MOB_SIZE = 0.42F;
    /** How long the revealed figure takes to grow into place. */
    private static final long REVEAL_MOB_GROW_MILLIS = 320L;
    /** The largest scale any one slot's text label is drawn at. */
    private static final float FACE_MAX_TEXT_SCALE = 2.2F;
    /** The y axis turn, in degrees, mobs are drawn at. */
    private static final float TURN_DEGREES = 25.0F;
    /** Factor applied to a mob's width to allow for its turned diagonal. */
    private static final float DIAGONAL = 1.42F;
    /** Smallest box, in blocks across, any figure is scaled to fill. */
    private static final float MIN_BULK = 0.75F;
    /** Size, in blocks, that fills a slot at most; small mobs are not blown up past it. */
    private static final float REFERENCE_BLOCKS = 2.2F;
    /** How steeply the figure is tilted towards the camera, in degrees. */
    private static final float TILT_DEGREES = 8.0F;
    /** The same tilt in radians. */
    private static final float TILT_RADIANS = 0.13962634F;

    private CueHud() {}

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((graphics, tickCounter) -> render(graphics));
    }

    private static void render(class_332 g) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842) {
            return;
        }
        // The mod's own screen shows this information itself.
        if (mc.field_1755 instanceof ChaosScreen) {
            return;
        }
        List<ClientCues.Cue> cues = ClientCues.visible();
        if (cues.isEmpty()) {
            return;
        }
        // Still cards stack from just under the status panel, each starting GAP below the last
        // card's bottom. With no status rows this starts at 4 + 6 = 10 px.
        int top = ModeStatusHud.bottomY() + GAP;
        for (ClientCues.Cue cue : cues) {
            // Checked before spins(), so a cue that is both revealing and spinning is drawn as a
            // reveal, not as a reel.
            if (cue.revealing()) {
                drawReveal(g, mc, cue);
            } else if (cue.spins()) {
                // Spinning cues are centred on their own and do not advance top, so a reel can
                // overlap stacked cards but never pushes them down.
                draw(g, mc, cue, centredTop(g, cue));
            } else {
                top = draw(g, mc, cue, top) + GAP;
            }
        }
    }

    /**
     * Draws the winning face of a revealing cue: a mob grows in the middle of the screen, any
     * other face gets its flourish instead. The caption is drawn below in the cue's colour.
     */
    private static void drawReveal(class_332 g, class_310 mc, ClientCues.Cue cue) {
        Face winner = cue.faceAt(cue.finalSlot());
        if (winner.isEntity()) {
            drawMobReveal(g, cue, winner);
        } else {
            cue.flourishNow();
        }
        if (cue.subtitle.getString().isEmpty()) {
            return;
        }
        // The caption fades out over the last part of the cue's life.
        long left = cue.totalMillis() - cue.age();
        // 250 ms left gives alpha 0.5; past the cue's end left goes negative and alpha clamps to
        // 0.
        float alpha = left < REVEAL_FADE_MILLIS ? Math.max(0.0F, left / (float) REVEAL_FADE_MILLIS) : 1.0F;
        // Only the colour's RGB is kept; alpha is applied afresh each frame by withAlpha.
        int rgb = StatusColor.byId(cue.color).argb() & 0x00FFFFFF;
        // Normally 76% of the way down, but never lower than 54 px above the bottom. At 240 px
        // tall: 0.76 * 240 = 182 against 240 - 54 = 186, so 182.
        int y = Math.min(g.method_51443() - REVEAL_TEXT_FLOOR,
                Math.round(g.method_51443() * (0.5F + REVEAL_TEXT_BELOW)));
        scaledCentredText(g, mc, cue.subtitle, g.method_51421() / 2, y, REVEAL_TEXT_SCALE, ClientDraw.withAlpha(rgb, alpha));
    }

    /**
     * Grows the winning mob's figure from nothing to its full size, centred on the middle of
     * the screen.
     */
    private static void drawMobReveal(class_332 g, ClientCues.Cue cue, Face winner) {
        // Time since the reel landed, after the enter and spin phases. Before landing this is
        // negative and t clamps to 0, so nothing is drawn.
        long since = cue.age() - CueTiming.ENTER_MILLIS - CueTiming.SPIN_MILLIS;
        float t = Math.min(1.0F, Math.max(0.0F, since / (float) REVEAL_MOB_GROW_MILLIS));
        // Overshoot the target size slightly and settle, rather than easing monotonically.
        float overshoot = 1.0F + 0.12F * (float) Math.sin(t * Math.PI);
        float size = g.method_51443() * REVEAL_MOB_SIZE * t * overshoot;
        // At t = 0 the size is 0; drawing waits until the figure is at least one pixel.
        if (size < 1.0F) {
            return;
        }
        drawMobIcon(g, winner.entity(), g.method_51421() / 2.0F, g.method_51443() / 2.0F, size);
    }

    /** The top that centres the cue vertically on the screen. */
    private static int centredTop(class_332 g, ClientCues.Cue cue) {
        return (g.method_51443() - heightOf(cue)) / 2;
    }

    private static int draw(class_332 g, class_310 mc, ClientCues.Cue cue, int top) {
        long age = cue.age();
        float alpha = alphaOf(cue, age);
        // Entering, the card starts SLIDE px low and rises into place; leaving, it drifts up by as
        // much. At alpha 0.5 the offset is 4 px either way.
        float slide = age < CueTiming.ENTER_MILLIS ? SLIDE * (1.0F - alpha) : -SLIDE * (1.0F - alpha);
        int width = widthOf(mc, cue);
        int height = heightOf(cue);
        int left = (g.method_51421() - width) / 2;
        int y = top + Math.round(slide);
        int rgb = StatusColor.byId(cue.color).argb() & 0x00FFFFFF;

        g.method_25294(left, y, left + width, y + height,
                ClientDraw.withAlpha(BACKDROP, alpha * 0.72F));
        g.method_49601(left, y, width, height,
                ClientDraw.withAlpha(EDGE, alpha * 0.18F));
        // The cue's colour, as a bar along the panel's top edge.
        g.method_25294(left, y, left + width, y + 2, ClientDraw.withAlpha(rgb, alpha));

        if (cue.spins()) {
            drawSpinning(g, mc, cue, left, y, width, rgb, alpha);
        } else {
            drawStill(g, mc, cue, left, y, width, alpha);
        }

        // Called every frame; the finished flag inside makes the landing sound play only once.
        finishOnce(mc, cue);
        // Returns the bottom without the slide offset, so the cards stacked below do not jitter
        // while this one eases in or out.
        return top + height;
    }

    /**
     * The still card: an icon, a wrapped title and a wrapped detail line beside it.
     *
     * <p>The text is wrapped against the width less the padding and icon, so every line lands
     * inside the panel.
     */
    private static void drawStill(class_332 g, class_310 mc, ClientCues.Cue cue,
                                  int left, int y, int width, float alpha) {
        int textLeft = left + PADDING + (cue.icon.method_7960() ? 0 : ICON + PADDING);
        List<class_5481> title = wrap(mc, cue.title, textWidth(cue, width));
        List<class_5481> body = wrap(mc, cue.subtitle, textWidth(cue, width));
        int textHeight = (title.size() + body.size()) * LINE;
        // Centres the text in the card, but never starts it closer than 6 px to the top.
        int textTop = y + Math.max(PADDING - 2, (heightOf(cue) - textHeight) / 2);

        // The icon grows from half to full size as the card fades in.
        ClientDraw.centredItem(g, cue.icon,
                left + PADDING + ICON / 2.0F, y + heightOf(cue) / 2.0F,
                ICON * (0.5F + 0.5F * alpha));

        for (class_5481 line : title) {
            g.method_51430(mc.field_1772, line, textLeft, textTop, ClientDraw.withAlpha(0xFFFFFF, alpha), true);
            textTop += LINE;
        }
        // The detail lines sit just below the title, in a softer grey.
        for (class_5481 line : body) {
            g.method_51430(mc.field_1772, line, textLeft, textTop + 1, ClientDraw.withAlpha(0xB8B8C0, alpha), true);
            textTop += LINE;
        }
    }

    /** What is left for the text once the icon and its padding are taken. */
    private static int textWidth(ClientCues.Cue cue, int width) {
        // Must match the textLeft offset in drawStill. Example: a 150 px card with an icon leaves
        // 150 - 16 - 28 = 106 px.
        return width - PADDING * 2 - (cue.icon.method_7960() ? 0 : ICON + PADDING);
    }

    /**
     * Wraps the text to at least 40 px so an unexpectedly narrow panel still lays out. Empty
     * text takes no lines.
     */
    private static List<class_5481> wrap(class_310 mc, class_2561 text, int width) {
        // No lines for empty text, so heightOf leaves no room for an empty subtitle.
        if (text.getString().isEmpty()) {
            return List.of();
        }
        return mc.field_1772.method_1728(text, Math.max(40, width));
    }

    /**
     * The spin itself: a horizontal strip of faces that slides past under the title and stops
     * on the final slot, framed by a box in the cue's colour.
     *
     * <p>The strip is scissored to the panel, so faces travel through a window rather than
     * spilling past its edges.
     */
    private static void drawSpinning(class_332 g, class_310 mc, ClientCues.Cue cue,
                                     int left, int y, int width, int rgb, float alpha) {
        int centre = left + width / 2;
        int stripTop = y + PADDING + titleLine(); // under the title
        float timeline = stripTop + SLOT / 2.0F;

        scaledCentredText(g, mc, cue.title, centre, y + PADDING - 1, REEL_TITLE_SCALE,
                ClientDraw.withAlpha(0xFFFFFF, alpha));

        // Slot n sits under the frame when position equals n; the fractional part is how far the
        // strip lies between two slots.
        float position = cue.spinProgress() * cue.finalSlot();
        int under = Math.round(position);
        // Four slots either side of the centre one are drawn, nine in all; anything past the
        // card's edges is cut by the scissor.
        int below = 4;

        // Inset 2 px so the rim stays visible, and extended by STRIP_BLEED so a popped slot, at
        // most 32 + 40 * 0.20 = 40 px, is not clipped.
        g.method_44379(left + 2, stripTop - STRIP_BLEED, left + width - 2, stripTop + SLOT + STRIP_BLEED);
        for (int slot = under - below; slot <= under + below; slot++) {
            float cx = centre + (slot - position) * SLOT;
            // Only the slot that lands grows.
            float size = 32.0F + (slot == cue.finalSlot() ? SLOT * landPop(cue) : 0.0F);
            drawFace(g, mc, cue.faceAt(slot), cx, timeline, size, alpha);
        }
        // Pops the scissor before the frame is drawn, so no later drawing is clipped to the strip.
        g.method_44380();

        // The frame around the centre slot, brighter once the reel has landed.
        g.method_49601(centre - SLOT / 2, stripTop, SLOT, SLOT,
                ClientDraw.withAlpha(rgb, alpha * (cue.landed() ? 1.0F : 0.55F)));

        clickWhilePassing(mc, cue, position);
    }

    /** Draws the text scaled about its top centre. */
    private static void scaledCentredText(class_332 g, class_310 mc, class_2561 text,
                                          int centreX, int y, float scale, int color) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(centreX, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        // Drawn from minus half its width in the scaled space, so the text centres on centreX at
        // any scale.
        g.method_51439(mc.field_1772, text, -mc.field_1772.method_27525(text) / 2, 0, color, true);
        g.method_51448().method_22909();
    }

    /** The height reserved for the reel's scaled title. */
    private static int titleLine() {
        // 16 px, which is LINE * REEL_TITLE_SCALE. heightOf and drawSpinning both read it, so the
        // strip and the card's height stay in step.
        return Math.round(PADDING * 2.0F);
    }

    /**
     * Draws one slot's face: the item if it is an item, the mob if it is an entity the client
     * can resolve, and its text label otherwise.
     */
    private static void drawFace(class_332 g, class_310 mc, Face face, float cx, float cy,
                                 float size, float alpha) {
        if (face.isItem()) {
            ClientDraw.centredItem(g, face.stack(), cx, cy, size);
            return;
        }
        if (face.isEntity() && drawMob(g, face, cx, cy, size)) {
            return;
        }
        int nameWidth = mc.field_1772.method_27525(face.text());
        // A zero width would divide by zero in the scale below.
        if (nameWidth <= 0) {
            return;
        }
        // Scale the label to fit the slot, capped so a short name does not grow huge.
        float scale = Math.min(FACE_MAX_TEXT_SCALE, 32.0F / nameWidth);
        g.method_51448().method_22903();
        // Raised by half of field_2000 at the label's scale so the text is centred on cy.
        g.method_51448().method_46416(cx, cy - mc.field_1772.field_2000 * scale / 2.0F, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51439(mc.field_1772, face.text(), -nameWidth / 2, 0, ClientDraw.withAlpha(0xFFFFFF, alpha), true);
        g.method_51448().method_22909();
    }

    /**
     * Draws a mob into the slot. Returns whether it did; if the client cannot resolve the
     * entity, the caller falls back to the face's label.
     */
    private static boolean drawMob(class_332 g, Face face, float cx, float cy, float size) {
        return drawMobIcon(g, face.entity(), cx, cy, size);
    }

    /**
     * Draws a mob by id, centred on {@code (cx, cy)} and filling a {@code size} pixel box.
     * Returns whether the mob could be resolved.
     *
     * <p>Shared so that a mob appears identically in the reel, in a reveal and in the mode
     * status rows.
     */
    public static boolean drawMobIcon(class_332 g, String entityId, float cx, float cy, float size) {
        class_1309 mob = ClientMobFaces.get(entityId);
        if (mob == null) {
            return false;
        }

        // Flipped upright for GUI space and leaned slightly towards the camera.
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf camera = new Quaternionf().rotateX(TILT_RADIANS);
        pose.mul(camera);

        // The renderer reads the entity's own rotation fields, so the fixed pose is written into them.
        mob.field_6283 = 205.0F;
        // Written on every call, so the figure is posed the same whatever angles the instance held
        // before.
        mob.method_36456(230.0F);
        mob.method_36457(-8.0F);
        mob.field_6241 = mob.method_36454();
        mob.field_6259 = mob.method_36454();

        // Fit the larger of the mob's height and its turned width into the box.
        float wide = mob.method_17681() * DIAGONAL;
        // MIN_BULK stops a tiny mob from giving a tiny figure and so a huge scale. Example: 0.6
        // wide, 1.8 tall gives wide 0.852 and figure 1.8; in a 40 px box crop is 18.2 and 40 / 1.8
        // is 22.2, so fill is 18.2.
        float figure = Math.max(MIN_BULK, Math.max(mob.method_17682(), wide));
        float inherent = mob.method_55693();
        float crop = size / REFERENCE_BLOCKS;
        float fill = Math.min(crop, size / figure);
        // A non-positive method_55693 is treated as 1 rather than divided by.
        float scale = fill / (inherent <= 0.0F ? 1.0F : inherent);
        // Lift by half the mob's height so the figure is centred on the anchor rather than standing on it.
        float lift = mob.method_17682() / 2.0F * inherent;
        class_490.method_48472(g, cx, cy, scale, new Vector3f(0.0F, lift, 0.0F), pose, camera, mob);
        return true;
    }

    /**
     * The pop for the slot that lands: {@link #LAND_POP} the moment it lands, easing back to
     * zero over {@link #LAND_POP_MILLIS}.
     */
    private static float landPop(ClientCues.Cue cue) {
        if (!cue.landed()) {
            return 0.0F;
        }
        long since = cue.age() - CueTiming.ENTER_MILLIS - CueTiming.SPIN_MILLIS;
        if (since >= LAND_POP_MILLIS) {
            return 0.0F;
        }
        // Example: 100 ms after landing the pop is 0.20 * (1 - 100/260), about 0.123.
        return LAND_POP * (1.0F - since / (float) LAND_POP_MILLIS);
    }

    /**
     * Clicks once for each slot the reel passes. Throttled because the strip moves several
     * slots a frame at full speed.
     */
    private static void clickWhilePassing(class_310 mc, ClientCues.Cue cue, float position) {
        // Floor rather than the rounded centre slot, so a click falls as each slot boundary is
        // crossed.
        int mark = (int) Math.floor(position);
        if (mark == cue.lastClick) {
            return;
        }
        long now = class_156.method_658();
        // At most one click per 45 ms. Crossings inside that window are not replayed; the next
        // allowed click records the current mark and skips the rest.
        if (now - cue.lastClickMillis < MIN_CLICK_MILLIS) {
            return;
        }
        cue.lastClick = mark;
        cue.lastClickMillis = now;
        // Pitch climbs as the spin progresses.
        float progress = cue.spinProgress();
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_15204.comp_349(),
                0.9F + 0.7F * progress, 0.35F));
    }

    /** Marks the cue finished once it lands, playing the landing sound for a spinning cue. */
    private static void finishOnce(class_310 mc, ClientCues.Cue cue) {
        if (cue.finished || !cue.landed()) {
            return;
        }
        cue.finished = true;
        // Still cards are marked finished silently; only a reel plays the landing sound.
        if (!cue.spins()) {
            return;
        }
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_14793.comp_349(), 1.5F, 0.6F));
    }

    /** Fades in, holds, and fades out — the whole life of the cue. */
    private static float alphaOf(ClientCues.Cue cue, long age) {
        if (age < CueTiming.ENTER_MILLIS) {
            return age / (float) CueTiming.ENTER_MILLIS;
        }
        long left = cue.totalMillis() - age;
        if (left < CueTiming.EXIT_MILLIS) {
            // A cue older than totalMillis gives a negative remainder, clamped to 0.
            return Math.max(0.0F, left / (float) CueTiming.EXIT_MILLIS);
        }
        return 1.0F;
    }

    /**
     * The height is found by wrapping, which is why {@link #widthOf} has to be settled first:
     * the line count depends on the width of the column it wraps into.
     */
    private static int heightOf(ClientCues.Cue cue) {
        if (cue.spins()) {
            // 8 + 16 + 40 + 8 = 72 px whatever the title's length.
            return PADDING + titleLine() + SLOT + PADDING;
        }
        class_310 mc = class_310.method_1551();
        int width = widthOf(mc, cue);
        int lines = wrap(mc, cue.title, textWidth(cue, width)).size()
                + wrap(mc, cue.subtitle, textWidth(cue, width)).size();
        // At least one line, so a cue with empty title and subtitle still gets a card; the extra 2
        // px is the colour bar. Two lines give 16 + 20 + 2 = 38 px.
        return PADDING * 2 + Math.max(1, lines) * LINE + 2;
    }

    /** Sized to the text, clamped so it neither hugs a short message nor spills off a small window. */
    private static int widthOf(class_310 mc, ClientCues.Cue cue) {
        if (cue.spins()) {
            // The reel has its own clamp and always leaves room for the visible slots.
            int content = Math.round(textWidth(mc, cue.title) * REEL_TITLE_SCALE) + PADDING * 2;
            // Example: a 150 px title scales to 240, plus 16 is 256, under the reel minimum, so
            // the reel is 260 px wide.
            return Math.max(REEL_MIN_WIDTH, Math.min(REEL_MAX_WIDTH, Math.max(content, WINDOW_SLOTS * SLOT)));
        }
        int longest = Math.max(textWidth(mc, cue.title), textWidth(mc, cue.subtitle));
        int content = longest + PADDING * 2 + (cue.icon.method_7960() ? 0 : ICON + PADDING);
        // Example: a 300 px line with an icon needs 300 + 16 + 28 = 344, which clamps to 260 and
        // wraps.
        return Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, content));
    }

    private static int textWidth(class_310 mc, class_2561 of) {
        return mc.field_1772.method_27525(of);
    }
}
