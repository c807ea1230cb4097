/*
 * Captures the text, cursor position and result at construction and applies them to the search box
 * when run.
 */
package org.garvivo.android.omoshirobattery;

/**
 * Puts the recognized text into the search box at the cursor position taken when the result came,
 * and leaves the cursor after it.
 */
final class SpeechResultApplier implements Runnable {
    private final SearchActivity activity;
    private final int inputFrom;
    private final String existingText;
    private final String newText;

    SpeechResultApplier(SearchActivity activity, int inputFrom, String existingText, String newText) {
        this.activity = activity;
        this.inputFrom = inputFrom;
        this.existingText = existingText;
        this.newText = newText;
    }

    public void run() {
        // inputFrom must lie between 0 and the length of existingText. For example, abcd with 2
        // and XY gives abXYcd, with the cursor at 4.
        activity.searchEditText.setText(existingText.substring(0, inputFrom) + newText
                + existingText.substring(inputFrom));
        activity.searchEditText.setSelection(inputFrom + newText.length());
    }
}
