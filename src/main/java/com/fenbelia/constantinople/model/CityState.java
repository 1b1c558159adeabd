/*
 * Tracks the city's six resource levels in a map seeded from the chosen difficulty, and lets
 * callers read them or change them by a signed amount. Every change goes through updateResource,
 * which applies it only when the result stays in bounds. An applied change marks the object
 * changed and notifies observers with an event naming the resource. A rejected change leaves the
 * value as it was and sends no notification.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.enums.ResourceType;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Resource levels of the city.
 * <ul>
 *     <li>Walls, Armies, Dynasty, Economy, Religion - 0 - 6</li>
 *     <li>Monuments - from 0, without an upper bound</li>
 * </ul>
 */
public class CityState extends Observable {

    //keys: WALLS, ARMIES, MONUMENTS, DYNASTY, ECONOMY, RELIGION
    private Map<ResourceType, Integer> resources;

    private CityState() {
    }

    /**
     * A difficulty not named in the cases below leaves the map empty, and a null difficulty makes
     * the switch throw a NullPointerException.
     */
    public CityState(DifficultyEnum difficulty) {
        this.resources = new HashMap<>();

        switch (difficulty) {
            case EASY: {
                this.resources.put(ResourceType.WALLS, 4);
                this.resources.put(ResourceType.ARMIES, 6);
                this.resources.put(ResourceType.MONUMENTS, 0);
                this.resources.put(ResourceType.DYNASTY, 6);
                this.resources.put(ResourceType.ECONOMY, 6);
                this.resources.put(ResourceType.RELIGION, 6);

                break;
            }
            case MEDIUM: {
                this.resources.put(ResourceType.WALLS, 3);
                this.resources.put(ResourceType.ARMIES, 5);
                this.resources.put(ResourceType.MONUMENTS, 0);
                this.resources.put(ResourceType.DYNASTY, 5);
                this.resources.put(ResourceType.ECONOMY, 5);
                this.resources.put(ResourceType.RELIGION, 5);

                break;
            }
            // HARD and HISTORICAL fall through to one shared starting set.
            case HARD:
            case HISTORICAL: {
                this.resources.put(ResourceType.WALLS, 2);
                this.resources.put(ResourceType.ARMIES, 4);
                this.resources.put(ResourceType.MONUMENTS, 0);
                this.resources.put(ResourceType.DYNASTY, 4);
                this.resources.put(ResourceType.ECONOMY, 4);
                this.resources.put(ResourceType.RELIGION, 4);
                break;
            }
        }
    }

    /**
     * Unboxes the stored Integer, so a resource missing from the map throws a NullPointerException
     * instead of returning zero.
     */
    public int getResourceValue(ResourceType resourceType) {
        return this.resources.get(resourceType);
    }

    public void increaseResource(ResourceType resourceType) {
        updateResource(resourceType, +1);
    }

    public void decreaseResource(ResourceType resourceType) {
        updateResource(resourceType, -1);
    }

    /**
     * The change is all or nothing: from WALLS at 4, an increase of 3 gives 7, which is out of
     * range, so WALLS stays at 4 rather than being clamped to 6, and observers hear nothing.
     */
    public void updateResource(ResourceType resourceType, int increaseValue) {
        int newValue = this.resources.get(resourceType) + increaseValue;

        //keep the value within bounds; monuments have no upper limit
        boolean inRange = (ResourceType.MONUMENTS == resourceType) ? newValue >= 0
                : newValue >= 0 && newValue <= 6;

        if (inRange) {
            this.resources.put(resourceType, newValue);
            // setChanged must come first, because Observable.notifyObservers does nothing unless
            // the object is marked as changed.
            this.setChanged();
            this.notifyObservers(ObservableEvent.resourceUpdate(resourceType));
        }
    }

}
