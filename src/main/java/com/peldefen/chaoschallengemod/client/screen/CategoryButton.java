package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.client.ClientDraw;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_8666;

/**
 * One row on the main menu: a category with its icon, its name and a coloured
 * stripe down the side.
 */
@Environment(EnvType.CLIENT)
public final class CategoryButton extends class_4185 {

    /** The vanilla button frames, so it reads as a button instead of a flat block. */
    private static final class_8666 SPRITES =
            new class_8666(
                    class_2960.method_60656("widget/button"),
                    class_2960.method_60656("widget/button_disabled"),
                    class_2960.method_60656("widget/button_highlighted"));

    private static final int STRIPE = 3;
    private static final int ICON = 16;
    private static final int GAP = 4;

    private final ModeCategory category;

    public CategoryButton(int x, int y, int width, int height,
                          ModeCategory category, class_2561 label, class_4185.class_4241 onPress) {
        super(x, y, width, height, label, onPress, field_40754);
        this.category = category;
    }

    @Override
    public void method_48579(class_332 g, int mx, int my, float partial) {
        // The frame sprite is chosen from the enabled flag and method_25367, so disabled and
        // highlighted rows get their own frames.
        g.method_52706(SPRITES.method_52729(this.field_22763,
                this.method_25367()), this.method_46426(), this.method_46427(),
                this.method_25368(), this.method_25364());

        // The category's own colour, as a stripe rather than the whole fill.
        g.method_25294(this.method_46426() + 1, this.method_46427() + 1,
                this.method_46426() + 1 + STRIPE, this.method_46427() + this.method_25364() - 1, category.color());

        // Icon, then the name, left-aligned right of the icon.
        int textX = this.method_46426() + STRIPE + GAP + ICON + GAP;
        // The text starts at x + 3 + 4 + 16 + 4 = x + 27.
        ClientDraw.centredItem(g, category.icon(), this.method_46426() + STRIPE + GAP + ICON / 2f,
                this.method_46427() + this.method_25364() / 2f, ICON);

        class_327 font = class_310.method_1551().field_1772;
        // This is the room from the text start to 4 px short of the right edge.
        int budget = this.method_46426() + this.method_25368() - GAP - textX;

        // Clip the label to the room left, ending it with an ellipsis if it was cut.
        String plain = this.method_25369().getString();
        String clipped = font.method_27523(plain, budget);
        if (clipped.length() < plain.length()) {
            // Trimming again by the ellipsis width keeps the text plus the ellipsis within the
            // budget.
            clipped = font.method_27523(clipped, budget - font.method_1727("\u2026")) + "\u2026";
        }

        int color = this.field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
        // An unclipped label keeps its original styled component. A clipped one becomes plain text
        // and loses any colours, such as the active count.
        g.method_51439(font, clipped.equals(plain) ? this.method_25369() : class_2561.method_43470(clipped), textX,
                this.method_46427() + (this.method_25364() - 8) / 2, color, true);
    }
}
