/*
 * Builds a scrolling rules reference screen out of localized title and text labels. The
 * constructor fills one table, top to bottom, with plain sections whose keys follow a ".title" /
 * ".text" naming rule. In fixed positions it adds two special sections: an interface section with
 * two annotated images, and an event-card section with three buttons that each open
 * EventCardsListScreen for one age. The table is wrapped in a ScrollPane that scrolls vertically
 * only. Back and the title bar go to the previous screen, except that a game screen is rebuilt
 * from its game state rather than reused.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.utils.Utils;

public class RulesScreen extends AbstractScreen {

    public RulesScreen(final ConstantinopleGame game, final Screen fromScreen) {
        super(game);

        BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                // Back is ignored while any actor on the stage holds keyboard focus.
                if (stage.getKeyboardFocus() == null) {
                    Screen screen = fromScreen;
                    // Coming from a game, a fresh GameScreen is built from the old one's
                    // gameState. Any other screen is shown again as the same instance.
                    if (fromScreen instanceof GameScreen) {
                        GameScreen gameScreen = (GameScreen) fromScreen;
                        screen = new GameScreen(game, gameScreen.gameState);
                    }
                    game.setScreen(screen);
                }
            }
        };
        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("RulesScreen.title", backButtonAction);

        Table table = new Table(Assets.tableSkin);
        // The table is 40 units narrower than the scroll pane (screen minus 60 against screen
        // minus 20). The defaults make every cell fill that width, so the wrapped labels break
        // lines at it.
        table.setWidth(getScreenWidth() - ImageAssets.convert(60));
        table.align(Align.top);
        table.defaults().fillX().width(getScreenWidth() - ImageAssets.convert(60));

        // Sections appear in exactly this order; the interface and event-card sections are built
        // by their own methods because they hold images and buttons.
        addSection(table, "RulesScreen.quickSummary");
        addInterfaceDescSection(table);
        addSection(table, "RulesScreen.sequenceOfPlay");
        addSection(table, "RulesScreen.victory");
        addSection(table, "RulesScreen.defeat");
        addSection(table, "RulesScreen.turnDesc");
        addSection(table, "RulesScreen.opponentAdvance");
        addSection(table, "RulesScreen.siege");
        addSection(table, "RulesScreen.administration");
        addSection(table, "RulesScreen.actions");
        addSection(table, "RulesScreen.specialEvents");
        addEventCardsSection(table);
        addSection(table, "RulesScreen.difficulties");

        // The arguments are background, horizontal bar, horizontal knob, vertical bar, vertical
        // knob. Only the border background and the vertical knob are set.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle(
                ImageAssets.sectionBorder, null, null, null,
                new TextureRegionDrawable(new TextureRegion(ImageAssets.scrollbar)));
        ScrollPane scrollPane = new ScrollPane(table, scrollPaneStyle);
        // The first flag turns off horizontal scrolling and the second leaves vertical scrolling
        // on, so the fixed-width table only moves up and down.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20), getScreenHeight() - ImageAssets.convert(130));
        mainStageGroup.addActor(scrollPane);
    }

    /**
     * The two interface images are each followed by their own text label. The first image row has
     * 20 units of padding above and below it.
     */
    private void addInterfaceDescSection(Table table) {
        addSectionTitle(table, "RulesScreen.interface.title");
        float width = table.getWidth() - ImageAssets.convert(80);
        // The height keeps the first image's aspect ratio at the chosen width. For example, with a
        // 400-unit width and an 800 by 600 image, height = 400 / 800 * 600 = 300.
        float height = width / ImageAssets.interfaceDesc1.getWidth() * ImageAssets.interfaceDesc1.getHeight();
        table.row().padTop(ImageAssets.convert(20)).padBottom(ImageAssets.convert(20));
        table.add(new Image(ImageAssets.interfaceDesc1)).expand(false, false).width(width).height(height);
        addSectionText(table, "RulesScreen.interface.text1");
        table.row().padBottom(ImageAssets.convert(20));
        // The second image is given the same width and height computed from the first.
        table.add(new Image(ImageAssets.interfaceDesc2)).expand(false, false).width(width).height(height);
        addSectionText(table, "RulesScreen.interface.text2");
    }

    /**
     * Each of the three buttons opens EventCardsListScreen for age 1, 2 or 3 and passes this
     * screen as the one to return to.
     */
    private void addEventCardsSection(Table table) {
        addSectionTitle(table, "RulesScreen.eventCardList.title");
        table.row().padBottom(ImageAssets.convert(20));
        table.add(createTextLabel("RulesScreen.eventCardList.text"));
        Button eventCardAge1Button = Utils.createNormalTextButton(Assets.getString("RulesScreen.eventCardList.button.age1"));
        eventCardAge1Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                game.setScreen(new EventCardsListScreen(game, 1, RulesScreen.this));
            }
        });
        table.row().padBottom(ImageAssets.convert(10));
        table.add(eventCardAge1Button).height(ImageAssets.convert(60));
        Button eventCardAge2Button = Utils.createNormalTextButton(Assets.getString("RulesScreen.eventCardList.button.age2"));
        eventCardAge2Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                game.setScreen(new EventCardsListScreen(game, 2, RulesScreen.this));
            }
        });
        table.row().padBottom(ImageAssets.convert(10));
        table.add(eventCardAge2Button).height(ImageAssets.convert(60));
        Button eventCardAge3Button = Utils.createNormalTextButton(Assets.getString("RulesScreen.eventCardList.button.age3"));
        eventCardAge3Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                game.setScreen(new EventCardsListScreen(game, 3, RulesScreen.this));
            }
        });
        // The last button gets 40 units of bottom padding, the same gap that addSectionText leaves
        // after every other section.
        table.row().padBottom(ImageAssets.convert(40));
        table.add(eventCardAge3Button).height(ImageAssets.convert(60));
    }

    /**
     * Derives both string keys from one prefix. For example, "RulesScreen.victory" becomes
     * "RulesScreen.victory.title" and "RulesScreen.victory.text".
     */
    private void addSection(Table table, String sectionName) {
        addSectionTitle(table, sectionName + ".title");
        addSectionText(table, sectionName + ".text");
    }

    private void addSectionTitle(Table table, String sectionTitle) {
        table.row();
        table.add(createTitleLabel(sectionTitle));
    }

    private void addSectionText(Table table, String sectionText) {
        // The 40-unit bottom padding applies to the text row, so the gap falls between sections
        // and not between a title and its text.
        table.row().padBottom(ImageAssets.convert(40));
        table.add(createTextLabel(sectionText));
    }

    /**
     * Titles are centred in the header style; text labels below are left-aligned in a different
     * style. Both wrap to the table's cell width.
     */
    private Label createTitleLabel(String text) {
        Label label = new Label(Assets.getString(text), Assets.tableSkin, "hintNormalLarger");
        label.setAlignment(Align.center);
        label.setWrap(true);
        return label;
    }

    private Label createTextLabel(String text) {
        Label label = new Label(Assets.getString(text), Assets.tableSkin, "altTextNormal");
        label.setAlignment(Align.left);
        label.setWrap(true);
        return label;
    }
}
