/*
 * An opponent army's type and its track position, which starts at the type's initial position and
 * moves by one per call.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.OpponentArmyType;

public class OpponentArmy {

  private OpponentArmyType type;
  private int position;

  @SuppressWarnings("unused")
  private OpponentArmy() {
  }

  public OpponentArmy(OpponentArmyType type) {
    this.type = type;
    this.position = type.getInitialPosition();
  }

  public OpponentArmyType getType() {
    return type;
  }

  public int getPosition() {
    return position;
  }

  /**
   * GameState calls this when a siege is repelled.
   */
  public void increasePosition() {
    ++position;
  }

  public void decreasePosition() {
    --position;
  }
}
