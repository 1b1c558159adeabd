/*
 * Message passed from GameState to its observers: a type tag plus an optional payload whose
 * entries are read by position. Static factories build each kind with its payload, and matching
 * isX predicates test only the tag. siegeStart carries the army, siegeFinished carries the
 * SiegeResult, attackRetry carries the color and a boxed Boolean, attackFailed and armyUpdate
 * carry a color, and the resource events carry a ResourceType. Events without data have a null
 * payload.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.ResourceType;

public class ObservableEvent {

  public enum Type {
    NEW_TURN,
    END_TURN,
    SIEGE_START,
    SIEGE_FINISHED,
    ADMINISTRATION_CHOICE,
    ATTACK_RETRY,
    ATTACK_FAILED,
    ACTION_PHASE_START,
    ACTION_PHASE_END,
    RESOURCE_UPDATE,
    RESOURCE_FAILED,
    ACTION_USED,
    ARMY_UPDATE,
    GAME_END,
  }

  private Type type;

  /**
   * Null for tag-only events rather than an empty array, so readers must check it before indexing.
   */
  private Object[] payload;

  /**
   * Leaves the type null, so every isX test on such an event returns false.
   */
  @SuppressWarnings("unused")
  public ObservableEvent() {}

  public ObservableEvent(Type type) {
    // A bare null passed to the varargs parameter makes the payload itself null, not a one-element
    // array holding null.
    this(type, null);
  }

  public ObservableEvent(Type type, Object... payload) {
    this.type = type;
    this.payload = payload;
  }

  public Object[] getPayload() {
    return payload;
  }

  /*
   * New turn methods
   */

  public static ObservableEvent newTurn() {
    return new ObservableEvent(Type.NEW_TURN);
  }

  /**
   * Like every isX test below, this compares only the tag; a null event throws
   * NullPointerException.
   */
  public static boolean isNewTurn(ObservableEvent observableEvent) {
    return Type.NEW_TURN.equals(observableEvent.type);
  }

  /*
   * End turn methods
   */

  public static ObservableEvent endTurn() {
    return new ObservableEvent(Type.END_TURN);
  }

  public static boolean isEndTurn(ObservableEvent observableEvent) {
    return Type.END_TURN.equals(observableEvent.type);
  }

  /*
   * Siege start methods
   */

  public static ObservableEvent siegeStart(OpponentArmy opponentArmy) {
    return new ObservableEvent(Type.SIEGE_START, opponentArmy);
  }

  public static boolean isSiegeStart(ObservableEvent observableEvent) {
    return Type.SIEGE_START.equals(observableEvent.type);
  }

  /*
   * Siege finished methods
   */

  public static ObservableEvent siegeFinished(SiegeResult siegeResult) {
    return new ObservableEvent(Type.SIEGE_FINISHED, siegeResult);
  }

  public static boolean isSiegeFinished(ObservableEvent observableEvent) {
    return Type.SIEGE_FINISHED.equals(observableEvent.type);
  }

  /*
   * Administration choice methods
   */

  public static ObservableEvent administrationChoice() {
    return new ObservableEvent(Type.ADMINISTRATION_CHOICE);
  }

  public static boolean isAdministrationChoice(ObservableEvent observableEvent) {
    return Type.ADMINISTRATION_CHOICE.equals(observableEvent.type);
  }

  /*
   * Attack retry methods
   */

  public static ObservableEvent attackRetry(
      OpponentArmyColor opponentArmyColor, boolean useArmies) {
    // The payload order matches attackOpponent's parameters, so a listener can repeat the same
    // attack.
    return new ObservableEvent(Type.ATTACK_RETRY, opponentArmyColor, useArmies);
  }

  public static boolean isAttackRetry(ObservableEvent observableEvent) {
    return Type.ATTACK_RETRY.equals(observableEvent.type);
  }

  /*
   * Attack failed methods
   */

  public static ObservableEvent attackFailed(OpponentArmyColor opponentArmyColor) {
    return new ObservableEvent(Type.ATTACK_FAILED, opponentArmyColor);
  }

  public static boolean isAttackFailed(ObservableEvent observableEvent) {
    return Type.ATTACK_FAILED.equals(observableEvent.type);
  }

  /*
   * Action phase start methods
   */

  public static ObservableEvent actionPhaseStart() {
    return new ObservableEvent(Type.ACTION_PHASE_START);
  }

  public static boolean isActionPhaseStart(ObservableEvent observableEvent) {
    return Type.ACTION_PHASE_START.equals(observableEvent.type);
  }

  /*
   * Action phase end methods
   */

  public static ObservableEvent actionPhaseEnd() {
    return new ObservableEvent(Type.ACTION_PHASE_END);
  }

  public static boolean isActionPhaseEnd(ObservableEvent observableEvent) {
    return Type.ACTION_PHASE_END.equals(observableEvent.type);
  }

  /*
   * Resource updated methods
   */

  public static ObservableEvent resourceUpdate(ResourceType resourceType) {
    return new ObservableEvent(Type.RESOURCE_UPDATE, resourceType);
  }

  public static boolean isResourceUpdate(ObservableEvent observableEvent) {
    return Type.RESOURCE_UPDATE.equals(observableEvent.type);
  }

  /*
   * Resource failed methods
   */

  public static ObservableEvent resourceFailed(ResourceType resourceType) {
    return new ObservableEvent(Type.RESOURCE_FAILED, resourceType);
  }

  public static boolean isResourceFailed(ObservableEvent observableEvent) {
    return Type.RESOURCE_FAILED.equals(observableEvent.type);
  }

  /*
   * Action used methods
   */

  public static ObservableEvent actionUsed() {
    return new ObservableEvent(Type.ACTION_USED);
  }

  public static boolean isActionUsed(ObservableEvent observableEvent) {
    return Type.ACTION_USED.equals(observableEvent.type);
  }

  /*
   * Army updated methods
   */

  public static ObservableEvent armyUpdate(OpponentArmyColor opponentArmyColor) {
    // ALL asks for every line to be refreshed, not one color.
    return new ObservableEvent(Type.ARMY_UPDATE, opponentArmyColor);
  }

  public static boolean isArmyUpdate(ObservableEvent observableEvent) {
    return Type.ARMY_UPDATE.equals(observableEvent.type);
  }

  /*
   * Game end methods
   */

  public static ObservableEvent gameEnd() {
    return new ObservableEvent(Type.GAME_END);
  }

  public static boolean isGameEnd(ObservableEvent observableEvent) {
    return Type.GAME_END.equals(observableEvent.type);
  }
}
