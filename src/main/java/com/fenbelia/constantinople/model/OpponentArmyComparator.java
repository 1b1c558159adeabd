/*
 * Orders armies by the declaration order of their type's color, using a stateless singleton.
 */
package com.fenbelia.constantinople.model;

import java.util.Comparator;

public enum OpponentArmyComparator implements Comparator<OpponentArmy> {
  INSTANCE;

  public int compare(OpponentArmy a, OpponentArmy b) {
    return a.getType().getColor().ordinal() - b.getType().getColor().ordinal();
  }
}
