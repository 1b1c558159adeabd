/*
 * Event card DRM categories: developments, campaigns, two named armies and gunpowder.
 */
package com.fenbelia.constantinople.model.enums;

public enum EventCardDrmType {
    DEVELOPMENTS, CAMPAIGNS, GOTHS, VANDALS, GUNPOWDER
    ;
}
