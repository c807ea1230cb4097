/*
 * Holds the typed digits, the running result and the pending operator across presses; onKey sorts
 * each press by the key's first character, and an operator or = folds the typed number into the
 * result through apply, while clear resets all three together.
 */
package org.garvivo.android.omoshirobattery.calc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.garvivo.android.omoshirobattery.BaseActivity;
import org.garvivo.android.omoshirobattery.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A four-function calculator. Operators work left to right on the result so far; dividing by
 * zero shows an error and starts over.
 */
public class Calculator extends BaseActivity {
    private TextView display = null;

    /** The number being typed; empty right after an operator or =. */
    private String entry = "";
    /**
     * The value left of the pending operator; with 7 + 2 × 3 = it holds 7, then 9, then 27, since
     * there is no precedence.
     */
    private BigDecimal result = BigDecimal.ZERO;
    /** The operator waiting for its second number; 0 when none. */
    private char operator = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        display = (TextView) findViewById(R.id.TextDisplay);
    }

    /** Every key of the layout; the word on the key tells what it does. */
    public void onKey(View v) {
        char key = ((Button) v).getText().charAt(0);

        if (key == 'C') {
            clear("0");
        } else if (Character.isDigit(key)) {
            entry += key;
            display.setText(entry);
        } else if (key == '.') {
            if (entry.indexOf('.') < 0) {
                // A point typed first becomes "0."; a second point in one number is ignored but
                // the entry is still redisplayed.
                entry = (entry.length() == 0 ? "0" : entry) + key;
            }
            display.setText(entry);
        } else {
            // With nothing typed, two operators in a row only swap the pending one, and an
            // operator straight after = chains on the shown result.
            if (entry.length() > 0) {
                BigDecimal value = new BigDecimal(entry);
                entry = "";
                if (operator == 0) {
                    result = value;
                } else if (operator == '÷' && value.signum() == 0) {
                    clear("Error");
                    return;
                } else {
                    result = apply(value);
                }
                // stripTrailingZeros turns 2 × 0.50 = 1.00 into 1, and toPlainString keeps 100
                // from showing as 1E+2.
                display.setText(result.stripTrailingZeros().toPlainString());
            }
            operator = key == '=' ? 0 : key;
        }
    }

    private BigDecimal apply(BigDecimal value) {
        switch (operator) {
            case '+':
                return result.add(value);
            case '−':
                return result.subtract(value);
            case '×':
                return result.multiply(value);
            default:
                // Every key other than +, − and × lands here, so ÷ rounds to 16 significant
                // digits: 1 ÷ 3 shows 0.3333333333333333.
                return result.divide(value, MathContext.DECIMAL64);
        }
    }

    private void clear(String text) {
        entry = "";
        result = BigDecimal.ZERO;
        operator = 0;
        display.setText(text);
    }
}
