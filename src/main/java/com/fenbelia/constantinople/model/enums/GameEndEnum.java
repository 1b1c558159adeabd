/*
 * Game outcome: won, lost, or still in progress.
 */
package com.fenbelia.constantinople.model.enums;

public enum GameEndEnum {
    WIN, LOSE, NOT_YET;
}
