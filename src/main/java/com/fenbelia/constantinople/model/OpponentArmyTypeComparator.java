/*
 * Orders army types by the declaration order of their color, using a stateless enum singleton
 * comparator.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.OpponentArmyType;

import java.util.Comparator;

public enum OpponentArmyTypeComparator implements Comparator<OpponentArmyType> {
  INSTANCE;

  public int compare(OpponentArmyType a, OpponentArmyType b) {
    return a.getColor().ordinal() - b.getColor().ordinal();
  }
}
