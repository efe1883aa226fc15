/*
 * Provides an on-screen digit pad that builds an entry of up to maxDigits digits and reports it to
 * a NumericKeyboardListener. Each digit key vibrates, appends its digit if there is room and
 * reports the whole entry through onInputChange. Backspace drops the last digit and reports again.
 * Submit passes the entry to onSubmitValue only when it holds exactly maxDigits digits.
 * setListener and setMaxDigits change the listener and limit that all these handlers read.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.upi.security.pinactivitycomponent.R;

public class NumericKeyboard extends Fragment {

  /**
   * Upper bound on entered digits, 6 unless setMaxDigits changes it. Both the append check and the
   * submit check read it on each click.
   */
  private int maxDigits = 6;
  private int VIBRATE_DURATION_MS = 100;
  private final List<Integer> digits = new ArrayList<>();
  /**
   * Starts as a NumericKeyboardAdapter, whose methods do nothing, so key presses before
   * setListener are dropped.
   */
  private NumericKeyboardListener listener = new NumericKeyboardAdapter();

  private View.OnClickListener createButtonClickListener(final int i) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VIBRATE_DURATION_MS);

        // A press at the limit still vibrates and re-reports the unchanged entry.
        if (digits.size() < maxDigits) {
          digits.add(i);
        }

        listener.onInputChange(getInputString());
      }
    };
  }

  /**
   * Concatenates the digits in press order; for example, presses 1, 0, 5 give "105".
   */
  private String getInputString() {
    StringBuilder sb = new StringBuilder();
    for (int each : digits) {
      sb.append(each);
    }

    return sb.toString();
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_numeric_keyboard, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);

    TextView button0 = this.getView().findViewById(R.id.numeric_button_0);
    TextView button1 = this.getView().findViewById(R.id.numeric_button_1);
    TextView button2 = this.getView().findViewById(R.id.numeric_button_2);
    TextView button3 = this.getView().findViewById(R.id.numeric_button_3);
    TextView button4 = this.getView().findViewById(R.id.numeric_button_4);
    TextView button5 = this.getView().findViewById(R.id.numeric_button_5);
    TextView button6 = this.getView().findViewById(R.id.numeric_button_6);
    TextView button7 = this.getView().findViewById(R.id.numeric_button_7);
    TextView button8 = this.getView().findViewById(R.id.numeric_button_8);
    TextView button9 = this.getView().findViewById(R.id.numeric_button_9);

    button0.setOnClickListener(createButtonClickListener(0));
    button1.setOnClickListener(createButtonClickListener(1));
    button2.setOnClickListener(createButtonClickListener(2));
    button3.setOnClickListener(createButtonClickListener(3));
    button4.setOnClickListener(createButtonClickListener(4));
    button5.setOnClickListener(createButtonClickListener(5));
    button6.setOnClickListener(createButtonClickListener(6));
    button7.setOnClickListener(createButtonClickListener(7));
    button8.setOnClickListener(createButtonClickListener(8));
    button9.setOnClickListener(createButtonClickListener(9));

    ImageView imageBackSpace = this.getView().findViewById(R.id.button_backspace);

    imageBackSpace.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Backspace on an empty entry removes nothing but still reports the empty string.
            if (digits.size() > 0) {
              digits.remove(digits.size() - 1);
            }

            listener.onInputChange(getInputString());
          }
        });

    ImageView imageSubmit = this.getView().findViewById(R.id.button_submit);

    imageSubmit.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // With the default limit, a press on a five-digit entry does nothing.
            if (digits.size() == maxDigits) {
              listener.onSubmitValue(getInputString());
            }
          }
        });
  }

  public void setListener(NumericKeyboardListener listener) {
    this.listener = listener;
  }

  public void setMaxDigits(int maxDigits) {
    this.maxDigits = maxDigits;
  }
}
