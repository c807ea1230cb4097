/*
 * Runs the search screen: a text field with a combined mic/clear button, above a list of past
 * queries that ends in a delete-all footer. A query, typed or tapped in the list, is URL-encoded
 * into a web search link and opened with ACTION_VIEW, then added to the history store. onCreate
 * loads the store before building the views, and onResume refreshes the list and the button from
 * it. Voice input goes out under request code 1480 and comes back through onActivityResult, which
 * hands the text to a delayed applier. lastTextLength is shared by the button animation and
 * onClick, and decides what the button does.
 */
package org.garvivo.android.omoshirobattery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    ImageButton voiceOrCleanButton;
    EditText searchEditText;
    private View historyFooter;
    SearchHistoryAdapter historyAdapter;
    private ListView historyList;
    SearchHistoryStore historyStore;

    // Background image resources
    private static final int[] backgroundImages = new int[]{
            R.drawable.img_search_back_001, R.drawable.img_search_back_002, R.drawable.img_search_back_003
    };

    /**
     * Query length seen at the last updateButtonAnimation call. onClick treats 0 as the mic/search
     * mode and any other value as the clear mode.
     */
    private int lastTextLength = 0;

    private void initViews(){
        setContentView(R.layout.activity_search);

        // Pick a random background image on each screen entry
        int randIdx = RandomUtil.randomIndex(backgroundImages.length, -1);
        // The chosen drawable is scaled to the screen width by setScaledImage, so the background's
        // height follows the image's aspect ratio.
        setScaledImage(R.id.ImageBackground, backgroundImages[randIdx]);

        voiceOrCleanButton = (ImageButton) findViewById(R.id.ButtonVoiceOrClean);
        voiceOrCleanButton.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.EditSearch);
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        // Build the footer that hosts the "delete all history" action
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null root, so it is a standalone view until addFooterView places it in
        // the list.
        historyFooter = inflater.inflate(R.layout.search_history_footer, null);
        historyFooter.findViewById(R.id.LayoutHistoryFooter).setOnClickListener(this);

        historyAdapter = new SearchHistoryAdapter(this);
        historyList = (ListView) findViewById(R.id.ListSearchHistory);
        historyList.setOnItemClickListener(this);
        historyList.setOnItemLongClickListener(this);
        // The footer is added before setAdapter, which ListView requires on older platform
        // releases.
        historyList.addFooterView(historyFooter);
        historyList.setAdapter(historyAdapter);
    }

    void submitSearch(View v){
        hideKeyboard(v);
        String keyword = searchEditText.getText().toString();
        // Empty text does nothing beyond hiding the keyboard, so no page opens and no blank entry
        // is stored.
        if(TextUtils.isEmpty(keyword) == false) {
            openSearchPage(keyword);
            // The page is launched before the keyword is recorded. The visible list is not redrawn
            // here; it picks the entry up at the next refreshHistory.
            historyStore.add(keyword);
        }
    }

    private void openSearchPage(String keyword){
        String queryUrl;
        try {
            // URLEncoder escapes the keyword as UTF-8 and turns spaces into '+'; for example, "usb
            // cable" becomes usb+cable.
            queryUrl = "http://search.example/?ref=omoshiro&Keywords="
                    + URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            queryUrl = "";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(queryUrl));

        // NEW_TASK makes the viewer open in its own task rather than on this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the link, the exception is only logged and the user sees nothing.
        // Callers still record the keyword afterwards.
        try {
            startActivity(intent);
        }catch(ActivityNotFoundException ex){
            ex.printStackTrace();
        }
    }

    private void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Called from onResume to sync the button with the current text
    private void refreshButtonState(){
        updateButtonAnimation();
    }

    // Show or hide the mic/clean button based on whether the query is empty
    final void updateButtonAnimation(){
        // Only empty/non-empty edges animate. Going from "" to "a" fades the button out over 50 ms
        // with VoiceIconSwapListener. Going from "a" to "ab" does nothing. Going from "ab" to ""
        // fades it out with CleanIconHideListener.
        int currentLength = searchEditText.getText().toString().length();
        if(currentLength > 0){
            if(lastTextLength == 0){
                // Empty -> non-empty: swap mic -> clean icon
                AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
                outAnim.setDuration(50);
                outAnim.setAnimationListener(new VoiceIconSwapListener(this));
                voiceOrCleanButton.startAnimation(outAnim);
            }
        }else{
            if(lastTextLength > 0){
                // Non-empty -> empty: swap clean -> mic icon
                AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
                outAnim.setDuration(50);
                outAnim.setAnimationListener(new CleanIconHideListener(this));
                voiceOrCleanButton.startAnimation(outAnim);
            }
        }
        // Saved after the comparison, so the next call compares against this length.
        lastTextLength = currentLength;
    }

    final void refreshHistory(){
        // The delete-all footer is shown only while the store holds at least one entry.
        if(historyStore.size() == 0){
            historyFooter.setVisibility(View.GONE);
        }else{
            historyFooter.setVisibility(View.VISIBLE);
        }
        historyAdapter.setItems(historyStore.getItems());
        // The adapter gets a fresh list from the store and then redraws.
        historyAdapter.notifyDataSetChanged();
    }

    private void startVoiceSearch(){
        try {
            Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.input_speak));
            // Only one recognition result is requested. Request code 1480 must match the check in
            // onActivityResult.
            speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            startActivityForResult(speechIntent, 1480);
        }catch (ActivityNotFoundException ex){
            // Devices with no speech recognizer get a toast instead of a crash.
            Toast.makeText(getApplicationContext(), getString(R.string.no_input_speak), Toast.LENGTH_LONG).show();
        }
    }

    protected void setScaledImage(int viewId, int drawableId) {
        Display display = getWindowManager().getDefaultDisplay();
        // 480 is used as the width if no default display is returned.
        int screenWidth = 480;
        if (display != null) {
            screenWidth = display.getWidth();
        }
        Bitmap resImg = BitmapFactory.decodeResource(getResources(), drawableId);
        int imgWidth = resImg.getWidth();
        int imgHeight = resImg.getHeight();

        // The height is scaled to keep the aspect ratio, using integer math. For example, a
        // 640×960 image on a 480-wide screen gives 960*480/640 = 720. An image of zero width would
        // divide by zero.
        int scaledH = imgHeight * screenWidth / imgWidth;
        ImageView imgView = (ImageView)findViewById(viewId);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(screenWidth, scaledH);
        imgView.setLayoutParams(params);
        imgView.setImageBitmap(resImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1480){
            if(resultCode == RESULT_OK){
                // Join all results in case of more than one match
                StringBuilder buf = new StringBuilder();
                ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Several candidates are joined with no separator. With EXTRA_MAX_RESULTS set to
                // 1, there is normally a single string.
                int count = candidates.size();
                for(int i = 0; i < count; ++i){
                    buf.append(candidates.get(i));
                }

                String existingText = searchEditText.getText().toString();
                String newText = buf.toString();
                // The cursor position and the current text are captured now and given, with the
                // recognized text, to SpeechResultApplier, which DelayedRunner runs 50 ms later.
                int inputFrom = searchEditText.getSelectionStart();
                // Apply the recognized text after a short delay
                DelayedRunner.postDelayed(new SpeechResultApplier(
                        this,
                        inputFrom,
                        existingText, newText), 50L);
            }
        }
        // super is called for every request code, not only 1480.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.ButtonVoiceOrClean:
                closeOpenMenus();
                // In mic mode the button searches if the field already holds text, for instance
                // before updateButtonAnimation has caught up. With an empty field it starts voice
                // input instead.
                if(lastTextLength == 0){
                    String keyword = searchEditText.getText().toString();
                    if (keyword.length() > 0) {
                        submitSearch(v);
                    } else {
                        startVoiceSearch();
                    }
                }else{
                    // Clear mode only empties the field. The icon swap depends on the next
                    // updateButtonAnimation call.
                    searchEditText.setText("");
                }
                break;
            case R.id.LayoutHistoryFooter:
                closeOpenMenus();
                historyStore.clear();
                // refreshHistory below sets the items again and hides the footer, since the store
                // is now empty.
                historyAdapter.setItems(historyStore.getItems());
                hideKeyboard(v);
                refreshHistory();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is created and loaded before initViews and before onResume, both of which read
        // it.
        historyStore = new SearchHistoryStore();
        historyStore.load();

        initViews();

        // Asks for the soft keyboard to be shown whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeOpenMenus();
        // History items are cast to String, so the adapter must hold strings.
        String keyword = (String)historyAdapter.getItem(position);
        searchEditText.setText(keyword);
        hideKeyboard(view);

        openSearchPage(keyword);
        // Same order as submitSearch: open the page first, then record the keyword.
        historyStore.add(keyword);
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        closeOpenMenus();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_delete_history, null);
        final CancelableDialog dlg = new CancelableDialog(this);
        layout.findViewById(R.id.ButtonYes).setOnClickListener(
                new DeleteHistoryListener(this, position, dlg));
        layout.findViewById(R.id.ButtonNo).setOnClickListener(
                new MainDialogDismissListener(this, dlg));

        dlg.setCustomView(layout);
        dlg.show();

        // Returning true consumes the long press, so onItemClick does not also run a search for
        // the row.
        return true;
    }

    protected void onResume(){
        super.onResume();
        // The history is refreshed first, then the button is synced to whatever text the field
        // holds on return.
        refreshHistory();
        refreshButtonState();
    }

}
