/*
 * Shows a text field for a recovery code and hands a valid code to a
 * RecoveryCodeSubmissionCallback. On view creation it focuses the field, raises the soft keyboard
 * after a short delay, and wires the Next button, a RecoveryCodeInputTextWatcher and the
 * keyboard's editor action. The watcher reformats typed text and calls toggleNext. Both the button
 * and the editor action check the text with RecoveryCodeUtil.isValid before calling the callback.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.recovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.elnenor.upi.security.pinactivitycomponent.R;

public class RecoveryCodeInputFragment extends Fragment {

  /**
   * Defaults to a callback that does nothing, so a submission made before setSubmissionCallback is
   * ignored instead of reaching a null reference.
   */
  private RecoveryCodeSubmissionCallback submissionCallback =
      new RecoveryCodeSubmissionCallback() {
        @Override
        public void onRecoveryCodeSubmitted(String value) {
          // No-op until a callback is set
        }
      };
  private AppCompatActivity activity;

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_recovery_code_input, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);

    final EditText recoveryCodeInput =
        this.getActivity().findViewById(R.id.recovery_code_input);

    recoveryCodeInput.requestFocus();
    // The keyboard is shown 200 ms later rather than at once. The activity is checked again inside
    // the task because the fragment may have been detached by the time it runs.
    recoveryCodeInput.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            if (getActivity() == null) {
              return;
            }
            InputMethodManager imm =
                getActivity().getSystemService(InputMethodManager.class);
            if (imm != null) {
              imm.showSoftInput(recoveryCodeInput, InputMethodManager.SHOW_FORCED);
            }
          }
        },
        200);

    // Only installs the Next button's click handler; nothing is submitted here.
    this.submitRecoveryCode();

    recoveryCodeInput.addTextChangedListener(new RecoveryCodeInputTextWatcher(this));
    recoveryCodeInput.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (RecoveryCodeUtil.isValid(textView.getText().toString())) {
              submissionCallback.onRecoveryCodeSubmitted(textView.getText().toString());
              // Returning false after a valid code leaves the action to default handling once the
              // callback has run. Returning true for an invalid code consumes the action so
              // nothing else reacts to it.
              return false;
            }
            return true;
          }
        });
  }

  public void setSubmissionCallback(RecoveryCodeSubmissionCallback submissionCallback) {
    this.submissionCallback = submissionCallback;
  }

  public void submitRecoveryCode() {
    Button button = this.getView().findViewById(R.id.nextButton);
    final TextView textView = this.getView().findViewById(R.id.recovery_code_input);

    button.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (RecoveryCodeUtil.isValid(textView.getText().toString())) {
              submissionCallback.onRecoveryCodeSubmitted(textView.getText().toString());
            } else {
              textView.setError("Please Enter Correct Recovery Code");
            }
          }
        });
  }

  /**
   * The text watcher passes true only when the text is exactly 25 characters long. True enables,
   * shows and restyles the button; false disables it and applies the disabled drawable.
   */
  public void toggleNext(Boolean value) {

    Button button = this.getView().findViewById(R.id.nextButton);

    if (value) {
      button.setEnabled(true);
      this.getView().findViewById(R.id.nextButton).setVisibility(View.VISIBLE);
      button.setBackground(getActivity().getDrawable(R.drawable.custom_rounded_btn_theme));
    } else {
      button.setEnabled(false);
      button.setBackground(getActivity().getDrawable(R.drawable.disabled_theme));
    }
  }
}
