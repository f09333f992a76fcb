/*
 * Drives the timetable fragment under Robolectric. Each test signs in through TestHost, attaches a
 * ScheduleFragment paired with a SchedulePresenter to a bare FragmentActivity, and waits for the
 * fragment's progress dialog to close before it reads the grid, the cancellation list or any
 * dialog. Each showSchedule call reassigns the activity and fragment fields, so the view helpers
 * always read the most recently shown fragment. The sign-in made before showSchedule picks the
 * outcome: a loaded week, a finished activity, or an error dialog that leaves the cached month in
 * place.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dev.myhandi.ui.schedule.ScheduleFragment;
import com.example.dev.myhandi.ui.schedule.SchedulePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The timetable tab after a campus sign-in, against the stand-in campus system. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {

    /**
     * Set by showSchedule. Tests check isFinishing on it and look up dialog fragments through its
     * fragment manager.
     */
    private FragmentActivity activity;
    private ScheduleFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Opens the tab as the shell does, and waits until the presenter has finished loading. */
    private void showSchedule() throws Exception {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new ScheduleFragment();
        // The test does not keep the presenter. It is created before the commit so that it exists
        // when the fragment starts.
        new SchedulePresenter(TestHost.auth(), null, fragment);
        // commitNow attaches the fragment synchronously, so getView is usable as soon as the wait
        // below ends.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntilLoaded();
    }

    /**
     * Reads the private mProgressDialog field by reflection and loops until it stops showing. Each
     * round idles the main looper and sleeps 10 ms so that results posted from other threads get a
     * chance to run. The do-while idles at least once, even if the dialog was never shown.
     */
    private void waitUntilLoaded() throws Exception {
        Field dialog = ScheduleFragment.class.getDeclaredField("mProgressDialog");
        dialog.setAccessible(true);
        // Caps the wait at 30 seconds. On timeout it returns quietly, and the assertions that
        // follow report what is missing.
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (((android.app.Dialog) dialog.get(fragment)).isShowing() && System.currentTimeMillis() < end);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Collects every TextView depth-first in child order. Any other leaf view adds nothing, so a
     * view tree with no text yields an empty list.
     */
    private static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Returns the first TextView in depth-first order whose whole text equals the argument. A
     * missing text throws an AssertionError naming it, which fails the test at that point.
     */
    private static TextView withText(View view, String text) {
        for (TextView textView : texts(view)) {
            if (textView.getText().toString().equals(text)) {
                return textView;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void theWeekShowsTheLecturesAndChanges() throws Exception {
        TestHost.campusSignIn("u_campus", "campus-pass", "self_0");
        showSchedule();
        FrameLayout grid = (FrameLayout) view(R.id.frame);
        withText(grid, "化学概論");
        withText(grid, "B201");
        // Cancelled lectures and room changes appear in the grid under their bracketed labels. The
        // same cancellation must also appear in the separate cancellation list below.
        withText(grid, "【休講】英語コミュニケーション");
        withText(grid, "【教室変更】プログラミング演習");
        withText(view(R.id.layauto_cancellation), "【休講】英語コミュニケーション");
        withText(view(R.id.layauto_cancellation), "【補講】線形代数");
        assertFalse(((TextView) view(R.id.dateTxt)).getText().toString().isEmpty());

        // Tapping this icon must leave the cancellation layout visible.
        view(R.id.img_canceled_change).performClick();
        assertEquals(View.VISIBLE, view(R.id.layauto_cancellation).getVisibility());

        // The overlay count is taken before the week toggle. If it is unchanged afterwards, the
        // redraw replaced the grid's children instead of stacking a second set.
        int overlays = grid.getChildCount();
        ImageView toggle = (ImageView) view(R.id.img_week_change);
        Object icon = toggle.getDrawable();
        toggle.performClick();
        // The toggle must swap its drawable for a different object. That is the only outward sign
        // that the mode changed.
        assertNotEquals(icon, toggle.getDrawable());
        assertEquals(overlays, grid.getChildCount());
        withText(grid, "化学概論");
    }

    @Test
    public void tappingALectureOpensItsDetail() throws Exception {
        TestHost.campusSignIn("u_campus", "campus-pass", "self_0");
        showSchedule();
        withText(view(R.id.frame), "化学概論").performClick();
        // Idling lets the detail dialog fragment commit under the "MyDialog" tag before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MyDialog");
        View detail = dialog.getView();
        // The third period, 13:30 to 15:00, is shown together with the lecture's name and room.
        assertEquals("3限 13:30 - 15:00", ((TextView) detail.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("化学概論", ((TextView) detail.findViewById(R.id.txtlecture)).getText().toString());
        assertEquals("B201", ((TextView) detail.findViewById(R.id.txtPlace)).getText().toString());
        detail.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("MyDialog"));
    }

    @Test
    public void pullToRefreshReloadsWithoutASecondOverlay() throws Exception {
        TestHost.campusSignIn("u_campus", "campus-pass", "self_0");
        showSchedule();
        FrameLayout grid = (FrameLayout) view(R.id.frame);
        int overlays = grid.getChildCount();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) view(R.id.pullToRefresh);
        // SwipeRefreshLayout has no getter for its listener, so it is read by reflection and
        // called the way a pull would call it. The spinner is switched on first, so the
        // isRefreshing check afterwards proves the fragment switched it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitUntilLoaded();
        assertFalse(pull.isRefreshing());
        assertEquals(overlays, grid.getChildCount());
    }

    @Test
    public void anExpiredCampusSessionClosesTheScreen() throws Exception {
        // Only the portal session exists, so the campus timetable cannot load. The activity
        // finishes, but the ScheduleAuth flag stays on.
        TestHost.portalSignIn("u_campus", "campus-pass", "self_0");
        showSchedule();
        assertTrue(activity.isFinishing());
        assertTrue(scheduleAuth());
    }

    @Test
    public void anAuthenticationErrorTurnsTheCampusSignInOff() throws Exception {
        // The campus system refuses this account. The screen closes and the stored ScheduleAuth
        // flag becomes false.
        TestHost.campusSignIn("u_refused", "refused-pass", "self_0");
        showSchedule();
        assertTrue(activity.isFinishing());
        assertFalse(scheduleAuth());
    }

    @Test
    public void aTimetableTheCampusSystemCannotServeShowsTheErrorAndKeepsTheCachedMonth() throws Exception {
        TestHost.campusSignIn("u_campus", "campus-pass", "self_0");
        showSchedule();
        // The month saved by the first successful load. The failing reload that follows must leave
        // it byte for byte the same.
        String cached = MyHandaiApplication.getSpSchedule();
        TestHost.campusSignIn("u_maint", "maint-pass", "self_0");
        // Cleared before the second showSchedule, which then reaches the campus system with the
        // account it cannot serve.
        MyHandaiApplication.setSpNotReloadSchedule(false);
        showSchedule();
        assertEquals("エラー", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(cached, MyHandaiApplication.getSpSchedule());
        // with no timetable the toggle redraws the empty grid, and a pending deep link waits for a screen
        view(R.id.img_week_change).performClick();
        MyHandaiApplication.setSpDynamicLink("news");
        fragment.tabSelect();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Idling for a second of looper time runs whatever tabSelect posted after the fragment is
        // already removed. The test passes only if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the ScheduleAuth boolean from the preferences file of the same name. An absent key
     * counts as true, so only an explicit false turns the campus sign-in off.
     */
    private static boolean scheduleAuth() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE)
                .getBoolean("ScheduleAuth", true);
    }
}
