/*
 * Builds a modal credits panel listing two music tracks and one art set. Each is a link that opens
 * a web address read from the string assets, with its license text below. Every row goes into the
 * inherited content table: a negative row padding pulls a caption up against the link above it,
 * and 40-unit gaps separate the groups. The close button and the BackButtonInputListener both run
 * performCancelAction, which plays a click, then fades the dialog out and removes it.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.FontAssets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.LinkButton;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Constants;
import com.fenbelia.constantinople.utils.Utils;

public class AboutScreenLicensesDialog extends ModalDialogActor {

    public AboutScreenLicensesDialog(float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight, 50f, false);

        // music licenses

        content.add(createLinkButton("AboutScreen.app.music.value", "AboutScreen.app.music.link")).padTop(ImageAssets.convert(10));
        // The padding set on row() applies to the next row, so -10 pulls the plain-text caption up
        // toward the link above it.
        content.row().padTop(ImageAssets.convert(-10));
        content.add(Assets.getString("AboutScreen.app.music.value2"), "hintNormal");
        content.row().padTop(ImageAssets.convert(-10));
        // The license line uses the hint-styled link variant, so it reads as secondary text under
        // the track link while still being clickable.
        content.add(createLinkButtonHint("AboutScreen.app.license.ccby", "AboutScreen.app.license.ccby.link"));

        // 40 units of padding before the next row separate the first track's block from the
        // second.
        content.row().padTop(ImageAssets.convert(40));

        content.add(createLinkButton("AboutScreen.app.music2.value", "AboutScreen.app.music2.link"));
        content.row().padTop(ImageAssets.convert(-10));
        content.add(createLinkButtonHint("AboutScreen.app.license.ccby", "AboutScreen.app.license.ccby.link"));

        content.row().padTop(ImageAssets.convert(40));

        // art licenses

        content.add(createLinkButton("AboutScreen.app.art.value", "AboutScreen.app.art.link"));
        content.row().padTop(ImageAssets.convert(-10));
        content.add(Assets.getString("AboutScreen.app.art.license"), "hintNormal");

        // close button

        content.row().padTop(ImageAssets.convert(40));
        Button closeButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(closeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // register back button handler
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));

        // pack() comes after every row and listener is added, so the dialog is sized to its full
        // content.
        pack();
    }

    /**
     * Shared by the close button and the back-button listener: plays the click sound, then queues
     * the fade-out-and-remove action on this dialog.
     */
    private void performCancelAction() {
        SoundAssets.click();
        addAction(AnimationUtils.fadeOutAndRemove());
    }

    /**
     * Builds a link button in LinkButton's default style from textKey. linkKey is looked up only
     * when the button is clicked, and a click plays the click sound and then asks Gdx.net to open
     * that address.
     */
    private Actor createLinkButton(final String textKey, final String linkKey) {
        LinkButton linkButton = new LinkButton(Assets.getString(textKey));
        linkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Gdx.net.openURI(Assets.getString(linkKey));
            }
        });
        // The same 9 units of bottom label padding are used in the hint variant, so both kinds of
        // link line up alike.
        linkButton.getLabelCell().padBottom(ImageAssets.convert(9));
        return linkButton;
    }

    /**
     * Works like createLinkButton but with a style built here: the normal font, the hint text
     * color and the "icon-link" image, so license links look like captions with a link icon. A new
     * style object is made on every call.
     */
    private Actor createLinkButtonHint(final String textKey, final String linkKey) {
        ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
        style.font = FontAssets.fontNormal;
        style.fontColor = Constants.COLOR_DEFAULT_TEXT_HINT;
        style.imageUp = new TextureRegionDrawable(ImageAssets.getTextureRegion("icon-link"));

        LinkButton linkButton = new LinkButton(Assets.getString(textKey),style);
        linkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Gdx.net.openURI(Assets.getString(linkKey));
            }
        });
        linkButton.getLabelCell().padBottom(ImageAssets.convert(9));
        return linkButton;
    }

}
