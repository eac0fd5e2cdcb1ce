/*
 * Shows every ModePreset as a card with its icon and an apply button, centred vertically on the
 * screen. Clicking a card's button sends the preset key to the server and returns to the parent
 * screen; buttons are inactive for players who cannot manage. Card frames, icons and hover
 * detection are done in method_25394 using the same cardsTop and cardLeft maths as method_25426,
 * and hovering a card shows a tooltip that lists each mode of the preset with its setting values.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModePreset;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.client.ClientModeState;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5250;

/**
 * The preset picker. Each row shows the preset and a hover tooltip lists every mode it enables
 * with either the preset's fixed value or the currently configured one for each setting.
 */
@Environment(EnvType.CLIENT)
public final class PresetScreen extends class_437 implements RefreshableScreen, ChaosScreen {

    /**
     * Every card is this wide and CARD_HEIGHT + CARD_GAP = 26 pixels tall per slot, both when laid
     * out and when drawn.
     */
    private static final int CARD_WIDTH = 300;
    private static final int CARD_HEIGHT = 24;
    private static final int CARD_GAP = 2;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ICON = 16;
    private static final int PADDING = 6;
    /**
     * Translucent background fill; the edge colour brightens when the card is hovered.
     */
    private static final int CARD_BG = 0x50000000;
    private static final int CARD_EDGE = 0x30FFFFFF;
    private static final int CARD_EDGE_HOVER = 0x90FFFFFF;

    private final class_437 parent;

    public PresetScreen(class_437 parent) {
        super(class_2561.method_43471(ChaosConstants.guiKey("preset.title")));
        this.parent = parent;
    }

    private int cardsTop() {
        int total = ModePreset.values().length * (CARD_HEIGHT + CARD_GAP);
        // Centres the card stack, but never above y 40: height 240 with 5 presets gives (240 -
        // 130) / 2 = 55.
        return Math.max(40, (this.field_22790 - total) / 2);
    }

    private int cardLeft() {
        return (this.field_22789 - CARD_WIDTH) / 2;
    }

    @Override
    protected void method_25426() {
        int y = cardsTop();
        // Added before the cards: where a long list runs under it, Back takes the click.
        int end = y + ModePreset.values().length * (CARD_HEIGHT + CARD_GAP);
        // Placed 4 pixels below the last card, but capped at height-26 so it stays reachable with
        // many presets.
        method_37063(class_4185.method_46430(class_5244.field_24339,
                        b -> field_22787.method_1507(parent))
                .method_46434(this.field_22789 / 2 - 100, Math.min(end + 4, this.field_22790 - 26), 200, 20).method_46431());
        for (ModePreset preset : ModePreset.values()) {
            int top = y;
            class_4185 apply = class_4185.method_46430(label(preset), b -> {
                        ClientNetworking.applyPreset(preset.key());
                        field_22787.method_1507(parent);
                    })
                    .method_46434(cardLeft() + ICON + PADDING * 2, top + CARD_GAP,
                            CARD_WIDTH - ICON - PADDING * 3, BUTTON_HEIGHT).method_46431();
            // Inactive for players who cannot manage, though the card and its tooltip still show.
            apply.field_22763 = ClientModeState.canManage();
            method_37063(apply);
            y += CARD_HEIGHT + CARD_GAP;
        }
    }

    private class_2561 label(ModePreset preset) {
        // Appends the number of modes in the preset in grey after the name.
        return preset.displayName().method_27661()
                .method_10852(class_2561.method_43470("  \u00b7  " + preset.modes().size()).method_27692(class_124.field_1063));
    }

    @Override
    public void refreshFromState() {
        this.method_41843();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(field_22793, field_22785, this.field_22789 / 2, 14, 0xFFFFFF);
        graphics.method_27534(field_22793, class_2561.method_43471(ChaosConstants.guiKey("preset.warning"))
                .method_27692(class_124.field_1054), this.field_22789 / 2, 26, 0xFFD0B040);

        // Cards never overlap, so at most one card matches; its tooltip is drawn after all cards
        // so it sits on top.
        ModePreset hovered = null;
        int y = cardsTop();
        for (ModePreset preset : ModePreset.values()) {
            boolean over = isOver(mouseX, mouseY, cardLeft(), y);
            drawCard(graphics, preset, cardLeft(), y, over);
            if (over) {
                hovered = preset;
            }
            y += CARD_HEIGHT + CARD_GAP;
        }

        if (hovered != null) {
            graphics.method_51434(field_22793, tooltip(hovered), mouseX, mouseY);
        }
    }

    private boolean isOver(int mouseX, int mouseY, int x, int y) {
        // Bounds are half-open, so a point on the right or bottom edge belongs to no card.
        return mouseX >= x && mouseX < x + CARD_WIDTH && mouseY >= y && mouseY < y + CARD_HEIGHT;
    }

    private void drawCard(class_332 graphics, ModePreset preset, int x, int y, boolean hovered) {
        graphics.method_25294(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BG);
        graphics.method_49601(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? CARD_EDGE_HOVER : CARD_EDGE);
        // Centres the 16-pixel icon vertically: (24 - 16) / 2 = 4 pixels from the top.
        ClientDraw.smallItem(graphics, preset.icon(), x + PADDING, y + (CARD_HEIGHT - ICON) / 2, 1.0F);
    }

    private List<class_2561> tooltip(ModePreset preset) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(preset.displayName().method_27661().method_27695(class_124.field_1068, class_124.field_1067));
        lines.add(preset.description().method_27661().method_27692(class_124.field_1080));
        lines.add(class_2561.method_43473());

        boolean anyFixed = false;
        for (ModePreset.Entry entry : preset.entries()) {
            // Entries whose mode is not in the registry are skipped, with no bullet line.
            ChallengeMode mode = ChallengeModeRegistry.get(entry.mode()).orElse(null);
            if (mode == null) {
                continue;
            }
            class_5250 line = class_2561.method_43470(" \u2022 ").method_27692(class_124.field_1063)
                    .method_10852(mode.displayName().method_27661().method_27692(class_124.field_1068));
            lines.add(line);
            for (ModeSetting setting : mode.settings()) {
                // A preset override wins over the current value; example: an override of 8 shows
                // ": 8" plus the suffix in gold, while settings without one show the current value
                // in dark grey.
                Integer fixed = entry.overrides().get(setting.key());
                anyFixed |= fixed != null;
                int value = fixed != null ? fixed : ClientModeState.settingValue(mode, setting);
                class_2561 row = class_2561.method_43470("     ")
                        .method_10852(setting.displayName(mode))
                        .method_10852(class_2561.method_43470(": " + value + setting.suffix()))
                        .method_27692(fixed != null ? class_124.field_1065 : class_124.field_1063);
                lines.add(row);
            }
        }
        // The legend explaining the gold colour is added only when at least one override was
        // shown.
        if (anyFixed) {
            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43471(ChaosConstants.guiKey("preset.legend"))
                    .method_27695(class_124.field_1063, class_124.field_1056));
        }
        return lines;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
