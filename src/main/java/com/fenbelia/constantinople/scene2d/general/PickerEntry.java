/*
 * Pairs a picker value with the actor shown for it; both fields are public and mutable.
 */
package com.fenbelia.constantinople.scene2d.general;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class PickerEntry<T> {

    public T value;
    public Actor actor;

    public PickerEntry(T value, Actor actor) {
        this.value = value;
        this.actor = actor;
    }

}
