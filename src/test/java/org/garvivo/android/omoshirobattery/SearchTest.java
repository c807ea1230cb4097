/*
 * Exercises the search screen: Enter on the keyword field opens a web search and records the
 * keyword in SearchHistoryStore, the history is listed newest first and survives a new screen,
 * rows can be searched again or removed, and one button either asks for speech input or clears the
 * field. Tests use the package-visible fields searchEditText, historyStore and historyAdapter
 * directly, and call refreshHistory where the adapter must show searches made on the same screen.
 */
package org.garvivo.android.omoshirobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static SearchActivity open() {
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(R.id.LayoutSearch).performClick();
        return TestSupport.follow(main);
    }

    /**
     * A fresh store loads what was saved, so persistence is checked apart from the activity's own
     * copy.
     */
    private static SearchHistoryStore stored() {
        SearchHistoryStore store = new SearchHistoryStore();
        store.load();
        return store;
    }

    private static void search(SearchActivity activity, String keyword) {
        // Only an ACTION_DOWN Enter is sent, and that alone must trigger the search.
        activity.searchEditText.setText(keyword);
        activity.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterOpensEncodedSearchAndTopsHistory() {
        SearchActivity activity = open();
        search(activity, "old");
        // The keyword is form-encoded in the query: the space becomes + and é becomes its UTF-8
        // bytes %C3%A9.
        search(activity, "a bé");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://search.example/?ref=omoshiro&Keywords=a+b%C3%A9", intent.getDataString());
        // Searching a stored keyword again moves it to the top instead of adding a duplicate,
        // leaving old then a bé.
        search(activity, "old");
        assertEquals(Arrays.asList("old", "a bé"), activity.historyStore.getItems());
    }

    @Test
    public void emptyKeywordSearchesNothing() {
        SearchActivity activity = open();
        // An empty keyword starts nothing and is not stored.
        search(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.historyStore.size());
    }

    @Test
    public void historySurvivesRestartNewestFirstAndRowSearchesAgain() {
        SearchActivity activity = open();
        search(activity, "one");
        search(activity, "two");
        activity.finish();
        // A new screen reached through the search shortcut action reads the saved history, newest
        // first.
        SearchActivity again = TestSupport.follow(
                TestSupport.startMain(new Intent("action_search_shortcut")));
        ListView list = (ListView) again.findViewById(R.id.ListSearchHistory);
        assertEquals("two", list.getItemAtPosition(0));
        assertEquals("one", list.getItemAtPosition(1));
        // Tapping a row searches that keyword again and moves it to the top of the stored history.
        list.performItemClick(list, 1, 1);
        assertEquals("http://search.example/?ref=omoshiro&Keywords=one",
                shadowOf(again).getNextStartedActivity().getDataString());
        assertEquals("one", stored().getItems().get(0));
    }

    private static void longPressFirst(SearchActivity activity, int button) {
        ListView list = (ListView) activity.findViewById(R.id.ListSearchHistory);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void longPressYesRemovesNoKeeps() {
        SearchActivity activity = open();
        search(activity, "keep");
        search(activity, "drop");
        // The adapter is refreshed so it lists both searches from this screen, drop first.
        activity.refreshHistory();
        // A long press on the first row asks to confirm; No keeps both rows, Yes removes drop.
        longPressFirst(activity, R.id.ButtonNo);
        assertEquals(2, activity.historyAdapter.getCount());
        longPressFirst(activity, R.id.ButtonYes);
        assertEquals("keep", activity.historyAdapter.getItem(0));
        assertEquals(1, activity.historyAdapter.getCount());
    }

    @Test
    public void footerClearsAllAndHides() {
        SearchActivity activity = open();
        search(activity, "x");
        activity.refreshHistory();
        View footer = activity.findViewById(R.id.LayoutHistoryFooter);
        // The footer clears every entry, both on screen and in the store, and hides itself.
        footer.performClick();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, activity.historyAdapter.getCount());
        assertEquals(0, stored().size());
    }

    @Test
    public void micInsertsRecognizedTextAtCursorAndClearEmpties() {
        SearchActivity activity = open();
        activity.voiceOrCleanButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        activity.searchEditText.setText("ac");
        // With the cursor between a and c, the recognized b is inserted there, giving abc with the
        // cursor just after b.
        activity.searchEditText.setSelection(1);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("b"))));
        // The main looper is advanced 50 ms so any delayed work posted after the result has run
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("abc", activity.searchEditText.getText().toString());
        assertEquals(2, activity.searchEditText.getSelectionStart());
        // With text present, the same button clears the field instead of asking for speech.
        activity.voiceOrCleanButton.performClick();
        assertEquals("", activity.searchEditText.getText().toString());
    }

    @Test
    public void micWithoutRecognizerToasts() {
        SearchActivity activity = open();
        // With no speech recognizer resolvable, the click shows the no-input toast instead of
        // starting one.
        shadowOf(TestSupport.app()).checkActivities(true);
        activity.voiceOrCleanButton.performClick();
        assertEquals(activity.getString(R.string.no_input_speak), ShadowToast.getTextOfLatestToast());
    }
}
