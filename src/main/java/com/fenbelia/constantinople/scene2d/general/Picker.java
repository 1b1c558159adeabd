/*
 * A horizontal picker with three cells: a '<' button, the selected entry's actor and a '>' button.
 * It cycles through a non-empty entry list with wrap-around. Each step replaces the middle cell's
 * actor and moves a shared forward listener onto the new actor, so tapping the shown entry also
 * advances. Subclasses override onChange to react to user steps; it does not fire for the initial
 * selection. Cell sizes start from the initially selected actor and can be changed with the
 * setEntry* methods.
 */
package com.fenbelia.constantinople.scene2d.general;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.utils.Constants;

import java.util.List;

/**
 * Simple picker component for selecting values cyclically.
 *
 * @param <T> Type of a value
 */
public class Picker<T> extends Table {

    private List<PickerEntry<T>> entries;
    private BitmapFont buttonFont;

    /**
     * One instance is shared by the '>' button and the shown entry, so it can be detached from the
     * old entry by reference.
     */
    private ClickListener forwardClickListener;
    private Cell<Actor> arrowLeftCell;
    private Cell<Actor> entryCell;
    private Cell<Actor> arrowRightCell;

    /**
     * Index into entries of the shown entry; it stays 0 when no initial value is given or none
     * matches.
     */
    private int selectedEntryPosition;

    /**
     * @param entries     List of picker entries.
     * @param buttonFont  Font for arrow buttons.
     */
    public Picker(List<PickerEntry<T>> entries, BitmapFont buttonFont) {
        this(entries, null, buttonFont);
    }

    /**
     * @param entries       List of picker entries.
     * @param selectedValue Initially selected value.
     * @param buttonFont    Font for arrow buttons.
     */
    public Picker(List<PickerEntry<T>> entries, T selectedValue, BitmapFont buttonFont) {
        // An empty list is rejected because every selection step indexes into entries.
        if (entries.size() == 0)
            throw new IllegalArgumentException("Picker must contain at least one entry");
        this.entries = entries;
        this.buttonFont = buttonFont;

        forwardClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                SoundAssets.click();
                forward();
            }
        };

        align(Align.left);

        arrowLeftCell = add(createBackwardButton())
                .width(ImageAssets.convert(70))
                .padRight(ImageAssets.convert(20));

        entryCell = add()
                .padBottom(ImageAssets.convert(10));

        arrowRightCell = add(createForwardButton())
                .width(ImageAssets.convert(70))
                .padLeft(ImageAssets.convert(20));

        // The first entry whose value equals selectedValue wins; no match leaves position 0.
        if (selectedValue != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).value.equals(selectedValue)) {
                    selectedEntryPosition = i;
                    break;
                }
            }
        }

        // suppressChange is true here so onChange does not fire during construction.
        selectEntry(selectedEntryPosition, true);
        PickerEntry<T> firstEntry = entries.get(selectedEntryPosition);
        // Cells take the initial entry's actor size, and later entries are shown in that same size
        // unless it is reset.
        entryCell.width(firstEntry.actor.getWidth());
        entryCell.height(firstEntry.actor.getHeight());
        arrowLeftCell.height(firstEntry.actor.getHeight());
        arrowRightCell.height(firstEntry.actor.getHeight());
    }

    private Actor createForwardButton() {
        Button button = createTextButton(">");
        button.addListener(forwardClickListener);
        return button;
    }

    private Actor createBackwardButton() {
        Button button = createTextButton("<");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                SoundAssets.click();
                backward();
            }
        });
        return button;
    }

    protected void forward() {
        // Wraps from the last index to 0; with 3 entries, position 2 goes to 0.
        int nextPosition = (selectedEntryPosition == entries.size() - 1) ? 0 : selectedEntryPosition + 1;
        selectEntry(nextPosition);
    }

    protected void backward() {
        // Wraps from 0 to the last index: with 3 entries, position 0 gives 3 - 1 = 2, and position
        // 2 gives 1.
        int prevPosition = ((selectedEntryPosition == 0) ? entries.size() : selectedEntryPosition) - 1;
        selectEntry(prevPosition);
    }

    private void selectEntry(int entryPosition) {
        selectEntry(entryPosition, false);
    }

    private void selectEntry(int entryPosition, boolean suppressChange) {
        // Detaches the listener before the index moves, so only the shown entry carries it. In the
        // constructor the actor had no such listener, so nothing is removed.
        entries.get(selectedEntryPosition).actor.removeListener(forwardClickListener);
        selectedEntryPosition = entryPosition;

        PickerEntry<T> selectedEntry = entries.get(selectedEntryPosition);
        entryCell.setActor(selectedEntry.actor);
        selectedEntry.actor.addListener(forwardClickListener);

        if (!suppressChange)
            onChange(selectedEntry);
    }

    /**
     * Arrow heights follow the entry height so the three cells stay aligned.
     */
    public void setEntrySize(float width, float height) {
        entryCell.width(width);
        entryCell.height(height);
        arrowLeftCell.height(height);
        arrowRightCell.height(height);
    }

    /**
     * Changes only the entry width; the arrow cells are untouched.
     */
    public void setEntryWidth(float width) {
        entryCell.width(width);
    }

    public void setEntryHeight(float height) {
        entryCell.height(height);
        arrowLeftCell.height(height);
        arrowRightCell.height(height);
    }

    public T getSelectedValue() {
        return entries.get(selectedEntryPosition).value;
    }

    public PickerEntry<T> getSelectedEntry() {
        return entries.get(selectedEntryPosition);
    }

    /**
     * Hook for subclasses, called after each user step with the newly shown entry.
     */
    protected void onChange(PickerEntry<T> selectedEntry) {}

    // utils

    private Button createTextButton(String text) {
        // Each button gets its own style built from the picker's font. The up and checked states
        // share the enabled background, and down uses the pressed background.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(
                ImageAssets.buttonEnabledBg, ImageAssets.buttonPressedBg, ImageAssets.buttonEnabledBg,
                buttonFont);
        textButtonStyle.fontColor = Constants.COLOR_DEFAULT_TEXT;

        TextButton button = new TextButton(text, textButtonStyle);
        // The bottom pad lifts the arrow text 15 units within the button.
        button.getLabelCell().padBottom(ImageAssets.convert(15));
        return button;
    }

}
