package com.fenbelia.constantinople;

import com.badlogic.gdx.Input;
import org.junit.Test;

import static com.fenbelia.constantinople.GameDriver.*;
import static org.junit.Assert.assertFalse;

/** Back or Esc on the main menu ends the program. */
public class ExitTest {

    @Test
    public void escapeOnTheMainMenuExits() throws Exception {
        start();
        key(Input.Keys.ESCAPE);
        thread.join(10000);
        assertFalse(thread.isAlive());
    }
}
