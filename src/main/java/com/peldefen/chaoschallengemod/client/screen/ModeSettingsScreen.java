/*
 * Edits the integer settings of a single mode, caching one value per setting in an array that is
 * index-aligned with mode.settings(). Values are loaded from ClientModeState on construction and
 * on every refreshFromState; each click changes the cached value within the setting's range and
 * sends the new value to the server right away. Numeric rows get minus and plus buttons, with the
 * value drawn between them in method_25394; toggle rows get one button whose label is the value
 * text. method_25426 and method_25394 work out the same row positions independently, so the two
 * must stay in step.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.client.ClientModeState;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.ResetSettingsC2SPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * The settings screen of a single mode: one row per tunable, with +/- buttons for numbers and a
 * plain flag button for toggles, plus a per-mode reset. Read-only for players who cannot manage.
 */
@Environment(EnvType.CLIENT)
public final class ModeSettingsScreen extends class_437 implements ChaosScreen, RefreshableScreen {

    private static final int ROW_HEIGHT = 26;
    private static final int STEP_BUTTON = 20;
    private static final int VALUE_WIDTH = 70;

    private final class_437 parent;
    private final ChallengeMode mode;
    private final List<ModeSetting> settings;
    /**
     * Holds values[i] for settings.get(i); it is updated locally by nudge before the server
     * confirms, and overwritten from client state on refresh.
     */
    private final int[] values;

    public ModeSettingsScreen(class_437 parent, ChallengeMode mode) {
        super(class_2561.method_43469(ChaosConstants.guiKey("settings.title"), mode.displayName()));
        this.parent = parent;
        this.mode = mode;
        this.settings = mode.settings();
        this.values = new int[settings.size()];
        readFromServer();
    }

    private void readFromServer() {
        for (int i = 0; i < settings.size(); i++) {
            values[i] = ClientModeState.settingValue(mode, settings.get(i));
        }
    }

    @Override
    public void refreshFromState() {
        // Reads before rebuilding, so the rebuilt buttons show the refreshed values.
        readFromServer();
        this.method_41843();
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        // Centres the block of rows vertically but never starts above y 56: height 240 with 4
        // settings gives max(56, 120 - 52) = 68.
        int startY = Math.max(56, this.field_22790 / 2 - settings.size() * ROW_HEIGHT / 2);
        int y = startY;
        boolean canManage = ClientModeState.canManage();

        for (int i = 0; i < settings.size(); i++) {
            // Copied to an effectively final local so the click lambdas can capture the row index.
            int index = i;
            ModeSetting setting = settings.get(i);
            if (setting.toggle()) {
                class_4185 toggle = class_4185.method_46430(setting.valueText(values[index]), b -> {
                            // Moves 1 toward the other state: a nonzero value steps down by 1,
                            // zero steps up by 1; clamping in nudge keeps it within min and max.
                            nudge(index, values[index] != 0 ? -1 : 1);
                            // Relabels this button directly instead of rebuilding the screen.
                            b.method_25355(setting.valueText(values[index]));
                        })
                        .method_46434(centerX + 10, y, 112, STEP_BUTTON).method_46431();
                toggle.field_22763 = canManage;
                method_37063(toggle);
            } else {
                class_4185 minus = class_4185.method_46430(class_2561.method_43470("\u2212"),
                                b -> nudge(index, -setting.step()))
                        .method_46434(centerX + 10, y, STEP_BUTTON, STEP_BUTTON).method_46431();
                class_4185 plus = class_4185.method_46430(class_2561.method_43470("+"),
                                b -> nudge(index, setting.step()))
                        .method_46434(centerX + 12 + STEP_BUTTON + VALUE_WIDTH, y, STEP_BUTTON, STEP_BUTTON).method_46431();
                minus.field_22763 = canManage;
                plus.field_22763 = canManage;
                method_37063(minus);
                method_37063(plus);
            }
            y += ROW_HEIGHT;
        }

        class_4185 reset = class_4185.method_46430(
                        class_2561.method_43471(ChaosConstants.guiKey("reset.mode")),
                        b -> field_22787.method_1507(new ConfirmResetScreen(this, mode.displayName(),
                                ResetSettingsC2SPayload.mode(mode.id().toString()))))
                .method_46434(centerX - 100, Math.min(y + 8, this.field_22790 - 52), 200, 20).method_46431();
        reset.field_22763 = canManage;
        method_37063(reset);

        method_37063(class_4185.method_46430(class_5244.field_24334,
                        b -> field_22787.method_1507(parent))
                .method_46434(centerX - 100, Math.min(y + 32, this.field_22790 - 28), 200, 20).method_46431());
    }

    private void nudge(int index, int delta) {
        ModeSetting setting = settings.get(index);
        // Clamps to [min, max]; example: min 0, max 10, value 9, step 5 gives 10, and a second
        // plus gives 10 again.
        int next = Math.max(setting.min(), Math.min(setting.max(), values[index] + delta));
        // An unchanged value, such as pressing plus at the maximum, sends nothing to the server.
        if (next == values[index]) {
            return;
        }
        values[index] = next;
        ClientNetworking.setModeSetting(mode.id(), setting.key(), next);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(field_22793, field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        if (!ClientModeState.canManage()) {
            graphics.method_27534(field_22793, class_2561.method_43471(ChaosConstants.guiKey("menu.readonly"))
                    .method_27692(class_124.field_1054), this.field_22789 / 2, 33, 0xFFD0B040);
        }

        int centerX = this.field_22789 / 2;
        // Must match startY in method_25426, otherwise labels and values drift away from their
        // buttons.
        int y = Math.max(56, this.field_22790 / 2 - settings.size() * ROW_HEIGHT / 2);
        for (int i = 0; i < settings.size(); i++) {
            ModeSetting setting = settings.get(i);
            graphics.method_51439(field_22793, setting.displayName(mode), centerX - 150, y + 6, 0xFFE0E0E0, false);
            if (!setting.toggle()) {
                // Centre of the value gap: centerX + 12 + 20 + 35 = centerX + 67.
                int valueX = centerX + 12 + STEP_BUTTON + VALUE_WIDTH / 2;
                graphics.method_27534(field_22793, setting.valueText(values[i]), valueX, y + 6, 0xFFFFFFFF);
            }
            explain(graphics, setting, centerX, y, mouseX, mouseY);
            y += ROW_HEIGHT;
        }
    }

    private void explain(class_332 graphics, ModeSetting setting, int centerX, int y, int mouseX, int mouseY) {
        String key = setting.descriptionKey(mode);
        // Settings without a translated description get no hover text at all.
        if (!class_2477.method_10517().method_4678(key)) {
            return;
        }
        // The hover area spans 300 pixels of the row's full height; the tooltip text is wrapped at
        // 220 pixels.
        if (mouseX >= centerX - 150 && mouseX <= centerX + 150 && mouseY >= y && mouseY <= y + ROW_HEIGHT) {
            graphics.method_51447(field_22793, field_22793.method_1728(class_2561.method_43471(key), 220), mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
