/*
 * City resource kinds, including the economy, dynasty and religion values read by special actions.
 */
package com.fenbelia.constantinople.model.enums;

public enum ResourceType {
    WALLS, ARMIES, MONUMENTS, DYNASTY, ECONOMY, RELIGION;
}
