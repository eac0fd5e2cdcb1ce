/*
 * Lists the available challenge modes of one category, or of every category when built without
 * one, as pages of toggle rows that each carry a favourite star and, where the mode has settings,
 * a button that opens its settings. Each rebuild through method_25426 reads the current page,
 * query, filter and focus flag, filters the mode list through visible(), and adds widgets only for
 * the rows on the current page. Typing, cycling the filter, starring and paging all work the same
 * way: they update those fields and then call method_41843 to rebuild everything. The search box
 * is created once and kept across rebuilds, so its text survives each rebuild.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.util.ModeSearch;
import com.peldefen.chaoschallengemod.challenge.util.PlayerFit;
import com.peldefen.chaoschallengemod.client.ClientFavourites;
import com.peldefen.chaoschallengemod.client.ClientModeState;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.ResetSettingsC2SPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

/**
 * The mode list used both for whole categories and (with {@code category == null}) for the
 * global, cross-category search. Paginates for any number of modes, supports a free-text search,
 * a favourites/active filter, and a star toggle on every entry.
 */
@Environment(EnvType.CLIENT)
public final class ModeListScreen extends class_437 implements RefreshableScreen, ChaosScreen {

    /**
     * Each row takes ROW_HEIGHT + SPACING = 23 pixels vertically; rowsPerPage and the y step in
     * the build loop both depend on this pitch.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int SPACING = 3;
    private static final int GEAR_WIDTH = 20;
    /** Width of the favourite star button attached to each row. */
    private static final int STAR_WIDTH = 16;
    /**
     * Y of the first row; the search row sits above it at y 48, and the result count or read-only
     * notice at y 33.
     */
    private static final int LIST_TOP = 72;
    private static final int SEARCH_HEIGHT = 18;
    private static final int FILTER_WIDTH = 96;
    /** Pixels kept free at the bottom of the screen (pager, reset row, Done button). */
    private static final int BOTTOM_RESERVED = 58;
    /** Fewer rows than this are never shown per page, no matter how small the window. */
    private static final int MIN_ROWS = 3;
    /**
     * A 300-wide window gives rows min(360, 300 - 40) = 260 pixels wide.
     */
    private static final int SIDE_MARGIN = 40;
    private static final int MAX_ROW_WIDTH = 360;

    private final class_437 parent;
    /** {@code null} for the global, cross-category search screen. */
    @Nullable
    private final ModeCategory category;
    /**
     * Fixed at construction to the modes whose isAvailable held then; search and filter only
     * narrow this list further.
     */
    private final List<ChallengeMode> modes;

    /**
     * Zero-based page index; method_25426 clamps it to the last page whenever the visible list
     * shrinks.
     */
    private int page;
    @Nullable
    private class_342 search;
    /**
     * Current search text, set by the search box listener; empty means no text filtering.
     */
    private String query = "";
    private Filter filter = Filter.ALL;
    /** Whether the user already typed into the search for THIS screen (keeps focus + caret). */
    private boolean searchFocused;

    /**
     * Category screen: its title is the category name and it keeps only that category's available
     * modes.
     */
    public ModeListScreen(class_437 parent, ModeCategory category) {
        super(category.displayName());
        this.parent = parent;
        this.category = category;
        this.modes = ChallengeModeRegistry.byCategory(category).stream()
                .filter(ChallengeMode::isAvailable).toList();
    }

    /**
     * Global search screen: category stays null, which switches tooltips to show the category,
     * makes the bottom row show only Done, and gives the search box focus on open.
     */
    public ModeListScreen(class_437 parent) {
        super(class_2561.method_43471(ChaosConstants.guiKey("search.title")));
        this.parent = parent;
        this.category = null;
        this.modes = ChallengeModeRegistry.all().stream().filter(ChallengeMode::isAvailable).toList();
    }

    /** Which subset of the modes the list currently shows. */
    private enum Filter {
        ALL("search.all"),
        ACTIVE("search.only_active"),
        FAVOURITE("search.only_favourite");

        private final String key;

        Filter(String key) {
            this.key = key;
        }

        class_2561 label() {
            return class_2561.method_43471(ChaosConstants.guiKey(key));
        }

        /**
         * Cycles ALL -> ACTIVE -> FAVOURITE -> ALL by wrapping the ordinal.
         */
        Filter next() {
            return values()[(ordinal() + 1) % values().length];
        }

        /**
         * Predicate handed to ModeSearch; ACTIVE and FAVOURITE read client state on every call, so
         * results follow that state at the next rebuild.
         */
        boolean keeps(ChallengeMode mode) {
            return switch (this) {
                case ALL -> true;
                case ACTIVE -> ClientModeState.isActive(mode.id());
                case FAVOURITE -> ClientFavourites.isFavourite(mode.id());
            };
        }
    }

    /** Opens the global mode list filtered to the local favourites. */
    public static ModeListScreen favourites(class_437 parent) {
        ModeListScreen screen = new ModeListScreen(parent);
        // Set before the screen is ever built, so the first build already applies the favourites
        // filter.
        screen.filter = Filter.FAVOURITE;
        return screen;
    }

    /**
     * Recomputed on every call rather than cached, so it always reflects the latest query, filter,
     * favourites and active state.
     */
    private List<ChallengeMode> visible() {
        return ModeSearch.filter(modes, query, filter::keeps);
    }

    /** How many rows fit on one page at the current window size. */
    private int rowsPerPage() {
        // Example: height 300 gives 300 - 72 - 58 = 170 pixels, and 170 / 23 = 7 rows; at height
        // 120 the result is 0, so MIN_ROWS raises it to 3.
        int available = this.field_22790 - LIST_TOP - BOTTOM_RESERVED;
        return Math.max(MIN_ROWS, available / (ROW_HEIGHT + SPACING));
    }

    /** Row width, shrunk on windows narrower than {@link #MAX_ROW_WIDTH}. */
    private int rowWidth() {
        return Math.min(MAX_ROW_WIDTH, this.field_22789 - SIDE_MARGIN);
    }

    private int pageCount() {
        int per = rowsPerPage();
        // Ceiling division with a floor of 1: 15 modes at 7 per page give (15 + 6) / 7 = 3 pages;
        // an empty result still counts as one page, so page - 1 and the modulo in the pager never
        // reach zero pages.
        return Math.max(1, (visible().size() + per - 1) / per);
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int y = LIST_TOP;
        int rowWidth = rowWidth();
        int rowsPerPage = rowsPerPage();

        // Built first so the search box and filter button come before the rows in widget order.
        buildSearchRow(centerX, rowWidth);

        // After a filter or search shrinks the list, this pulls an out-of-range page back to the
        // last one; with one page it becomes 0.
        page = Math.min(page, pageCount() - 1);
        List<ChallengeMode> shown = visible();
        // Example: page 1 with 7 rows per page shows indices 7 through 13, or fewer when the list
        // ends sooner.
        int first = page * rowsPerPage;
        int last = Math.min(shown.size(), first + rowsPerPage);

        for (int i = first; i < last; i++) {
            ChallengeMode mode = shown.get(i);
            boolean hasSettings = !mode.settings().isEmpty();
            // The favourite star takes its own slot so it never overlaps the toggle button.
            int toggleWidth = rowWidth - STAR_WIDTH - 2 - (hasSettings ? GEAR_WIDTH + 2 : 0);
            // Rows start one star slot plus a 2-pixel gap right of the row's left edge; with width
            // 260 and settings, the toggle is 260 - 18 - 22 = 220 wide.
            int rowLeft = centerX - rowWidth / 2 + STAR_WIDTH + 2;

            // The toggle requests the opposite of the current client-known state; the row itself
            // is not changed here, the new state has to come back through ClientModeState.
            ModeEntryWidget row = new ModeEntryWidget(rowLeft, y, toggleWidth, ROW_HEIGHT,
                    mode, () -> ClientNetworking.requestToggle(mode.id(), !ClientModeState.isActive(mode.id())));
            row.method_47400(class_7919.method_47407(tooltipFor(mode)));
            // Read-only viewers and locked modes cannot start anything from the list.
            PlayerFit fit = ClientModeState.fitOf(mode);
            // An active mode stays clickable even when it no longer fits, so it can still be
            // switched off.
            row.field_22763 = ClientModeState.canManage() && (fit.playable() || ClientModeState.isActive(mode.id()));
            method_37063(row);

            boolean favourite = ClientFavourites.isFavourite(mode.id());
            // The star takes the leftmost slot of the row, to the left of the toggle.
            int starX = centerX - rowWidth / 2;
            class_4185 star = class_4185.method_46430(class_2561.method_43470(favourite ? "\u2605" : "\u2606").method_27692(
                            favourite ? class_124.field_1054 : class_124.field_1063), b -> {
                        ClientFavourites.toggle(mode.id());
                        // Clears the flag so the rebuild does not move focus back to the search
                        // box after a star click.
                        searchFocused = false;
                        // Rebuild instead of patching the button: the favourites filter would
                        // otherwise keep showing a row that is no longer one.
                        method_41843();
                    })
                    .method_46434(starX, y, STAR_WIDTH, ROW_HEIGHT)
                    .method_46436(class_7919.method_47407(class_2561.method_43471(ChaosConstants.guiKey(
                            favourite ? "search.unstar" : "search.star"))))
                    .method_46431();
            method_37063(star);

            if (hasSettings) {
                // Opens the settings with this screen as parent, so leaving them returns here.
                class_4185 settings = class_4185.method_46430(class_2561.method_43470("...").method_27692(class_124.field_1080),
                                b -> field_22787.method_1507(new ModeSettingsScreen(this, mode)))
                        .method_46434(centerX + rowWidth / 2 - GEAR_WIDTH, y, GEAR_WIDTH, ROW_HEIGHT)
                        .method_46436(class_7919.method_47407(class_2561.method_43471(ChaosConstants.guiKey("settings.open"))))
                        .method_46431();
                method_37063(settings);
            }
            y += ROW_HEIGHT + SPACING;
        }

        // The pager buttons span height-52 to height-32; the page label drawn at height-46 sits
        // between them.
        int navY = this.field_22790 - 52;
        if (pageCount() > 1) {
            class_4185 back = class_4185.method_46430(class_2561.method_43470("<"), b -> {
                        // Wraps backwards: from page 0 of 3 it goes to (0 - 1 + 3) % 3 = 2.
                        page = (page - 1 + pageCount()) % pageCount();
                        method_41843();
                    })
                    .method_46434(centerX - rowWidth / 2, navY, 24, 20).method_46431();
            class_4185 next = class_4185.method_46430(class_2561.method_43470(">"), b -> {
                        // Wraps forwards, so the last page goes back to page 0.
                        page = (page + 1) % pageCount();
                        method_41843();
                    })
                    .method_46434(centerX + rowWidth / 2 - 24, navY, 24, 20).method_46431();
            method_37063(back);
            method_37063(next);
        }

        // Only a category screen offers a category reset; it splits the bottom row into two
        // 150-wide buttons around the centre.
        if (category != null) {
            class_4185 resetCategory = class_4185.method_46430(
                            class_2561.method_43471(ChaosConstants.guiKey("reset.category")),
                            b -> field_22787.method_1507(new ConfirmResetScreen(this, category.displayName(),
                                    ResetSettingsC2SPayload.category(category.name()))))
                    .method_46434(centerX - 152, this.field_22790 - 28, 150, 20).method_46431();
            // Still shown to players who cannot manage, but inactive.
            resetCategory.field_22763 = ClientModeState.canManage();
            method_37063(resetCategory);
            method_37063(class_4185.method_46430(class_5244.field_24339, b -> method_25419())
                    .method_46434(centerX + 2, this.field_22790 - 28, 150, 20).method_46431());
        } else {
            // The global screen has no category to reset, so Done alone takes a 200-wide centred
            // slot.
            method_37063(class_4185.method_46430(class_5244.field_24339, b -> method_25419())
                    .method_46434(centerX - 100, this.field_22790 - 28, 200, 20).method_46431());
        }
    }

    /**
     * Lays out the search box and filter button across one row of rowWidth, with a 4-pixel gap
     * between them.
     */
    private void buildSearchRow(int centerX, int rowWidth) {
        int fieldWidth = rowWidth - FILTER_WIDTH - 4;
        // The box is created only once; later rebuilds reuse it, which keeps the typed text and
        // caret.
        if (search == null) {
            search = new class_342(field_22793, centerX - rowWidth / 2, 48, fieldWidth, SEARCH_HEIGHT,
                    class_2561.method_43471(ChaosConstants.guiKey("search.hint")));
            search.method_47404(class_2561.method_43471(ChaosConstants.guiKey("search.hint"))
                    .method_27692(class_124.field_1063));
            // Every edit resets to page 0, because the old page index may not exist in the new
            // result set.
            search.method_1863(text -> {
                query = text;
                page = 0;
                // Typing proves a deliberate click happened, so the caret follows.
                searchFocused = true;
                method_41843();
            });
        }
        // Repositioned and resized on every build because the window width, and so rowWidth, may
        // have changed.
        search.method_48229(centerX - rowWidth / 2, 48);
        search.method_25358(fieldWidth);
        method_37063(search);

        // Focus the search box when the user typed into it, or right away on the global search
        // screen, whose whole purpose is typing a query.
        if (searchFocused || (category == null && query.isEmpty())) {
            // The field is registered with the screen and also focused itself; the condition above
            // decides when this happens.
            method_25395(search);
            search.method_25365(true);
        }

        class_4185 filterButton = class_4185.method_46430(filter.label(), b -> {
                    filter = filter.next();
                    page = 0;
                    // Clicking the filter moves focus to the button, so the search box does not
                    // take focus back after the rebuild.
                    searchFocused = false;
                    method_41843();
                })
                .method_46434(centerX + rowWidth / 2 - FILTER_WIDTH, 48, FILTER_WIDTH, SEARCH_HEIGHT).method_46431();
        method_37063(filterButton);
    }

    /** Lead with the blocking state when there is one: it is why the button is greyed out. */
    private class_2561 tooltipFor(ChallengeMode mode) {
        // The result is the description, prefixed with the category in grey on the global screen,
        // then with a red block reason; extra notes are appended to the end.
        var text = mode.description().method_27661();
        if (category == null) {
            text = mode.category().displayName().method_27661().method_27692(class_124.field_1063)
                    .method_10852(class_2561.method_43470("\n"))
                    .method_10852(mode.description());
        }
        class_2561 blocked = ClientModeState.fitOf(mode).reason(mode);
        // The reason is left out for active modes, since their toggle stays usable for switching
        // off.
        if (blocked != null && !ClientModeState.isActive(mode.id())) {
            text = blocked.method_27661().method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470("\n\n"))
                    .method_10852(text);
        }
        // These appends change text in place rather than building a new component, so they all
        // land on the value returned below.
        if (!mode.isImplemented()) {
            text.method_10852(class_2561.method_43470("\n\n"))
                    .method_10852(class_2561.method_43471(ChaosConstants.guiKey("mode.not_implemented"))
                            .method_27692(class_124.field_1065));
        }
        if (mode.requiresMultiplayer()) {
            text.method_10852(class_2561.method_43470("\n"))
                    .method_10852(class_2561.method_43471(mode.pairBased()
                            ? ChaosConstants.guiKey("mode.pair_based") : ChaosConstants.guiKey("mode.any_players"))
                            .method_27692(class_124.field_1075));
        }
        if (mode.isExperimental()) {
            text.method_10852(class_2561.method_43470("\n"))
                    .method_10852(class_2561.method_43471(ChaosConstants.guiKey("mode.experimental"))
                            .method_27692(class_124.field_1065));
        }
        return text;
    }

    @Override
    public void refreshFromState() {
        this.method_41843();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Colours the title with the category colour; the global screen uses white.
        int colour = category == null ? 0xFFFFFF : category.color();
        graphics.method_27534(field_22793, field_22785, this.field_22789 / 2, 20, colour);

        List<ChallengeMode> shown = visible();
        // A count or a "none" message appears only when a query or filter is narrowing the list.
        if (!query.isEmpty() || filter != Filter.ALL) {
            class_2561 count = shown.isEmpty()
                    ? class_2561.method_43471(ChaosConstants.guiKey("search.none"))
                    .method_27692(class_124.field_1061)
                    : class_2561.method_43469(ChaosConstants.guiKey("search.results"), shown.size())
                    .method_27692(class_124.field_1080);
            graphics.method_27534(field_22793, count, this.field_22789 / 2, 33, 0xFFA0A0A0);
        }

        if (pageCount() > 1) {
            class_2561 pageLabel = class_2561.method_43470((page + 1) + " / " + pageCount());
            graphics.method_27534(field_22793, pageLabel, this.field_22789 / 2, this.field_22790 - 46, 0xA0A0A0);
        }
        if (!ClientModeState.canManage()) {
            // Drawn at y 8 when the count line takes y 33, so the two never overlap.
            graphics.method_27534(field_22793, class_2561.method_43471(ChaosConstants.guiKey("menu.readonly"))
                    .method_27692(class_124.field_1054), this.field_22789 / 2,
                    query.isEmpty() && filter == Filter.ALL ? 33 : 8, 0xFFFF55);
        }
    }

    @Override
    public void method_25419() {
        // Closing, Escape included, returns to the screen that opened this one.
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps this screen from pausing the game.
        return false;
    }
}
