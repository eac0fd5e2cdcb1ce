package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.client.ClientFavourites;
import com.peldefen.chaoschallengemod.client.ClientModeState;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.ResetSettingsC2SPayload;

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
import net.minecraft.class_7919;

/**
 * The entry point of the menu: one button per {@link ModeCategory}, each showing
 * how much of it is active, plus search, favourites and presets.
 *
 * <p>Categories with nothing registered are not drawn at all.</p>
 */
@Environment(EnvType.CLIENT)
public final class ChallengeMenuScreen extends class_437 implements RefreshableScreen, ChaosScreen {

    private static final int BUTTON_WIDTH = 220;
    private static final int BUTTON_HEIGHT = 22;
    private static final int SPACING = 6;
    private static final int SMALL_HEIGHT = 18;

    /** The paired buttons split the block evenly, with a 4px gap between them. */
    private static final int HALF_WIDTH = (BUTTON_WIDTH - 4) / 2;

    private static final int RULE_GAP = 10;     // the hairline under the presets button
    private static final int HEADER_BOTTOM = 62;

    /** Icons for the modes that are running, drawn under the title. */
    private static final int ACTIVE_ICON = 16;
    private static final int ACTIVE_ICON_GAP = 2;
    private static final int MAX_ACTIVE_ICONS = 12;

    private int ruleY;

    public ChallengeMenuScreen() {
        super(class_2561.method_43471(ChaosConstants.guiKey("menu.title")));
    }

    /** Only the categories that could actually show something. */
    private static int shownCategories() {
        int shown = 0;
        for (ModeCategory category : ModeCategory.values()) {
            if (ChallengeModeRegistry.countIn(category) > 0) {
                shown++;
            }
        }
        return shown;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int left = centerX - BUTTON_WIDTH / 2;
        // The block never starts above y 62, clear of the title, subtitle and icon row. On short
        // windows it runs off the bottom instead.
        int y = Math.max(HEADER_BOTTOM, (this.field_22790 - blockHeight()) / 2);

        for (ModeCategory category : ModeCategory.values()) {
            // This filter must match shownCategories, or blockHeight and the real layout disagree.
            if (ChallengeModeRegistry.countIn(category) == 0) {
                continue;
            }
            CategoryButton button = new CategoryButton(left, y,
                    BUTTON_WIDTH, BUTTON_HEIGHT, category, categoryLabel(category),
                    b -> this.field_22787.method_1507(new ModeListScreen(this, category)));
            // Hovering shows what the category is about.
            button.method_47400(class_7919.method_47407(category.description()));
            this.method_37063(button);
            y += BUTTON_HEIGHT + SPACING;
        }

        // Search and favourites share a row.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471(ChaosConstants.guiKey("menu.search")),
                b -> this.field_22787.method_1507(new ModeListScreen(this)))
                .method_46434(left, y, HALF_WIDTH, BUTTON_HEIGHT).method_46431());

        // The favourites count, canManage and activeCount below are read only when init runs;
        // refreshFromState rebuilds the screen to update them.
        this.method_37063(class_4185.method_46430(class_2561.method_43469(
                ChaosConstants.guiKey("menu.favourites"), ClientFavourites.count())
                .method_27692(class_124.field_1054),
                b -> this.field_22787.method_1507(ModeListScreen.favourites(this)))
                .method_46434(left + HALF_WIDTH + 4, y, HALF_WIDTH, BUTTON_HEIGHT).method_46431());
        y += BUTTON_HEIGHT + SPACING;

        // Presets have their own row; only usable by those who can manage modes.
        class_4185 presets = class_4185.method_46430(
                class_2561.method_43471(ChaosConstants.guiKey("menu.presets"))
                        .method_27692(class_124.field_1075),
                b -> this.field_22787.method_1507(new PresetScreen(this)))
                .method_46434(left, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        presets.field_22763 = ClientModeState.canManage();
        this.method_37063(presets);
        // The rule is drawn halfway through RULE_GAP below the presets row.
        ruleY = y + BUTTON_HEIGHT + RULE_GAP / 2;
        y += BUTTON_HEIGHT + RULE_GAP;

        // Stop-all is only usable while something is running.
        class_4185 stopAll = class_4185.method_46430(
                class_2561.method_43471(ChaosConstants.guiKey("menu.stop_all"))
                        .method_27692(class_124.field_1061),
                b -> ClientNetworking.requestDisableAll())
                .method_46434(left, y, HALF_WIDTH, SMALL_HEIGHT).method_46431();
        // The button needs both permission and at least one running mode.
        stopAll.field_22763 = ClientModeState.canManage() && ClientModeState.activeCount() > 0;
        this.method_37063(stopAll);

        // Resetting all settings goes through a confirmation screen first.
        class_4185 resetAll = class_4185.method_46430(
                class_2561.method_43471(ChaosConstants.guiKey("reset.all")),
                b -> this.field_22787.method_1507(new ConfirmResetScreen(this,
                        class_2561.method_43471(ChaosConstants.guiKey("reset.all.what")),
                        ResetSettingsC2SPayload.all())))
                .method_46434(left + HALF_WIDTH + 4, y, HALF_WIDTH, SMALL_HEIGHT).method_46431();
        resetAll.field_22763 = ClientModeState.canManage();
        this.method_37063(resetAll);
        y += SMALL_HEIGHT + SPACING + 2;

        this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
                .method_46434(left, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
    }

    /** The whole block, so it can be centred rather than started in the middle. */
    private int blockHeight() {
        // This must add up the same rows init places. For example, 3 categories give 4 × 28 + 22 +
        // 10 + 18 + 6 + 2 + 22 = 192.
        int rows = shownCategories() + 1;                 // + the search row
        return rows * (BUTTON_HEIGHT + SPACING)
                + BUTTON_HEIGHT + RULE_GAP                // the presets row and the rule under it
                + SMALL_HEIGHT + SPACING + 2              // stop / reset settings row
                + BUTTON_HEIGHT;                          // done
    }

    /** The category's name followed by how many of its available modes are active. */
    private class_2561 categoryLabel(ModeCategory category) {
        int total = 0;
        int active = 0;
        for (ChallengeMode mode : ChallengeModeRegistry.byCategory(category)) {
            if (!mode.isAvailable()) {
                continue;
            }
            total++;
            if (ClientModeState.isActive(mode.id())) {
                active++;
            }
        }
        // The count is appended to a copy so the category's shared display name is not changed.
        return category.displayName().method_27661()
                .method_10852(class_2561.method_43470("  " + active + "/" + total)
                        .method_27692(active > 0 ? class_124.field_1060 : class_124.field_1063));
    }

    /** Rebuilt when the mode state changes, so the per-category counts stay current. */
    @Override
    public void refreshFromState() {
        // Re-running init also recomputes the enabled flags and ruleY.
        this.method_41843();
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float partial) {
        super.method_25394(g, mx, my, partial);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFF);

        class_2561 subtitle = ClientModeState.canManage()
                ? class_2561.method_43469(ChaosConstants.guiKey("menu.subtitle"), ClientModeState.activeCount())
                : class_2561.method_43471(ChaosConstants.guiKey("menu.readonly")).method_27692(class_124.field_1054);
        g.method_27534(this.field_22793, subtitle, this.field_22789 / 2, 31, 0xA0A0A0);

        drawActiveModes(g);

        // A hairline setting the presets row off from the rest.
        int left = this.field_22789 / 2 - BUTTON_WIDTH / 2;
        g.method_25294(left, ruleY, left + BUTTON_WIDTH, ruleY + 1, 0x30FFFFFF);
    }

    /**
     * The running modes as a row of icons under the title, with a "+N" for any
     * past the limit.
     */
    private void drawActiveModes(class_332 g) {
        List<ChallengeMode> active = new ArrayList<>();
        for (ChallengeMode mode : ChallengeModeRegistry.all()) {
            if (ClientModeState.isActive(mode.id())) {
                active.add(mode);
            }
        }
        if (active.isEmpty()) {
            return;
        }

        // For example, 15 active modes show 12 icons followed by "+3".
        int shown = Math.min(MAX_ACTIVE_ICONS, active.size());
        int rest = active.size() - shown;
        int step = ACTIVE_ICON + ACTIVE_ICON_GAP;
        // The trailing gap is excluded: 12 icons give 12 × 18 − 2 = 214. The "+N" text is not
        // counted in the centring.
        int total = shown * step - ACTIVE_ICON_GAP;
        int x = this.field_22789 / 2 - total / 2;
        // 44 to 60 fits between the subtitle at 31 and HEADER_BOTTOM at 62.
        int y = 44;

        for (int i = 0; i < shown; i++) {
            ChallengeMode mode = active.get(i);
            ClientDraw.centredItem(g, mode.icon(), x + ACTIVE_ICON / 2f, y + ACTIVE_ICON / 2f, ACTIVE_ICON);
            x += step;
        }
        if (rest > 0) {
            g.method_51433(this.field_22793, "+" + rest, x, y + 4, 0xFFA0A0A0, false);
        }
    }

    /** Does not pause the game. */
    @Override
    public boolean method_25421() {
        return false;
    }
}
