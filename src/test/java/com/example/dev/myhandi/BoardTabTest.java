/*
 * Drives the notice board tab under Robolectric after the campus sign-in done in setUp. It checks
 * the category list, one category's notices, a notice's detail and attachment download, back
 * navigation, and a fresh-process start. showBoard hosts a BoardRootFragment in a bare
 * FragmentActivity. shown() reads whichever child screen currently sits in the board_root
 * container. listOf and loadedDetail poll that screen, idling the main looper between checks,
 * until its data has arrived, and openClassesCategory and openExamNotice chain these steps so each
 * test starts from a known screen.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.dev.myhandi.ui.board.BoardFragment;
import com.example.dev.myhandi.ui.board.BoardRootFragment;
import com.example.dev.myhandi.ui.board.detail.BoardDetailFragment;
import com.example.dev.myhandi.ui.board.list.BoardListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The notice board tab after a campus sign-in, against the stand-in campus system. */
@RunWith(RobolectricTestRunner.class)
public class BoardTabTest {

    /**
     * Set only by showBoard, so every helper that reads activity or root must run after it; each
     * showBoard call replaces both.
     */
    private FragmentActivity activity;
    private BoardRootFragment root;

    @Before
    public void setUp() throws Exception {
        // Each test in this class begins from TestHost's reset state and then signs in to the
        // campus system with these credentials.
        TestHost.setUp();
        TestHost.campusSignIn("u_campus", "campus-pass", "self_0");
    }

    private void showBoard() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        root = new BoardRootFragment();
        // commitNow attaches the root synchronously, so its child fragment manager can be used as
        // soon as showBoard returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, root).commitNow();
    }

    private Fragment shown() {
        // The root swaps its child screens inside board_root, so the fragment found there is the
        // one on display; this is null before the root has added its first child.
        return root.getChildFragmentManager().findFragmentById(R.id.board_root);
    }

    /** Waits until the shown screen's list has rows. */
    private ListView listOf(final Class<? extends Fragment> screen, final int listId) throws InterruptedException {
        // Polls for up to 30 seconds. Each pass idles the main looper so posted results run, then
        // takes the list only if the shown screen is of the wanted type, its view exists and its
        // adapter has at least one row. An empty list keeps the loop waiting, and whatever is held
        // at the end, possibly null, is handed to TestHost.await.
        final AtomicReference<ListView> list = new AtomicReference<>();
        long end = System.currentTimeMillis() + 30000;
        while (list.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = shown();
            if (screen.isInstance(fragment) && fragment.getView() != null) {
                ListView view = fragment.getView().findViewById(listId);
                if (view.getAdapter() != null && view.getAdapter().getCount() > 0) {
                    list.set(view);
                }
            }
            Thread.sleep(10);
        }
        return TestHost.await(list);
    }

    private static View row(ListView list, int position) {
        // Builds the row from the adapter rather than from the ListView's laid-out children, so
        // rows that are not on screen can be read too; the null convertView asks for a fresh view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        // Assumes that id names a TextView inside view; any other view type fails the cast.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ListView openClassesCategory() throws InterruptedException {
        showBoard();
        ListView categories = listOf(BoardFragment.class, R.id.board_category_list_view);
        // Position 1 is the first category under the section header at position 0; the same value
        // is passed as position and as row id.
        categories.performItemClick(row(categories, 1), 1, 1);
        return listOf(BoardListFragment.class, R.id.board_list_view);
    }

    private View openExamNotice() throws InterruptedException {
        ListView notices = openClassesCategory();
        // Row 0 of this category is the notice marked important, whose detail later tests read.
        notices.performItemClick(row(notices, 0), 0, 0);
        return loadedDetail();
    }

    /**
     * Works like listOf, except that the detail screen counts as loaded only once its content text
     * is non-empty, because its view exists before the notice body has arrived.
     */
    private View loadedDetail() throws InterruptedException {
        final AtomicReference<View> detail = new AtomicReference<>();
        long end = System.currentTimeMillis() + 30000;
        while (detail.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = shown();
            if (fragment instanceof BoardDetailFragment && fragment.getView() != null
                    && text(fragment.getView(), R.id.board_detail_item_content).length() > 0) {
                detail.set(fragment.getView());
            }
            Thread.sleep(10);
        }
        return TestHost.await(detail);
    }

    @Test
    public void categoriesShowUnderTheirSectionsWithCounts() throws Exception {
        showBoard();
        ListView categories = listOf(BoardFragment.class, R.id.board_category_list_view);
        ListAdapter adapter = categories.getAdapter();
        // Five rows: section headers at positions 0 and 3, and category rows at 1, 2 and 4, each
        // with a title and a count view.
        assertEquals(5, adapter.getCount());
        // Header rows are themselves TextViews, so they are cast directly rather than looked up by
        // id.
        assertEquals("全学からのお知らせ", ((TextView) row(categories, 0)).getText().toString());
        assertEquals("授業・試験", text(row(categories, 1), R.id.board_category_title));
        assertEquals("2", text(row(categories, 1), R.id.board_category_count));
        assertEquals("1", text(row(categories, 2), R.id.board_category_count));
        assertEquals("学部からのお知らせ", ((TextView) row(categories, 3)).getText().toString());
        assertEquals("工学部", text(row(categories, 4), R.id.board_category_title));
    }

    @Test
    public void aCategoryListsItsNoticesWithImportantOnesColoured() throws Exception {
        ListView notices = openClassesCategory();
        View list = shown().getView();
        assertEquals("全学からのお知らせ", text(list, R.id.board_list_section_title));
        assertEquals("授業・試験", text(list, R.id.board_list_category_title));
        assertEquals(2, notices.getAdapter().getCount());
        View important = row(notices, 0);
        assertEquals("定期試験時間割の発表", text(important, R.id.board_list_item_title));
        assertEquals("2026/12/01 - 2027/02/10", text(important, R.id.board_list_item_start_end));
        // Colours come from the app's resources, so the check follows whatever values they hold:
        // row 0 is important and row 1 is not.
        int colorImportant = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorImportant);
        assertEquals(colorImportant, ((TextView) important.findViewById(R.id.board_list_item_title)).getCurrentTextColor());
        int colorBlack = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorBlack);
        assertEquals(colorBlack, ((TextView) row(notices, 1).findViewById(R.id.board_list_item_title)).getCurrentTextColor());
    }

    @Test
    public void aNoticeShowsItsBodyLinksAttachmentsAndInquiry() throws Exception {
        View detail = openExamNotice();
        // trim and the replace remove a space on either side of each line separator that the
        // detail text may carry, so only the lines themselves are compared.
        assertEquals("定期試験の時間割を公開しました。" + System.lineSeparator() + "添付ファイルを確認してください。",
                text(detail, R.id.board_detail_item_content).trim().replace(" " + System.lineSeparator() + " ", System.lineSeparator()));
        LinearLayout urls = detail.findViewById(R.id.board_detail_urls);
        assertEquals(1, urls.getChildCount());
        assertEquals("試験のページ", text(urls.getChildAt(0), R.id.board_detail_url_name));
        LinearLayout files = detail.findViewById(R.id.board_detail_attachments);
        assertEquals(1, files.getChildCount());
        assertEquals("exam-timetable.txt", text(files.getChildAt(0), R.id.board_detail_file_name));
        assertTrue(text(detail, R.id.board_detail_footer_detail).contains("kyomu@campus.example"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.board_detail_important).getVisibility());
        // a link that no app on the device opens is answered with a message
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        urls.getChildAt(0).performClick();
        assertEquals("このリンクを開けるアプリがありません。", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the main looper every 10 ms until the latest toast matches or 30 seconds pass; the
     * final assertion makes a timeout fail with both texts shown.
     */
    private static void awaitToast(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAttachmentDownloadsOnceStorageIsGrantedAndAMissingOneFails() throws Exception {
        View detail = openExamNotice();
        LinearLayout files = detail.findViewById(R.id.board_detail_attachments);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "exam-timetable.txt");
        files.getChildAt(0).performClick();
        // The first click only requests storage permissions; the saved file must not exist yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        assertFalse(saved.exists());
        // Permissions are granted in the shadow before the result is delivered by hand, so any
        // check made while the result is handled sees them as granted; Robolectric does not call
        // onRequestPermissionsResult on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        awaitToast("内部ストレージのDownloadフォルダにexam-timetable.txtをダウンロードしました。");
        // The downloaded file must match the source file byte for byte, read from the working
        // directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/board/files/exam-timetable.txt")), Files.readAllBytes(saved.toPath()));

        // backStack returns one level, to the notice list; the second notice's attachment is
        // expected to fail its download.
        root.backStack();
        ListView notices = listOf(BoardListFragment.class, R.id.board_list_view);
        notices.performItemClick(row(notices, 1), 1, 1);
        ((LinearLayout) loadedDetail().findViewById(R.id.board_detail_attachments)).getChildAt(0).performClick();
        awaitToast("makeup-slides.pdfのダウンロードに失敗しました。");
    }

    @Test
    public void backStackAndBackStackTopReturnToTheRightScreen() throws Exception {
        openExamNotice();
        // Idling after backStack lets the pop take effect before shown() is read.
        root.backStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof BoardListFragment);
        ListView notices = listOf(BoardListFragment.class, R.id.board_list_view);
        notices.performItemClick(row(notices, 1), 1, 1);
        // an inquiry whose text does not hold its address
        View makeup = loadedDetail();
        assertEquals("補講日の案内", text(makeup, R.id.board_detail_item_title));
        assertTrue(text(makeup, R.id.board_detail_footer_detail).contains("補講担当"));
        // backStackTop returns to the category screen and leaves the child back stack empty, as
        // the next assertion requires.
        root.backStackTop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof BoardFragment);
        assertEquals(0, root.getChildFragmentManager().getBackStackEntryCount());

        // a notice and a category left before their answers arrive; an answer's crash ends the app's thread
        final AtomicReference<Throwable> crash = new AtomicReference<>();
        // The handler is swapped so that an exception thrown on this thread while abandoned loads
        // answer is recorded instead of ending the run; Robolectric runs main-looper tasks on the
        // test thread.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        notices = openClassesCategory();
        notices.performItemClick(row(notices, 0), 0, 0);
        // Each navigation is committed at once, so the user leaves a screen before its load has
        // answered.
        root.getChildFragmentManager().executePendingTransactions();
        root.backStackTop();
        root.getChildFragmentManager().executePendingTransactions();
        ListView categories = listOf(BoardFragment.class, R.id.board_category_list_view);
        categories.performItemClick(row(categories, 1), 1, 1);
        root.getChildFragmentManager().executePendingTransactions();
        root.backStackTop();
        root.getChildFragmentManager().executePendingTransactions();
        // 100 passes of idling plus a 10 ms sleep, about a second, give the abandoned loads time
        // to answer into screens that are gone.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Restored before asserting, so a failure does not leave the capturing handler in place.
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertEquals(null, crash.get());
        assertTrue(shown() instanceof BoardFragment);
    }

    @Test
    public void aFreshProcessSignsInToTheCampusSystemInTheBackground() throws Exception {
        // as after a restart straight into the shell: the board was loaded before, the campus
        // sign-in is not recorded, and no sign-in client has been built in this process
        MyHandaiApplication.setSpNotFirstLogin(true);
        // These preference flags are set and TestHost.setUp is run again. The board must then
        // still fill its five rows, and the campus sign-in flag must end up true.
        MyHandaiApplication.setSpNotReloadBoard(true);
        MyHandaiApplication.setSpLoginKOAN(false);
        TestHost.setUp();
        showBoard();
        assertEquals(5, listOf(BoardFragment.class, R.id.board_category_list_view).getAdapter().getCount());
        assertTrue(MyHandaiApplication.getSpLoginKOAN());
    }
}
