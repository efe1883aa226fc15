/*
 * Draws an edit field as a row of underlined character slots and puts each typed character centred
 * above its own line. init converts the dp sizes to pixels and installs an internal click handler,
 * and onDraw then lays out mNumChars slots across the padded width. setOnClickListener is
 * overridden to only store the caller's listener; the internal handler registered through super
 * moves the cursor to the end of the text and then forwards the click to that stored listener.
 * Only the two constructors that take attributes call init.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.elnenor.token.R;

public class OtpEditText extends AppCompatEditText {

    /**
     * Sizes start in dp and init multiplies them by the screen density.
     */
    private float mSpace = 24; //24 dp by default, space between the lines
    private float mNumChars = 4;
    private float mLineSpacing = 8; //8dp by default, height of the text from our lines
    private int mMaxLength = 4;
    private Paint mLinesPaint;
    private float mLineStroke = 2; //2dp by default, stroke width of the lines

    public OtpEditText(Context context) {
        super(context);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns the listener stored by setOnClickListener, or null if none was set.
     */
    public static View.OnClickListener getOnClickListener(OtpEditText otpEditText) {
        return otpEditText.mClickListener;
    }

    private void init(Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;

        // At density 3 the 2dp stroke becomes 6 px.
        mLineStroke = multi * mLineStroke;
        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);
        mLinesPaint.setColor(getResources().getColor(R.color.primary_color));

        // Clearing the background leaves only the drawn lines as the field's outline.
        setBackgroundResource(0);

        mSpace = multi * mSpace; //convert to pixels for our density
        mLineSpacing = multi * mLineSpacing; //convert to pixels for our density

        // The number of slots drawn follows mMaxLength, 4 by default.
        mNumChars = mMaxLength;
        // super is called so this handler bypasses the overridden setOnClickListener and is not
        // replaced by the caller's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());
                if (OtpEditText.getOnClickListener(OtpEditText.this) != null) {
                    OtpEditText.getOnClickListener(OtpEditText.this).onClick(v);
                }
            }
        });
    }

    /**
     * super.onDraw is not called, so the default text rendering is skipped and only these lines
     * and characters appear.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float charSize;
        // A negative spacing makes gaps as wide as slots: 4 slots need 7 equal widths, so 280 px
        // gives 40 px each.
        if (mSpace < 0) {
            charSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            // For example 300 px with 48 px gaps: (300 - 48 * 3) / 4 = 39 px per slot.
            charSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        Editable text = getText();

        int textLength = text.length();
        //measure the width of each character
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        //Draw Lines
        for (int i = 0; i < mNumChars; i++) {
            canvas.drawLine(startX, bottom, startX + charSize, bottom, mLinesPaint);
            // Slots beyond the typed length get only their underline.
            if (getText().length() > i) {
                //start_X + characterwidth(charSize)/2 - textwidth/2
                canvas.drawText(text, i, i + 1, startX + charSize / 2 - textWidths[0] / 2,
                        bottom - mLineSpacing, getPaint());
            }

            if (mSpace < 0) {
                startX += charSize * 2;
            } else {
                startX += charSize + mSpace;
            }
        }
    }

    /**
     * Every call fails, so no custom selection action mode can be set on this field.
     */
    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    private OnClickListener mClickListener;

    /**
     * Only stores the listener; the internal handler from init calls it after moving the cursor to
     * the end.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }
}
