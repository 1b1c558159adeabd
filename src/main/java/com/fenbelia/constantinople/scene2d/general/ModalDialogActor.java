/*
 * Base for full-screen modal dialogs: a screen-sized group holding a dimming overlay and a
 * centered dialog group, which holds a background, a border and a content table that subclasses
 * fill. Subclasses add rows through content and the wrapped-label helpers, then call pack(), which
 * sizes the dialog group around the content and centers it on screen. With the view-board option,
 * holding down the overlay hides the dialog and clears the overlay, so the board beneath can be
 * seen. A one-shot buttonPress flag lets subclasses act on the first press only. setParent takes
 * keyboard focus so key listeners on the dialog fire.
 */
package com.fenbelia.constantinople.scene2d.general;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;

public class ModalDialogActor extends Group {

    private final float screenWidth;
    private final float screenHeight;
    /**
     * Horizontal margin in unconverted units; the dialog width is screenWidth minus
     * ImageAssets.convert(2 * padding).
     */
    private final float padding;
    /**
     * Turns on both the press-to-peek overlay listener and the hint row that pack() appends.
     */
    private boolean withViewBoard = true;

    protected final Image overlay;
    protected final Group dialogGroup;
    private final Image background;
    private final Image border;
    protected final Table content;

    // flag for suppressing a double button press on modal dialog
    private boolean buttonPressed = false;

    public ModalDialogActor(final float screenWidth, final float screenHeight) {
        // Defaults to a padding of 50 with view board enabled.
        this(screenWidth, screenHeight, 50, true);
    }

    public ModalDialogActor(final float screenWidth, final float screenHeight,
                            final float padding, boolean withViewBoard) {

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.padding = padding;
        this.withViewBoard = withViewBoard;

        setBounds(0, 0, screenWidth, screenHeight);
        // The dialog starts fully transparent, waits 0.1 s, then fades in over 0.2 s.
        addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.1f),
                Actions.fadeIn(0.2f, Interpolation.fade)));

        overlay = new Image(ImageAssets.overlayBg);
        overlay.setBounds(0, 0, screenWidth, screenHeight);
        addActor(overlay);

        // add another root group for offsetting purposes
        dialogGroup = new Group();
        addActor(dialogGroup);

        float width = screenWidth - ImageAssets.convert(2 * padding);
        // Centers the group horizontally. With screenWidth 800 and convert(100) giving 100, the
        // width is 700 and x is 50.
        dialogGroup.setX((screenWidth - width) / 2);
        dialogGroup.setWidth(width);

        background = new Image(ImageAssets.background);
        dialogGroup.addActor(background);

        border = new Image(ImageAssets.sectionBorder);
        dialogGroup.addActor(border);

        content = new Table(Assets.tableSkin);
        dialogGroup.addActor(content);

        // Content sits 10 converted units in from the group's lower-left corner; pack() adds 20 to
        // the content height so the top margin matches.
        content.setPosition(ImageAssets.convert(10), ImageAssets.convert(10));
        content.setWidth(dialogGroup.getWidth() - ImageAssets.convert(20));
        content.align(Align.top).padBottom(ImageAssets.convert(20));

        // resets cell default padding
        content.defaults().align(Align.center).pad(0);

        if (withViewBoard) {
            // overlay and dialog must be separate actors to enable view board (make overlay temporarily
            // and dialog group invisible)
            overlay.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // While the overlay is held, the dialog group is hidden and the overlay
                    // becomes fully transparent, exposing the board.
                    dialogGroup.setVisible(false);
                    overlay.setColor(
                            overlay.getColor().r, overlay.getColor().g, overlay.getColor().b, 0);
                    // Returning the super result keeps the press tracked, so the matching touchUp
                    // that restores the dialog arrives.
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    dialogGroup.setVisible(true);
                    overlay.setColor(
                            overlay.getColor().r, overlay.getColor().g, overlay.getColor().b, 1);
                }
            });
        }
    }

    private void addInfoMessage() {
        // The negative bottom pad pulls the hint 10 units into the bottom padding of the content.
        content.row()
                .padTop(ImageAssets.convert(10))
                .padBottom(ImageAssets.convert(-10));
        addWrappedLabelByKey("ModalDialogActor.hint", "hintMini");
    }

    /**
     * To be used by descendants after filling content with actors.
     */
    protected void pack() {
        // The hint is appended here, so it is always the last row; each call appends it again.
        if (withViewBoard) addInfoMessage();

        content.pack();
        float width = screenWidth - ImageAssets.convert(2 * padding);
        // The 20 extra units cover the 10-unit content offset at the bottom plus the same margin
        // at the top.
        float height = content.getHeight() + ImageAssets.convert(20);

        // Centers the content horizontally, since content.pack() may have changed its width.
        content.setX((width - content.getWidth()) / 2);
        // Centers vertically on screen. With screenHeight 600 and a height of 300, y is 150.
        dialogGroup.setBounds((screenWidth - width) / 2,
                (screenHeight - height) / 2, width, height);

        background.setBounds(0, 0, dialogGroup.getWidth(), dialogGroup.getHeight());
        // The border is inset 5 units on every side of the background.
        border.setBounds(ImageAssets.convert(5), ImageAssets.convert(5),
                dialogGroup.getWidth() - ImageAssets.convert(10),
                dialogGroup.getHeight() - ImageAssets.convert(10));
    }

    public float getDialogGroupWidth() {
        return dialogGroup.getWidth();
    }

    public float getDialogGroupHeight() {
        return dialogGroup.getHeight();
    }

    protected Cell<Label> addWrappedLabelByKey(String stringKey, String styleName) {
        return addWrappedLabelByText(Assets.getString(stringKey), styleName, Align.center);
    }

    protected Cell<Label> addWrappedLabelByKey(String stringKey, String styleName, int horizontalAlign) {
        return addWrappedLabelByText(Assets.getString(stringKey), styleName, horizontalAlign);
    }

    protected Cell<Label> addWrappedLabelByText(String text, String styleName) {
        return addWrappedLabelByText(text, styleName, Align.center);
    }

    protected Cell<Label> addWrappedLabelByText(String text, String styleName, int horizontalAlign) {
        // The label gets a fixed width 40 units narrower than the content, which wrapping needs to
        // break lines.
        Cell<Label> cell = content.add(text, styleName).width(content.getWidth() - ImageAssets.convert(40));
        Label label = cell.getActor();
        label.setAlignment(horizontalAlign);
        label.setWrap(true);
        return cell;
    }

    /**
     * Meant to be used by buttons. Returns true if no button was pressed before within
     * the actor. Usage:
     *
     * <code>
     * if (buttonPress()) {
     *     doSomething();
     * }
     * </code>
     */
    protected boolean buttonPress() {
        // The first call returns true and every later call returns false. The flag is never reset,
        // so a dialog reacts to one press only.
        boolean result = !buttonPressed;
        buttonPressed = true;
        return result;
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // Keyboard focus lets a BackButtonInputListener added to the dialog receive keyUp. It is
        // set only when the parent is already on a stage.
        if ((parent != null) && (parent.getStage() != null))
            parent.getStage().setKeyboardFocus(this);
    }
}
