/*
 * Runs one test instance per row of Screens.all(), and each test opens the screen fresh in open()
 * and closes it in close(). The tests drive the screen only through the main looper: idle() moves
 * the clock one second at a time and counts it in seconds, and tap() clicks only views that accept
 * clicks. Tiles are judged by the resource name their drawable was made from, compared with the
 * row's target. Sounds are checked on the SoundPool field, which is read from the activity by
 * reflection.
 */
package com.fennovia.kidsodiaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays a round on each of the 40 screens as a child would: the target picture, taps on the
 * falling tiles, score, marks, stars, the win with next, and the time-out with repeat.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenRoundTest {

    /**
     * The ten falling tiles, scanned in this order whenever a test looks for one that shows, or
     * does not show, the target.
     */
    private static final int[] TILES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10};

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Screens.all();
    }

    /**
     * Row values from Screens.all(): the screen class, its opening picture's name, the target name
     * tiles are matched against, the three star thresholds and the class next should open.
     */
    private final Class<? extends Activity> screen;
    private final String big;
    private final String target;
    private final int[] stars;
    private final Class<?> next;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * Seconds moved through idle(), including the waits inside tileShowing; looper calls made
     * directly, as in pressBack, are not counted.
     */
    private int seconds;

    @SuppressWarnings("unchecked")
    public ScreenRoundTest(String name, Class<?> screen, String big, String target, int[] stars, Class<?> next) {
        // The row's class arrives as Class<?> and the cast is unchecked, so a row naming a
        // non-activity class fails only when it is built.
        this.screen = (Class<? extends Activity>) screen;
        this.big = big;
        this.target = target;
        this.stars = stars;
        this.next = next;
    }

    @Before
    public void open() {
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // aClosedScreenNoLongerShufflesTicksOrMoves destroys the activity itself, so teardown
        // skips it then.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tapsScoreUntilTheWinShowsStarsAndNextOpensTheFollowingScreen() throws Exception {
        ImageView middle = activity.findViewById(R.id.a_middle);
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertEquals(big, shown(middle));
        assertEquals(score(0), text(R.id.timer));
        idle(2);
        assertEquals(View.INVISIBLE, middle.getVisibility());

        tap(tileShowing(true));
        assertMarks(true);
        assertTrue(waitForSound(R.raw.correct));
        idle(1);
        assertMarks(null);
        assertEquals(score(1), text(R.id.timer));
        tap(tileShowing(false));
        assertMarks(false);
        idle(1);
        // A wrong tap takes the point back, so 1 - 1 leaves 0.
        assertEquals(score(0), text(R.id.timer));

        // Climbs from 0 to the last threshold with right taps, checking the stars after each one;
        // with thresholds {2, 3, 5}, star1 appears at 2, star2 at 3, and star3 together with next
        // at 5.
        for (int points = 1; points <= stars[2]; points++) {
            tap(tileShowing(true));
            assertEquals(points >= stars[0], visible(R.id.star1));
            assertEquals(points >= stars[1], visible(R.id.star2));
            assertEquals(points >= stars[2], visible(R.id.star3));
            assertEquals(points >= stars[2], visible(R.id.next));
        }
        assertFalse(visible(R.id.repeat));
        for (int id : TILES) {
            assertFalse(activity.findViewById(id).isClickable());
        }
        assertTrue(waitForSound(R.raw.levelup));
        // Runs the clock to the 60-second mark; the score must stay at the last threshold, and
        // repeat now shows beside next.
        idle(60 - seconds);
        assertEquals(score(stars[2]), text(R.id.timer));
        assertTrue(visible(R.id.next));
        assertTrue(visible(R.id.repeat));

        activity.findViewById(R.id.next).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapBeforeThePicturesShowIsNotARightAnswer() {
        // There has been no idle yet, so the tap lands while the opening picture still shows, and
        // it still costs a point, taking the score to -1.
        tap(activity.findViewById(R.id.imageView1));
        assertMarks(false);
        idle(1);
        assertEquals(score(-1), text(R.id.timer));
    }

    @Test
    public void aClosedScreenNoLongerShufflesTicksOrMoves() {
        idle(3);
        controller.pause().stop().destroy();
        String closed = state(activity.getWindow().getDecorView());
        // Three more seconds must leave every view exactly as it was at destroy.
        idle(3);
        assertEquals(closed, state(activity.getWindow().getDecorView()));
    }

    @Test
    public void everyTileTapCountsByItsPictureAndTheTimeOutOffersRepeat() {
        idle(2);
        int expected = 0;
        // Each pass spends two seconds: passes start with seconds at 2, 4 and so on up to 56, so
        // after the first idle the time left reads 56 down to 2.
        while (seconds < 58) {
            // Tiles without the target first, so the score stays below the first star.
            for (boolean right : new boolean[] {false, true}) {
                for (int id : TILES) {
                    ImageView tile = activity.findViewById(id);
                    if (target.equals(shown(tile)) == right) {
                        // Marks are cleared by hand before each tap so that assertMarks sees only
                        // this tap's result, since several taps fall in the same second.
                        activity.findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
                        tap(tile);
                        assertMarks(right);
                        // Right taps add one and wrong taps take one away, so expected can go
                        // below zero.
                        expected += right ? 1 : -1;
                    }
                }
            }
            idle(1);
            assertEquals(score(expected), text(R.id.timer));
            assertEquals("TIME LEFT= " + (59 - seconds), text(R.id.time_left));
            idle(1);
        }
        idle(60 - seconds);
        // The end text is try_end formatted with the final score, not the running app_score text.
        assertEquals(activity.getString(R.string.try_end, expected), text(R.id.timer));
        assertTrue(visible(R.id.repeat));
        assertFalse(visible(R.id.next));
        for (int id : TILES) {
            assertFalse(activity.findViewById(id).isClickable());
        }

        activity.findViewById(R.id.repeat).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A fresh instance built from the started intent must, after one second, show a new round:
        // score 0, 58 seconds left and the opening picture.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(screen, started).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(score(0), ((TextView) again.get().findViewById(R.id.timer)).getText().toString());
        assertEquals("TIME LEFT= 58", ((TextView) again.get().findViewById(R.id.time_left)).getText().toString());
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.a_middle).getVisibility());
        // close() only tears down the first instance, so this one is closed here.
        again.pause().stop().destroy();
    }

    @Test
    public void backAsksBeforeLeavingAndNoKeepsTheRoundGoing() {
        pressBack(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to exit", shadowOf(dialog).getMessage().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // After no, the dialog closes and the screen stays open; two seconds in all leave 57 on
        // the clock and the opening picture hidden.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        idle(1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.a_middle).getVisibility());
        assertEquals("TIME LEFT= 57", text(R.id.time_left));

        pressBack(activity);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs only the tasks already due, without moving the clock, so seconds stays in step.
     */
    private static void pressBack(Activity activity) {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    /** Lets n seconds pass, one at a time, so that every tick of the timers runs. */
    private void idle(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            seconds++;
        }
    }

    /** A tap as a finger gives it: a view that does not take taps ignores it. */
    private void tap(View view) {
        if (view.isClickable()) {
            view.performClick();
        }
    }

    private ImageView tileShowing(boolean right) {
        // Looks up to 20 times, waiting two seconds between looks for the tiles to change, so it
        // can spend up to 40 seconds of the round and moves seconds along with it.
        for (int shuffle = 0; shuffle < 20; shuffle++) {
            for (int id : TILES) {
                ImageView tile = activity.findViewById(id);
                if (target.equals(shown(tile)) == right) {
                    return tile;
                }
            }
            idle(2);
        }
        throw new AssertionError("no tile showed " + (right ? "" : "anything but ") + target);
    }

    private String shown(ImageView view) {
        assertNotNull(view.getDrawable());
        // Names the resource the drawable was made from, such as a_small.
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** What a view shows: where it stands, how it is turned and scaled, its picture or text. */
    private String state(View view) {
        // Built depth-first with one line per view, so any view that moved, turned, scaled or
        // changed its picture or text alters the string.
        StringBuilder state = new StringBuilder().append(view.getX()).append(' ').append(view.getY()).append(' ')
                .append(view.getRotation()).append(' ').append(view.getScaleX()).append(' ').append(view.getScaleY());
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            state.append(' ').append(shown((ImageView) view));
        }
        if (view instanceof TextView) {
            state.append(' ').append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            state.append('\n').append(state(((ViewGroup) view).getChildAt(i)));
        }
        return state.toString();
    }

    private void assertMarks(Boolean right) {
        // null means neither mark shows, true means only the correct one and false only the wrong
        // one.
        assertEquals(Boolean.TRUE.equals(right), visible(R.id.correct));
        assertEquals(Boolean.FALSE.equals(right), visible(R.id.wrong));
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String score(int points) {
        return activity.getString(R.string.app_score, points);
    }

    /** The screens play their sounds on another thread. */
    private boolean waitForSound(int id) throws Exception {
        // Polls for about a second, 200 tries 5 ms apart; a false result lets the caller's
        // assertTrue fail.
        ShadowSoundPool sounds = shadowOf(soundPool());
        for (int i = 0; i < 200; i++) {
            try {
                if (sounds.wasResourcePlayed(id)) {
                    return true;
                }
            } catch (ConcurrentModificationException playing) {
                // the other thread is adding a sound right now
            }
            Thread.sleep(5);
        }
        return false;
    }

    private SoundPool soundPool() throws Exception {
        // Takes the first field declared on the screen class itself whose type is exactly
        // SoundPool; fields of superclasses are not searched.
        for (Field field : screen.getDeclaredFields()) {
            if (field.getType() == SoundPool.class) {
                field.setAccessible(true);
                return (SoundPool) field.get(activity);
            }
        }
        throw new AssertionError("no SoundPool");
    }
}
