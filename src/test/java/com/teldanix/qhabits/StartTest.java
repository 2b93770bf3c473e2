/*
 * Checks that on a first start, with no signed-in user and nothing chosen yet, the launcher goes
 * straight on to the sign-in screen.
 */
package com.teldanix.qhabits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.teldanix.qhabits.auth.ActivityAuth;
import com.teldanix.qhabits.habits.ActivityHabits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensSignInWithoutUser() {
        // setup() takes the activity through create, start and resume, so whatever it starts on
        // launch is already recorded.
        ActivityHabits habits = Robolectric.buildActivity(ActivityHabits.class).setup().get();

        // The next started intent must name the sign-in activity; if nothing was started, this
        // fails with a NullPointerException rather than an assertion error.
        assertEquals(ActivityAuth.class.getName(),
                shadowOf(habits).getNextStartedActivity().getComponent().getClassName());
    }
}
