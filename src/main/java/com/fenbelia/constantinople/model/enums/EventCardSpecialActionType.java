/*
 * Special actions an event card can offer, each with a matching lookup in SpecialActionUtils.
 */
package com.fenbelia.constantinople.model.enums;

public enum EventCardSpecialActionType {
    PACIFY_USING_DYNASTY,
    PACIFY_USING_RELIGION,
    RETREAT_USING_ECONOMY
    ;
}
