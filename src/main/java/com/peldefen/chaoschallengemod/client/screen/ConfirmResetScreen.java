/*
 * Asks for confirmation of a settings reset, drawing the title, the caller's description and a
 * note above two buttons. The confirm button sends the stored request through ClientNetworking and
 * then reopens the parent. Cancel and method_25419 only reopen the parent, so nothing is sent.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.ResetSettingsC2SPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * Asks for confirmation before a settings reset is sent to the server. Either
 * choice returns to the parent screen.
 */
@Environment(EnvType.CLIENT)
public final class ConfirmResetScreen extends class_437 implements ChaosScreen {

    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;

    private final class_437 parent;
    private final class_2561 what;
    /**
     * Built by the caller and held unchanged; this screen only decides whether it is sent.
     */
    private final ResetSettingsC2SPayload request;

    public ConfirmResetScreen(class_437 parent, class_2561 what, ResetSettingsC2SPayload request) {
        super(class_2561.method_43471(ChaosConstants.guiKey("reset.confirm.title")));
        this.parent = parent;
        this.what = what;
        this.request = request;
    }

    @Override
    protected void method_25426() {
        int centreX = this.field_22789 / 2;
        // The buttons sit just below the centre, under the three text lines drawn 40, 22 and 8
        // pixels above it.
        int y = this.field_22790 / 2 + 10;

        // Confirm sits left of centre and cancel right, 4 pixels apart: a centreX of 200 puts
        // confirm at x 48 and cancel at x 202.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471(ChaosConstants.guiKey("reset.confirm.yes"))
                        .method_27692(class_124.field_1061),
                b -> {
                    // The reset is sent only from this handler, and the parent is reopened
                    // straight afterwards.
                    ClientNetworking.resetSettings(this.request);
                    this.field_22787.method_1507(this.parent);
                })
                .method_46434(centreX - BUTTON_WIDTH - 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        class_4185 cancel = class_4185.method_46430(class_5244.field_24335, b -> this.method_25419())
                .method_46434(centreX + 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        this.method_37063(cancel);
        this.method_48265(cancel);     // default focus on the safe option
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float partial) {
        super.method_25394(g, mx, my, partial);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFFFFFF);
        g.method_27534(this.field_22793, this.what,
                this.field_22789 / 2, this.field_22790 / 2 - 22, 0xFFE0C040);
        g.method_27534(this.field_22793,
                class_2561.method_43471(ChaosConstants.guiKey("reset.confirm.note")).method_27692(class_124.field_1080),
                this.field_22789 / 2, this.field_22790 / 2 - 8, 0xFF9A9A9A);
    }

    /**
     * Escape and the cancel button both land here, so they return to the parent instead of closing
     * every menu.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    /**
     * Returning false keeps the game running while the prompt is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
