/*
 * Shows every event card of one age as a vertical scrolling list. The constructor picks the card
 * list for the age, appends each card's block of rows to one table, puts two thin separator lines
 * between consecutive cards, and wraps the table in a ScrollPane that scrolls only vertically.
 * Each block holds a header with card id and age, the card name, then opponents, administration,
 * actions, events and history sections; the administration and events sections add rows only when
 * the card carries that data. The back key and the title bar button return to the rules screen
 * passed in.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.model.EventCard;
import com.fenbelia.constantinople.model.EventDeckState;
import com.fenbelia.constantinople.model.enums.EventCardDrmType;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EventCardsListScreen extends AbstractScreen {

    public EventCardsListScreen(ConstantinopleGame game, int age, final RulesScreen fromScreen) {
        super(game);

        final BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                game.setScreen(fromScreen);
            }
        };
        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("EventCardsListScreen.title", backButtonAction);

        final Table table = new Table(Assets.tableSkin);
        // Width is set before any row so table.getWidth() already returns W-60 for separators and
        // wrapped labels, 40 units narrower than the W-20 scroll pane.
        table.setWidth(getScreenWidth() - ImageAssets.convert(60));
        table.align(Align.top);
        // These defaults apply to every cell added to this table afterward: horizontal fill and a
        // W-60 width.
        table.defaults().fillX().width(getScreenWidth() - ImageAssets.convert(60));

        List<EventCard> cards = getEventCardsForAge(age);
        Iterator<EventCard> iter = cards.iterator();
        // The iterator lets the loop test hasNext after each card, so separators go only between
        // cards: three cards get two separator pairs.
        while (iter.hasNext()) {
            EventCard card = iter.next();
            addEventCard(table, card, age);

            if (iter.hasNext()) {
                table.row().padTop(ImageAssets.convert(20));
                // add separator line
                table.add(new Image(ImageAssets.scrollbar)).width(table.getWidth()).height(ImageAssets.convert(2));
                table.row().padTop(ImageAssets.convert(5));
                // add separator line
                table.add(new Image(ImageAssets.scrollbar)).width(table.getWidth()).height(ImageAssets.convert(2));
            }
        }

        // Arguments are background, horizontal scroll bar, horizontal knob, vertical scroll bar
        // and vertical knob, so only a vertical knob is drawn, over a bordered background.
        ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle(ImageAssets.sectionBorder, null,
                null, null, new TextureRegionDrawable(new TextureRegion(ImageAssets.scrollbar)));
        ScrollPane pane = new ScrollPane(table, paneStyle);
        // Horizontal scrolling is disabled and vertical scrolling kept.
        pane.setScrollingDisabled(true, false);
        pane.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20),
                getScreenHeight() - ImageAssets.convert(130));
        mainStageGroup.addActor(pane);
    }

    /**
     * Any age other than 1 or 2, including 0 or 4, falls through to the age 3 list.
     */
    private List<EventCard> getEventCardsForAge(int age) {
        if (age == 1) {
            return EventDeckState.CARDS_AGE_1;
        } else  if (age == 2) {
            return EventDeckState.CARDS_AGE_2;
        } else {
            return EventDeckState.CARDS_AGE_3;
        }
    }

    private void addEventCard(Table table, EventCard card, int age) {
        // card age and id
        table.row().padTop(ImageAssets.convert(10));
        // The localized format string receives the card id first and the age second.
        Cell<Label> cell = table.add(String.format(Assets.getString("EventCardsListScreen.card.title"), card.getId(), age), "hintSmall");
        Label label = cell.getActor();
        label.setAlignment(Align.center);

        // card name
        table.row().padTop(ImageAssets.convert(-10)).padBottom(ImageAssets.convert(20));
        addWrappedLabelByKey(table, "EventCard.name." + card.getId(), "textLarge");

        // opponents section
        addOpponentsSection(table, card);

        // administration section
        addAdminSection(table, card);

        // actions section
        addActionsSection(table, card);

        // events section
        addEventsSection(table, card);

        // history section
        addHistorySection(table, card);
    }

    /**
     * The card's opponent array must have at least one element; if the first one is SLOWEST the
     * whole section shows a text line instead of portraits.
     */
    private void addOpponentsSection(Table table, EventCard card) {
        List<OpponentArmyType> opponents = null;
        OpponentArmyType[] opponentArray = card.getOpponentAdvance();
        if (opponentArray[0] != OpponentArmyType.SLOWEST) {
            opponents = Arrays.asList(opponentArray);
        }

        // opponents title
        table.row().padTop(ImageAssets.convert(10));
        Cell<Label> cell = table.add(Assets.getString("NewTurnDialog.opponents.title"), "hintSmall");
        Label label = cell.getActor();
        label.setAlignment(Align.center);

        // opponents portraits
        if (opponents == null) {
            table.row();
            addWrappedLabelByKey(table, "EventCardsListScreen.opponents.slowest", "textNormalLarger");
        } else {
            table.row().padTop(ImageAssets.convert(10));
            final Table opponentTable = new Table(Assets.tableSkin);
            table.add(opponentTable).width(table.getWidth());

            // Portraits fill rows left to right, with a row break after each even index above 0
            // that is not the last; with seven opponents, breaks follow indices 2 and 4, giving
            // rows of 3, 2 and 2.
            for (int i = 0; i < opponents.size(); i++) {
                OpponentArmyType opponent = opponents.get(i);
                // The portrait region name is built from the enum constant name, so each
                // OpponentArmyType needs a matching "army-b-" region.
                Image armyImage = new Image(ImageAssets.getTextureRegion("army-b-" + opponent.name()));
                opponentTable.add(armyImage).width(ImageAssets.convert(80)).height(ImageAssets.convert(57))
                        .padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false);
                if (i > 0 && i % 2 == 0 && i < opponents.size() - 1) {
                    opponentTable.row();
                }
            }
        }
    }

    private void addAdminSection(Table table, EventCard card) {
        ResourceType[] adminResources = card.getAdministration();
        // A null administration array means the card has no administration section at all.
        if (adminResources != null) {
            // admin title
            table.row().padTop(ImageAssets.convert(10));
            Cell<Label> cell = table.add(Assets.getString("NewTurnDialog.admin.title"), "hintSmall");
            Label label = cell.getActor();
            label.setAlignment(Align.center);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < adminResources.length; i++) {
                ResourceType resource = adminResources[i];
                // One sign applies to every alternative: for two resources and a positive card the
                // text reads "+1 A or" then "+1 B" on the next line, using each enum name.
                builder.append(card.isAdministrationPositive() ? "+1" : "-1");
                builder.append(" ");
                builder.append(resource.name());
                if (i < adminResources.length - 1) {
                    builder.append(" or\n");
                }
            }

            table.row().padTop(ImageAssets.convert(-10));
            cell = table.add(builder.toString(), "textNormalLarger");
            label = cell.getActor();
            label.setAlignment(Align.center);
        }
    }

    private void addActionsSection(Table table, EventCard card) {
        // actions title
        table.row().padTop(ImageAssets.convert(10));
        Cell<Label> cell = table.add(Assets.getString("NewTurnDialog.actions.title"), "hintSmall");
        Label label = cell.getActor();
        label.setAlignment(Align.center);
        // actions value
        table.row().padTop(ImageAssets.convert(-10));
        // Concatenating with an empty string turns the action count into label text.
        cell = table.add(card.getActions() + "", "textNormalLarger");
        label = cell.getActor();
        label.setAlignment(Align.center);
    }

    private void addEventsSection(Table table, EventCard card) {
        // At most one event is shown per card, chosen in priority order: special action, then new
        // opponent, then DRM type.
        if (card.getSpecialActionType() != null || card.getNewOpponent() != null || card.getDrmType() != null) {
            // events title
            table.row().padTop(ImageAssets.convert(10));
            Cell<Label> cell = table.add(Assets.getString("NewTurnDialog.events.title"), "hintSmall");
            Label label = cell.getActor();
            label.setAlignment(Align.center);

            table.row().padTop(ImageAssets.convert(-10));
            if (card.getSpecialActionType() != null) {
                addWrappedLabelByKey(table, "EventCardSpecialAction." + card.getSpecialActionType().name(),
                        "textNormalLarger");
            } else if (card.getNewOpponent() != null) {
                addWrappedLabelByKey(table, "EventCardNewOpponent." + card.getNewOpponent().name(),
                        "textNormalLarger");

                table.row().padTop(ImageAssets.convert(5));
                // The image region name uses the new opponent's color in lowercase, as in "army-"
                // + color + "-full-small".
                Image armyImage = new Image(ImageAssets.getTextureRegion("army-"
                        + card.getNewOpponent().getColor().name().toLowerCase() + "-full-small"));
                table.add(armyImage).width(ImageAssets.convert(56)).height(ImageAssets.convert(40))
                        .padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false);
            } else {
                addWrappedLabelByKey(table, "EventCardDrm." + card.getDrmType().name(), "textNormalLarger");

                // Only the GOTHS and VANDALS DRM types get an army image; other DRM types show
                // text only.
                if (card.getDrmType() == EventCardDrmType.GOTHS) {
                    table.row().padTop(ImageAssets.convert(5));
                    Image armyImage = new Image(ImageAssets.getTextureRegion("army-b-" + OpponentArmyType.GOTHS.name() + "-small"));
                    table.add(armyImage).width(ImageAssets.convert(56)).height(ImageAssets.convert(40))
                            .padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false);
                } else if (card.getDrmType() == EventCardDrmType.VANDALS) {
                    table.row().padTop(ImageAssets.convert(5));
                    Image armyImage = new Image(ImageAssets.getTextureRegion("army-b-" + OpponentArmyType.VANDALS.name() + "-small"));
                    table.add(armyImage).width(ImageAssets.convert(56)).height(ImageAssets.convert(40))
                            .padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false);
                }
            }
        }
    }

    private void addHistorySection(Table table, EventCard card) {
        // history title
        table.row().padTop(ImageAssets.convert(20));
        Cell<Label> cell = table.add(Assets.getString("EventCardsListScreen.history.title"), "hintSmall");
        Label label = cell.getActor();
        label.setAlignment(Align.center);

        // date
        table.row().padTop(ImageAssets.convert(10));
        // Date and history texts are looked up by card id, so every card needs both keys in the
        // string assets.
        cell = table.add(Assets.getString("EventCard.date." + card.getId()), "altTextNormal");
        label = cell.getActor();
        label.setAlignment(Align.center);

        // description
        table.row().padTop(ImageAssets.convert(0));
        addWrappedLabelByKey(table, "EventCard.history." + card.getId(), "altTextNormal");
    }

    /**
     * Shorthand that resolves the key and centers the text.
     */
    protected Cell<Label> addWrappedLabelByKey(final Table table, final String textKey, final String labelStyle) {
        return addWrappedLabelByText(table, Assets.getString(textKey), labelStyle, Align.center);
    }

    protected Cell<Label> addWrappedLabelByKey(final Table table, final String textKey, final String labelStyle,
                                               final int align) {
        return addWrappedLabelByText(table, Assets.getString(textKey), labelStyle, align);
    }

    protected Cell<Label> addWrappedLabelByText(final Table table, final String initialText, final String labelStyle,
                                                final int align) {
        // Wrapping needs a fixed cell width; here it is the table width minus 40, or W-100 for the
        // main list table.
        Cell<Label> cell = table.add(initialText, labelStyle).width(table.getWidth() - ImageAssets.convert(40));
        Label label = cell.getActor();
        label.setAlignment(align);
        label.setWrap(true);
        return cell;
    }

}
