/*
 * Starts the game once per JVM on its own daemon thread, with the desktop launcher's window
 * settings and a throwaway preferences folder, and lets tests inspect and operate it. Reads and
 * changes of scene2d state go through call, which posts the work to the render thread and waits
 * for its result. Waits such as await repeat those calls until a condition holds or a deadline
 * passes. Actors are found by walking the current stage in drawing order, so the last match is the
 * one drawn on top. Clicks are sent as touch events at a point that the stage's own hit test
 * resolves to the target, and opened links are checked against the xdg-open log.
 */
package com.fenbelia.constantinople;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.desktop.DesktopLauncher;
import com.fenbelia.constantinople.screens.AbstractScreen;
import com.fenbelia.constantinople.screens.MainMenuScreen;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game, as the desktop launcher joins it, in one window per test JVM, and works it
 * the way a player does: clicks and keys go through the stage's input on the render thread.
 */
public final class GameDriver {

    /**
     * Shared by every test class in the JVM: start sets it once and later calls return it, so
     * screens and preferences carry over between tests.
     */
    public static ConstantinopleGame game;
    public static Thread thread;
    public static long startMillis, mainMenuMillis;
    /**
     * Written by the game thread's uncaught-exception handler and read by the test thread, hence
     * volatile; once set, every later call from the test thread fails with it as the cause.
     */
    private static volatile Throwable crash;
    /**
     * How many lines of the xdg-open log are already accounted for; awaitOpened only looks past
     * this index.
     */
    private static int openedSeen;

    /**
     * A second call returns the running game at once, without waiting for a screen.
     */
    public static ConstantinopleGame start() throws Exception {
        if (game != null) return game;
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfiguration();
        // A fresh temporary folder per JVM keeps saved games and statistics from earlier runs out
        // of the tests.
        Path prefs = java.nio.file.Files.createTempDirectory("constantinople-prefs");
        config.setPreferencesConfig(prefs.toString(), Files.FileType.Absolute);
        game = new ConstantinopleGame(new DesktopLauncher());
        // Lwjgl3Application's constructor runs the render loop and returns only when the
        // application ends, so it needs its own thread; as a daemon it does not keep the JVM alive
        // after the tests.
        thread = new Thread(() -> new Lwjgl3Application(game, config), "game");
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler((t, e) -> crash = e);
        // Taken before the game can open anything, so URIs that earlier runs left in the log are
        // never matched.
        openedSeen = openedUris().size();
        startMillis = System.currentTimeMillis();
        thread.start();
        long deadline = startMillis + 60000;
        // Polls every 20 ms for up to 60 s; a crash on the game thread fails at once instead of
        // waiting out the deadline.
        while (!(game.getScreen() instanceof MainMenuScreen)) {
            checkAlive();
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no main menu");
            Thread.sleep(20);
        }
        mainMenuMillis = System.currentTimeMillis();
        return game;
    }

    private static void checkAlive() {
        if (crash != null) throw new AssertionError("the game crashed", crash);
    }

    /** Runs on the render thread and returns what it returns. */
    public static <T> T call(Callable<T> callable) throws Exception {
        // Already on the render thread, as when shown(type) calls shown(root, type) from inside a
        // posted task: posting again would wait on a task that this thread itself has to run, so
        // the callable runs directly.
        if (Thread.currentThread() == thread) return callable.call();
        checkAlive();
        FutureTask<T> task = new FutureTask<>(callable);
        // The task runs at the start of a later frame; get waits at most 20 s and then throws
        // TimeoutException.
        Gdx.app.postRunnable(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps the failure so tests see the callable's own exception; an Error such as
            // AssertionError is not an Exception and arrives wrapped in a new Exception.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new Exception(e.getCause());
        }
    }

    public static void run(Runnable runnable) throws Exception {
        call(() -> { runnable.run(); return null; });
    }

    /** Waits, frame after frame, until the condition holds on the render thread. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is only tested after a false result, so a condition that holds at once
        // returns without sleeping; otherwise it is checked about every 30 ms for 15 s.
        long deadline = System.currentTimeMillis() + 15000;
        while (!call(condition)) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(30);
        }
    }

    public static Stage stage() {
        return ((AbstractScreen) game.getScreen()).getMainStageGroup().getStage();
    }

    public static String text(String key) {
        return Assets.getString(key);
    }

    /** The actors of the current screen that a player sees, in drawing order. */
    public static <T extends Actor> List<T> shown(Class<T> type) throws Exception {
        return call(() -> shown(stage().getRoot(), type));
    }

    public static <T extends Actor> List<T> shown(Actor root, Class<T> type) throws Exception {
        return call(() -> {
            List<T> found = new ArrayList<>();
            collect(root, type, found);
            return found;
        });
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        // An invisible actor hides its whole subtree, so its children are skipped even when they
        // are visible themselves.
        if (!actor.isVisible()) return;
        // Pre-order walk: a group comes before its children and later children after earlier ones,
        // which matches scene2d's drawing order, so the last entry is drawn on top.
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    public static <T extends Actor> T top(Class<T> type) throws Exception {
        List<T> all = shown(type);
        if (all.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " is shown");
        return all.get(all.size() - 1);
    }

    public static boolean showsText(String text) throws Exception {
        for (Label label : shown(Label.class)) {
            if (label.getText().toString().equals(text)) return true;
        }
        return false;
    }

    public static Label label(String text) throws Exception {
        for (Label label : shown(Label.class)) {
            if (label.getText().toString().equals(text)) return label;
        }
        throw new AssertionError("no label shows " + text);
    }

    /** The topmost shown button whose text is the text of this key. */
    public static TextButton button(String key) throws Exception {
        return buttonShowing(text(key));
    }

    public static TextButton buttonShowing(String text) throws Exception {
        List<TextButton> all = shown(TextButton.class);
        // Searched from the end so that, when a dialog shows a button with the same text as one
        // beneath it, the dialog's button is found.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getText().toString().equals(text)) return all.get(i);
        }
        throw new AssertionError("no button shows " + text);
    }

    /** The topmost shown image button that draws this atlas region. */
    public static ScalingImageButton imageButton(String region) throws Exception {
        List<ScalingImageButton> all = shown(ScalingImageButton.class);
        for (int i = all.size() - 1; i >= 0; i--) {
            // Matches by identity with the region ImageAssets returns; a button whose imageUp is
            // not a TextureRegionDrawable makes the cast throw.
            if (((TextureRegionDrawable) all.get(i).getStyle().imageUp).getRegion() == ImageAssets.getTextureRegion(region)) {
                return all.get(i);
            }
        }
        throw new AssertionError("no button shows " + region);
    }

    public static void toMainMenu() throws Exception {
        run(() -> game.setScreen(new MainMenuScreen(game)));
    }

    public static void clickButton(String key) throws Exception {
        click(button(key));
    }

    /**
     * Scrolls the actor into view where it lies in a scroll pane, waits until no other actor
     * covers its middle, upper or lower part, then touches down and up there, as a mouse click does.
     */
    public static void click(Actor actor) throws Exception {
        run(() -> {
            // Each enclosing ScrollPane, nearest first, scrolls the actor into view;
            // updateVisualScroll jumps to the new position instead of animating, so the hit test
            // below sees the final layout.
            for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof ScrollPane) {
                    ScrollPane pane = (ScrollPane) parent;
                    Vector2 corner = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                    pane.scrollTo(corner.x, corner.y, actor.getWidth(), actor.getHeight());
                    pane.updateVisualScroll();
                }
            }
        });
        // One-element array, because the lambda given to await cannot assign a local variable; it
        // carries the point found on the render thread into the touch step.
        Vector2[] point = new Vector2[1];
        // Retries until a point resolves to the actor, for example while another actor still
        // covers it.
        await("a clickable " + actor, () -> (point[0] = clickablePoint(actor)) != null);
        run(() -> {
            // Stage input takes screen coordinates with y pointing down, so the stage point is
            // converted back first; press and release reach the stage in the same frame, as
            // pointer 0 with the left button.
            Vector2 screen = actor.getStage().stageToScreenCoordinates(point[0]);
            actor.getStage().touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
            actor.getStage().touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
        });
    }

    private static Vector2 clickablePoint(Actor actor) {
        if (actor.getStage() == null) return null;
        // A group that is not sized itself, like a resource tile, is clicked on its first child.
        Actor area = actor.getWidth() > 0 ? actor : ((Group) actor).getChildren().first();
        // Tries the horizontal centre at half, then 80 % and 20 % of the height; stage y grows
        // upward, so for an area 40 high the points lie 20, 32 and 8 above its bottom.
        for (float part : new float[]{0.5f, 0.8f, 0.2f}) {
            Vector2 point = area.localToStageCoordinates(new Vector2(area.getWidth() / 2, area.getHeight() * part));
            Actor hit = actor.getStage().hit(point.x, point.y, true);
            // The hit may be a child such as the button's label, and isDescendantOf also accepts
            // the actor itself; a hit on anything else means that point is covered.
            if (hit != null && hit.isDescendantOf(actor)) return point;
        }
        return null;
    }

    public static void key(int keycode) throws Exception {
        run(() -> {
            stage().keyDown(keycode);
            stage().keyUp(keycode);
        });
    }

    /** The URIs that stubs/xdg-open has been given so far, in this run and before it. */
    private static List<String> openedUris() throws Exception {
        // The log path comes from the XDG_OPEN_LOG environment variable; a log that does not exist
        // yet counts as no URIs.
        Path log = Paths.get(System.getenv("XDG_OPEN_LOG"));
        return java.nio.file.Files.exists(log) ? java.nio.file.Files.readAllLines(log) : new ArrayList<>();
    }

    /** Waits until xdg-open is given this URI after the URIs that an earlier wait has seen. */
    public static void awaitOpened(String uri) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            List<String> uris = openedUris();
            // Only lines past openedSeen are searched, and the index is relative to that tail:
            // with openedSeen 2 and the URI on the log's fourth line, index is 1 and openedSeen
            // becomes 4, so a later wait for the same URI needs a new line.
            int index = uris.subList(openedSeen, uris.size()).indexOf(uri);
            if (index >= 0) {
                openedSeen += index + 1;
                return;
            }
            if (System.currentTimeMillis() > deadline) throw new AssertionError("xdg-open was not given " + uri);
            Thread.sleep(30);
        }
    }

    public static void awaitScreen(Class<?> type) throws Exception {
        await(type.getSimpleName(), () -> type.isInstance(game.getScreen()));
    }

    /** Waits until no actor of this type is on the stage any more (fade-outs take 0.2 s). */
    public static void awaitGone(Class<? extends Actor> type) throws Exception {
        // Uses shown, so an actor of this type that is still on the stage but invisible already
        // counts as gone.
        await(type.getSimpleName() + " to close", () -> shown(type).isEmpty());
    }

    public static void awaitShown(Class<? extends Actor> type) throws Exception {
        await(type.getSimpleName(), () -> !shown(type).isEmpty());
    }
}
