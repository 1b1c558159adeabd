package com.fenbelia.constantinople.scene2d.general;

/**
 * Callback that BackButtonInputListener runs when back or ESC is released.
 */
public interface BackButtonAction {
    /**
     * Method called when back button is pressed.
     */
    public void action();
}
