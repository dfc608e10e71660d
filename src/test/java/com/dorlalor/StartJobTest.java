/*
 * Drives MainActivity under Robolectric against the Backend rule's server and checks the launch
 * screen, then the bottom bar. After the feed rows appear, the test finds the text of mission "11"
 * on screen and then clicks tabs 1 to 4 in order. The checks are that tab 1 switches fragments,
 * tab 2 opens a popup, and tabs 3 and 4 each start LoginActivity. The helpers visible and shows
 * search the fragment manager and the view tree.
 */
package com.dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.R;
import com.dorlalor.fragment.RewardFragment;
import com.dorlalor.fragment.ShowAbilityFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job "start the app": the launcher shows the skill feed from the backend, and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartJobTest {
	/**
	 * backend.server.missions supplies the expected feed text, so the check follows whatever the
	 * server holds.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void launcherShowsFeedAndTabsSwitchScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = main.getWindow().getDecorView();
		// Checking before any row exists would fail, so the test first hands Backend.until the
		// condition that AppStart.rows(root) is above zero.
		Backend.until(() -> AppStart.rows(root) > 0);
		assertTrue(shows(root, backend.server.missions.get("11").getString("content")));
		assertTrue(visible(main, ShowAbilityFragment.class));

		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(1).performClick();
		// Running the main looper's queued work finishes the fragment switch before visible is
		// checked.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(visible(main, RewardFragment.class));
		assertFalse(visible(main, ShowAbilityFragment.class));

		bar.getChildAt(2).performClick();
		// Tab 2 opens a popup window, not a fragment, so only the latest popup is asserted.
		assertNotNull(shadowOf(main.getApplication()).getLatestPopupWindow());

		// getNextStartedActivity takes each started intent in turn, so each pass checks the launch
		// made by its own click.
		for (int tab : new int[] { 3, 4 }) {
			bar.getChildAt(tab).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// None of tabs 2 to 4 replaced a fragment, so the one chosen by tab 1 is still showing.
		assertTrue(visible(main, RewardFragment.class));
	}

	/**
	 * True only when some fragment is an instance of type and isVisible, so a fragment that is
	 * added but hidden gives false.
	 */
	static boolean visible(MainActivity main, Class<?> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search of the view tree. A TextView matches only if isShown and its text is
	 * exactly equal. text must not be null, because equals is called on it.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
