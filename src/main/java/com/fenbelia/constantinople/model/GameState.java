/*
 * Holds one game's changing state and drives its turn cycle through Observable notifications.
 * nextTurn draws a card; advanceOpponents then routes either to the siege steps or to
 * administration, administration leads into the action phase, and postProcessAction either ends
 * the turn or waits for an opponent change or a special action. Whenever a step needs a decision
 * from the player, it publishes an ObservableEvent and returns, and an observer resumes the flow
 * by calling the matching public method, such as siegePhase2,
 * administrationPhaseUpdateSelectedResource, attackFailed or performSpecialAction. The steps share
 * the city resources, the opponent tracks, the current card, the remaining action count and the
 * queue of besieging armies, and isGameEnd is checked between them.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.enums.EventCardDrmType;
import com.fenbelia.constantinople.model.enums.EventCardSpecialActionType;
import com.fenbelia.constantinople.model.enums.GameEndEnum;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;

import java.util.List;
import java.util.Observable;

public class GameState extends Observable {

  // game setup
  private GameSetup gameSetup;

  // game progress
  private int turn;
  /**
   * Set once a gunpowder card is drawn; nothing shown resets it, so every later siege adds 1 to
   * the army's strength.
   */
  private boolean activeGunpowder;
  /**
   * Gates the player actions: the attack and resource methods and their can-checks do nothing or
   * return false while this is off.
   */
  private boolean isActionPhase;
  /**
   * Loaded from each new card and counted down by postProcessAction; the action phase closes when
   * it reaches zero.
   */
  private int actions;
  /**
   * Result of the latest attack or resource roll, kept for display; siege rolls are recorded in
   * SiegeResult instead.
   */
  private int lastRoll;
  private int lastRollTarget;
  private boolean lastRollSuccess;

  // resources
  private CityState cityState;

  // opponents
  private List<OpponentArmy> siegeArmies;
  private OpponentState opponentState;

  // events
  private boolean viewNextCardUsed;
  private EventCard currentEventCard;
  private EventDeckState eventDeckState;

  // observable
  private ObservableEvent observableEvent;

  @SuppressWarnings("unused")
  private GameState() {
  }

  /**
   * No card is drawn here, so currentEventCard stays null until nextTurn runs; the deck gets a
   * flag that is false only for HISTORICAL difficulty.
   */
  public GameState(GameSetup gameSetup) {
    this.gameSetup = gameSetup;
    turn = 0;
    activeGunpowder = false;
    actions = 0;
    cityState = new CityState(gameSetup.getDifficulty());
    opponentState = new OpponentState();
    eventDeckState = new EventDeckState(gameSetup.getDifficulty() != DifficultyEnum.HISTORICAL);
  }

  public GameSetup getGameSetup() {
    return gameSetup;
  }

  public int getTurn() {
    return turn;
  }

  public boolean isActiveGunpowder() {
    return activeGunpowder;
  }

  public boolean isActionPhase() {
    return isActionPhase;
  }

  public int getActions() {
    return actions;
  }

  public int getLastRoll() {
    return lastRoll;
  }

  public int getLastRollTarget() {
    return lastRollTarget;
  }

  public boolean isLastRollSuccess() {
    return lastRollSuccess;
  }

  public CityState getCityState() {
    return cityState;
  }

  public OpponentState getOpponentState() {
    return opponentState;
  }

  public EventDeckState getEventDeckState() {
    return eventDeckState;
  }

  public EventCard getCurrentEventCard() {
    return currentEventCard;
  }

  /**
   * Peeks without drawing, so the current card and the deck count are unchanged.
   */
  public EventCard getNextEventCard() {
    return eventDeckState.peekNextCard();
  }

  /*
   * Game Flow methods
   */

  public void nextTurn() {
    // The previous card is saved before drawing so that the end of its strength modifier can be
    // announced below.
    EventCard lastEventCard = currentEventCard;

    // This ends the game instead of drawing: LOSE when a resource is at zero, WIN when the deck is
    // empty.
    if (isGameEnd() != GameEndEnum.NOT_YET) {
      setChanged();
      notifyObservers(ObservableEvent.gameEnd());
      return;
    }

    ++turn;
    currentEventCard = eventDeckState.nextCard();
    actions = currentEventCard.getActions();
    isActionPhase = false;
    viewNextCardUsed = false;

    // last turn campaign ended, observers need to update their current old Armies
    if (lastEventCard != null) {
      if (lastEventCard.getDrmType() == EventCardDrmType.CAMPAIGNS) {
        setChanged();
        notifyObservers(ObservableEvent.armyUpdate(OpponentArmyColor.ALL));
      } else if (lastEventCard.getDrmType() == EventCardDrmType.GOTHS) {
        setChanged();
        notifyObservers(ObservableEvent.armyUpdate(OpponentArmyColor.RED));
      } else if (lastEventCard.getDrmType() == EventCardDrmType.VANDALS) {
        setChanged();
        notifyObservers(ObservableEvent.armyUpdate(OpponentArmyColor.GRAY));
      }
    }

    // update active events after initial card has been drawn too
    if (currentEventCard.getDrmType() == EventCardDrmType.GUNPOWDER) {
      activeGunpowder = true;
    } else if (currentEventCard.getDrmType() == EventCardDrmType.CAMPAIGNS) {
      setChanged();
      notifyObservers(ObservableEvent.armyUpdate(OpponentArmyColor.ALL));
    } else if (currentEventCard.getDrmType() == EventCardDrmType.GOTHS) {
      setChanged();
      notifyObservers(ObservableEvent.armyUpdate(OpponentArmyColor.RED));
    } else if (currentEventCard.getDrmType() == EventCardDrmType.VANDALS) {
      setChanged();
      notifyObservers(ObservableEvent.armyUpdate(OpponentArmyColor.GRAY));
    }

    // Sent last, so observers see the new card, the action count and any army refresh already
    // applied.
    setChanged();
    notifyObservers(ObservableEvent.newTurn());
  }

  /*
   * Advance opponent methods
   */

  public void advanceOpponents() {
    // After the armies move, those that now besiege the city are queued for the siege steps.
    opponentState.advanceOpponents(currentEventCard);
    siegeArmies = opponentState.getSiegingOpponents();

    // no attacks to defend, start administration phase
    if (siegeArmies.isEmpty()) {
      administrationPhase();
    } else {
      siegePhase1();
    }
  }

  /**
   * Each call handles at most one queued army and announces it with siegeStart; once the queue is
   * empty, the call moves on to administration instead.
   */
  public void siegePhase1() {
    if (isGameEnd() == GameEndEnum.LOSE) {
      setChanged();
      notifyObservers(ObservableEvent.gameEnd());
      return;
    }

    // no more attacks to defend, start administration phase
    if (siegeArmies.isEmpty()) {
      administrationPhase();
      return;
    }

    // handle siege if all crown resources are at minimum
    if (cityState.getResourceValue(ResourceType.DYNASTY) == 1
        && cityState.getResourceValue(ResourceType.ECONOMY) == 1
        && cityState.getResourceValue(ResourceType.RELIGION) == 1) {
      cityState.decreaseResource(ResourceType.DYNASTY);
    }

    // check whether there was a losing game condition from the siege resource loss
    if (isGameEnd() == GameEndEnum.LOSE) {
      setChanged();
      notifyObservers(ObservableEvent.gameEnd());
      return;
    }

    setChanged();
    // remove(0) takes the army off the queue, so a later call moves on to the next one.
    notifyObservers(ObservableEvent.siegeStart(siegeArmies.remove(0)));
  }

  /**
   * Pays the resource that the player chose to give up, then fights the siege.
   */
  public void siegePhase2(OpponentArmy army, ResourceType sacrificeResource) {
    cityState.decreaseResource(sacrificeResource);
    siegePerform(army);
  }

  /**
   * Rolls until a roll beats the strength or a lost wall ends the game. For example, with strength
   * 3 plus gunpowder the target is 4: a roll of 2 costs a wall, then a roll of 5 succeeds and
   * pushes the army back by one position.
   */
  private void siegePerform(OpponentArmy army) {
    int strength = army.getType().getStrength();
    if (activeGunpowder) {
      ++strength;
    }

    SiegeResult result = new SiegeResult(army.getType(), strength);
    while (true) {
      // roll die to defend
      int roll = GameDie.roll();
      result.addDefenseRoll(roll);
      // The roll must be strictly above the strength; a tie counts as a failed defense.
      if (roll > strength) {
        army.increasePosition();
        setChanged();
        notifyObservers(ObservableEvent.siegeFinished(result));
        break;
      }

      // failed defense roll, lose a wall
      result.increaseWallsDestroyed();
      cityState.decreaseResource(ResourceType.WALLS);
      if (isGameEnd() == GameEndEnum.LOSE) {
        setChanged();
        notifyObservers(ObservableEvent.siegeFinished(result));
        break;
      }
    }
  }

  /*
   * Administration phase methods
   */

  private void administrationPhase() {
    // administration is not allowed this turn
    ResourceType[] administrationResources = currentEventCard.getAdministration();
    if (administrationResources == null) {
      actionsPhase();
      return;
    }

    // administration can only be done on one resource at a time
    if (administrationResources.length == 1) {
      administrationPhaseUpdateSelectedResource(administrationResources[0]);
      return;
    }

    // player has a choice of which resource to update
    ResourceType selectedResource = null;
    int possibleResources = 0;
    if (currentEventCard.isAdministrationPositive()) {
      for (ResourceType resourceType : administrationResources) {
        if (cityState.getResourceValue(resourceType) < 6) {
          ++possibleResources;
          // Holds the last valid resource; it is used only when exactly one resource qualifies.
          selectedResource = resourceType;
        }
      }
    } else { // administration is negative
      for (ResourceType resourceType : administrationResources) {
        if (cityState.getResourceValue(resourceType) > 1) {
          ++possibleResources;
          selectedResource = resourceType;
        }
      }
    }

    // if there is only one valid resource, choose it
    if (possibleResources > 1) {
      // The player picks the resource; the observer answers by calling
      // administrationPhaseUpdateSelectedResource.
      setChanged();
      notifyObservers(ObservableEvent.administrationChoice());
    } else if (possibleResources == 1) {
      administrationPhaseUpdateSelectedResource(selectedResource);
    } else {
      // if no resources are valid, just select the first one
      administrationPhaseUpdateSelectedResource(administrationResources[0]);
    }
  }

  /**
   * The card decides the direction. A loss stops before the action phase starts; an empty deck
   * still leaves the last turn's actions to be played.
   */
  public void administrationPhaseUpdateSelectedResource(ResourceType selectedResource) {
    if (currentEventCard.isAdministrationPositive()) {
      cityState.increaseResource(selectedResource);
    } else {
      cityState.decreaseResource(selectedResource);
    }

    // check whether the game is lost after administration is finished
    if (isGameEnd() == GameEndEnum.LOSE) {
      setChanged();
      notifyObservers(ObservableEvent.gameEnd());
      return;
    }

    actionsPhase();
  }

  /*
   * Opponent change methods
   */

  public void opponentChange() {
    // Replaces an opponent with the one named on the current card, then ends the turn; this
    // follows the actionPhaseEnd sent for cards that carry a new opponent.
    opponentState.switchOpponent(currentEventCard.getNewOpponent());
    endTurn();
  }

  /*
   * Player action methods
   */

  public void actionsPhase() {
    isActionPhase = true;

    setChanged();
    notifyObservers(ObservableEvent.actionPhaseStart()); // notify UI that we are in player action
  }

  public boolean canAttackOpponent(OpponentArmyColor opponentArmyColor) {
    if (!isActionPhase()) {
      return false;
    }

    // This is null when no army holds that line, and the method then returns false.
    OpponentArmy opponent = opponentState.getOpponentForLine(opponentArmyColor);
    return opponent != null && opponent.getPosition() != 4; // an opponent at position 4 cannot be attacked
  }

  /**
   * Expects canAttackOpponent to hold for the line, because the opponent is used without a null
   * check. Armies are spent whether the attack succeeds or finally fails.
   */
  public void attackOpponent(
          OpponentArmyColor opponentArmyColor, boolean useArmies, boolean skipRetryMessage) {
    if (!isActionPhase()) {
      return;
    }

    OpponentArmy opponent = opponentState.getOpponentForLine(opponentArmyColor);
    if (opponent.getPosition() == 4) {
      return;
    }

    // roll die to attack
    lastRoll = GameDie.roll();
    lastRollTarget = getAttackOpponentRollTarget(opponent.getType(), useArmies);
    // For example, strength 3 on a campaign card gives a target of 2, and using armies lowers it
    // to 1, so a roll of 2 succeeds.
    if (lastRoll > lastRollTarget) {
      // succeeded, move opponent away
      lastRollSuccess = true;
      opponentState.moveAway(opponent.getType().getColor());
      if (useArmies) {
        cityState.decreaseResource(ResourceType.ARMIES);
      }
      postProcessAction();
      return;
    }

    // failed roll, check if we can retry
    lastRollSuccess = false;
    // A retry is offered only when religion is above 1 and the caller has not suppressed it. No
    // action is used on that path until the observer resolves it, either by calling attackFailed
    // or by attacking again.
    if (skipRetryMessage || cityState.getResourceValue(ResourceType.RELIGION) <= 1) {
      attackFailed(opponentArmyColor, useArmies);
    } else {
      setChanged();
      notifyObservers(ObservableEvent.attackRetry(opponentArmyColor, useArmies));
    }
  }

  /**
   * Matching card modifiers lower the target by 1, and using armies lowers it by 1 more; the
   * attack succeeds when the roll is strictly above the result.
   */
  public int getAttackOpponentRollTarget(OpponentArmyType opponentArmyType, boolean useArmies) {
    int initial = opponentArmyType.getStrength();
    if (currentEventCard.getDrmType() == EventCardDrmType.CAMPAIGNS
        || (currentEventCard.getDrmType() == EventCardDrmType.GOTHS
                && opponentArmyType == OpponentArmyType.GOTHS)
        || (currentEventCard.getDrmType() == EventCardDrmType.VANDALS
                && opponentArmyType == OpponentArmyType.VANDALS)) {
      --initial;
    }
    return useArmies ? initial - 1 : initial;
  }

  /**
   * The failure is announced before the armies cost and the action are counted.
   */
  public void attackFailed(OpponentArmyColor opponentArmyColor, boolean useArmies) {
    setChanged();
    notifyObservers(ObservableEvent.attackFailed(opponentArmyColor));
    if (useArmies) {
      cityState.decreaseResource(ResourceType.ARMIES);
    }

    postProcessAction();
  }

  public boolean canIncreaseResource(ResourceType resourceType) {
    if (!isActionPhase()) {
      return false;
    }

    // need to confirm that resource is below max to increase resource
    if (resourceType != ResourceType.MONUMENTS && cityState.getResourceValue(resourceType) >= 6) {
      return false;
    }

    // there must also be cards remaining to be able to increase the monuments resource
    return resourceType != ResourceType.MONUMENTS || eventDeckState.getRemainingCards() != 0;
  }

  /**
   * The target is computed before economy is spent, and the economy cost is paid whether the roll
   * succeeds or fails.
   */
  public void increaseResource(ResourceType resource, boolean useEconomyResource) {
    if (!isActionPhase()) {
      return;
    }

    // need to confirm that resource is below max to increase resource
    if (resource != ResourceType.MONUMENTS && cityState.getResourceValue(resource) >= 6) {
      return;
    }

    // roll die to attempt to increase resource
    lastRoll = GameDie.roll();
    lastRollTarget = getResourceIncreaseRollTarget(resource, useEconomyResource);

    // economy resource consumes itself in the process
    if (useEconomyResource) {
      cityState.decreaseResource(ResourceType.ECONOMY);
    }

    // succeeded
    if (lastRoll > lastRollTarget) {
      lastRollSuccess = true;
      cityState.increaseResource(resource);
    } else { // failed
      lastRollSuccess = false;
      setChanged();
      notifyObservers(ObservableEvent.resourceFailed(resource));
    }

    postProcessAction();
  }

  /**
   * Monuments get harder as the deck runs down: with 20 or more cards left the target is 2, with
   * 15 left it is 3, and with 5 left it is 4. A developments card lowers the crown targets by 1,
   * so raising economy with economy on such a card needs a roll above 0.
   */
  public int getResourceIncreaseRollTarget(ResourceType resource, boolean usingEconomyResource) {
    int initial = 2;
    if (resource == ResourceType.MONUMENTS && eventDeckState.getRemainingCards() < 20) {
      if (eventDeckState.getRemainingCards() >= 10) {
        initial = 3;
      } else {
        initial = 4;
      }
    }
    if (currentEventCard.getDrmType() == EventCardDrmType.DEVELOPMENTS
        && (resource == ResourceType.DYNASTY
            || resource == ResourceType.ECONOMY
            || resource == ResourceType.RELIGION)) {
      --initial;
    }

    return usingEconomyResource ? initial - 1 : initial;
  }

  /**
   * Every action, whether it succeeds or fails, goes through here. At zero actions, a card with a
   * new opponent or a pacify or retreat special action sends actionPhaseEnd so the player can
   * resolve it; any other card ends the turn directly.
   */
  public void postProcessAction() {
    --actions;

    setChanged();
    notifyObservers(ObservableEvent.actionUsed());

    if (actions != 0) {
      return;
    }

    isActionPhase = false;
    if (currentEventCard.getNewOpponent() != null) {
      setChanged();
      notifyObservers(ObservableEvent.actionPhaseEnd());
    } else if (currentEventCard.getSpecialActionType() != null) {
      EventCardSpecialActionType specialActionType = currentEventCard.getSpecialActionType();
      if (specialActionType == EventCardSpecialActionType.RETREAT_USING_ECONOMY
          || specialActionType == EventCardSpecialActionType.PACIFY_USING_DYNASTY
          || specialActionType == EventCardSpecialActionType.PACIFY_USING_RELIGION) {
        setChanged();
        notifyObservers(ObservableEvent.actionPhaseEnd());
      } else {
        endTurn();
      }
    } else {
      endTurn();
    }
  }

  /*
   * Special action methods
   */

  public void performSpecialAction(OpponentArmyType opponentArmyType) {
    // Pacifying costs as much dynasty or religion as the army's base strength, while retreat costs
    // economy; any other action type only ends the turn.
    switch (currentEventCard.getSpecialActionType()) {
      case PACIFY_USING_DYNASTY:
        cityState.updateResource(ResourceType.DYNASTY, -opponentArmyType.getStrength());
        opponentState.pacifyOpponent(opponentArmyType.getColor());
        break;
      case PACIFY_USING_RELIGION:
        cityState.updateResource(ResourceType.RELIGION, -opponentArmyType.getStrength());
        opponentState.pacifyOpponent(opponentArmyType.getColor());
        break;
      case RETREAT_USING_ECONOMY:
        cityState.decreaseResource(ResourceType.ECONOMY);
        opponentState.moveAway(opponentArmyType.getColor());
        break;
      default:
        // nothing to do
        break;
    }

    endTurn();
  }

  /*
   * View next card methods
   */

  public void viewNextCard() {
    // Costs dynasty and marks the view as used until nextTurn clears it.
    cityState.decreaseResource(ResourceType.DYNASTY);
    viewNextCardUsed = true;
  }

  public boolean isViewNextCardUsed() {
    return viewNextCardUsed;
  }

  /*
   * Other methods
   */

  public void endTurn() {
    setChanged();
    notifyObservers(ObservableEvent.endTurn());
  }

  /*
   * Check game end status methods
   */

  public GameEndEnum isGameEnd() {
    // A loss takes precedence over a win: any of these five at zero is a LOSE even when the deck
    // is empty. Monuments are not checked.
    if (cityState.getResourceValue(ResourceType.WALLS) == 0
        || cityState.getResourceValue(ResourceType.ARMIES) == 0
        || cityState.getResourceValue(ResourceType.DYNASTY) == 0
        || cityState.getResourceValue(ResourceType.ECONOMY) == 0
        || cityState.getResourceValue(ResourceType.RELIGION) == 0) {
      return GameEndEnum.LOSE;
    }

    if (eventDeckState.getRemainingCards() != 0) {
      return GameEndEnum.NOT_YET;
    }

    return GameEndEnum.WIN;
  }

  /**
   * For example, a win with 3 monuments, 1 pacified army, armies at positions 2 and 3, and crowns
   * 4, 5 and 2 scores 30+6+6+5+5 = 52. A loss with 12 cards left and 2 monuments scores 18+4 = 22.
   */
  public int getGameEndScore(GameEndEnum gameEndEnum) {
    int points = 0;

    if (gameEndEnum == GameEndEnum.WIN) {
      // 30 points for survival
      points += 30;

      // 2 points per monument
      points += cityState.getResourceValue(ResourceType.MONUMENTS) * 2;

      // 6 points for each pacified army
      points += opponentState.getPacifiedArmies().size() * 6;

      // 1 point for each army position
      for (OpponentArmy siegingOpponent : opponentState.getActiveArmies()) {
        points += siegingOpponent.getPosition();
      }

      // highest crown value
      int highestCrownValue = cityState.getResourceValue(ResourceType.DYNASTY);
      if (cityState.getResourceValue(ResourceType.ECONOMY) > highestCrownValue) {
        highestCrownValue = cityState.getResourceValue(ResourceType.ECONOMY);
      }
      if (cityState.getResourceValue(ResourceType.RELIGION) > highestCrownValue) {
        highestCrownValue = cityState.getResourceValue(ResourceType.RELIGION);
      }
      points += highestCrownValue;
    } else {
      // 1 point for every card drawn from the event deck
      points += (30 - eventDeckState.getRemainingCards());

      // 2 points per monument
      points += cityState.getResourceValue(ResourceType.MONUMENTS) * 2;

      // 6 points for each pacified army
      points += opponentState.getPacifiedArmies().size() * 6;
    }

    return points;
  }

  /**
   * Applies the same card modifier as the attack target, without the armies bonus, and is safe to
   * call before the first card is drawn.
   */
  public int getArmyStrength(OpponentArmyType opponentArmyType) {
    int initial = opponentArmyType.getStrength();

    // active campaign, goths or vandals - 1
    if (currentEventCard != null
        && (currentEventCard.getDrmType() == EventCardDrmType.CAMPAIGNS
            || (currentEventCard.getDrmType() == EventCardDrmType.GOTHS
                && opponentArmyType == OpponentArmyType.GOTHS)
            || (currentEventCard.getDrmType() == EventCardDrmType.VANDALS
                && opponentArmyType == OpponentArmyType.VANDALS))) {
      --initial;
    }

    return initial;
  }

  /**
   * Maps a score to a message key. For example, a win with 52 falls in the 51 to 60 band and gives
   * victorySubstantial, and a loss with 22 gives defeatSubstantial. Any result other than WIN uses
   * the defeat bands, and scores above 40 give stalemate.
   */
  public static String getGameEndScoreKey(GameEndEnum gameEndEnum, int gameEndScore) {
    if (gameEndEnum == GameEndEnum.WIN) {
      if (gameEndScore <= 50) {
        return "victoryMarginal";
      }

      if (gameEndScore <= 60) {
        return "victorySubstantial";
      }

      if (gameEndScore <= 70) {
        return "victoryDecisive";
      }

      return "victoryCrushing";
    }

    if (gameEndScore <= 10) {
      return "defeatCrushing";
    }

    if (gameEndScore <= 20) {
      return "defeatDecisive";
    }

    if (gameEndScore <= 30) {
      return "defeatSubstantial";
    }

    if (gameEndScore <= 40) {
      return "defeatMarginal";
    }

    return "stalemate";
  }

  /**
   * Remembers the event so that it can be sent again later
   */
  @Override
  public void notifyObservers(Object o) {
    // The cast throws ClassCastException for anything that is not an ObservableEvent; the event is
    // stored even when no change is pending.
    observableEvent = (ObservableEvent) o;
    super.notifyObservers(o);
  }

  /**
   * Sends the last observable event again without having to regenerate it
   */
  public void replayLastObservableEvent() {
    if (observableEvent != null) {
      setChanged();
      // This calls the superclass directly, so the stored event is not replaced; nothing is sent
      // before the first notification.
      super.notifyObservers(observableEvent);
    }
  }
}
