/*
 * Builds the message as a centered TextView in code; its 24 dp padding is turned into pixels by
 * the screen density.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import org.elnenor.token.R;

/**
 * Tells the user how long to wait before the verification SMS can be sent again.
 */
public class CountdownDialog extends Dialog {

    private final TextView message;

    public CountdownDialog(Context context) {
        super(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        setContentView(message);
        // Back presses and outside taps cannot close it, so the caller has to dismiss it.
        setCancelable(false);
    }

    public void setRemainingSeconds(long seconds) {
        // Each call replaces the whole text: for 30 the please-wait string is followed by " 30 s".
        message.setText(getContext().getString(R.string.text_please_wait) + " " + seconds + " s");
    }
}
