/*
 * Tests the launch path through StartView. With no first-start flag stored, it opens
 * LanguageChoice. Choosing English there must store langset and onlyonestart1, open MainActivity
 * with English text and finish StartView. With onlyonestart1 already true, StartView must go
 * straight to MainActivity and finish.
 */
package com.qualera.dsp3000.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.qualera.dsp3000.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The same preferences file, data, in private mode 0, that the app reads and writes.
     */
    private SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
    }

    @Test
    public void firstStartAsksLanguageThenOpensMainInThatLanguage() {
        StartView start = Robolectric.buildActivity(StartView.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LanguageChoice.class.getName(), next.getComponent().getClassName());

        ActivityController<LanguageChoice> choice = Robolectric.buildActivity(LanguageChoice.class, next).setup();
        choice.get().findViewById(R.id.language_english).performClick();
        // The main looper is idled after the click so any work it queued has run before the stored
        // flags are checked.
        shadowOf(start.getMainLooper()).idle();
        assertTrue(data().getBoolean("langset", false));
        assertTrue(data().getBoolean("onlyonestart1", false));
        // The MainActivity intent is read from start, not from choice, so StartView must be the
        // activity that opens main.
        next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Eq reset", ((TextView) main.findViewById(R.id.eq_reset)).getText().toString());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // onlyonestart1 true marks the language as already chosen, so LanguageChoice must be
        // skipped.
        data().edit().putBoolean("onlyonestart1", true).commit();
        StartView start = Robolectric.buildActivity(StartView.class).setup().get();
        // The main looper is idled so that any work StartView queued has run before the started
        // activity is read.
        shadowOf(start.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
