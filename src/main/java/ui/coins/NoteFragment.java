/*
 * Shows one banknote in a carousel and lets the user swipe it to move its value between the shared
 * balance and the selected-token map. onCreate builds four parallel lists (image, value, count,
 * first serial code) from the tracker's tokens, and onCreateView picks one entry by the "position"
 * argument. Swipe gestures go through handleNoteTouch to applyNoteChange, which edits the balance,
 * the on-screen count and the selected-token map together and pushes the new balance to the
 * activity-scoped view model. The sound player is created in onCreate, released and nulled in
 * onStop, and re-created in onResume.
 */
package ui.coins;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import viewmodel.TokenViewModel;
import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CarouselLinearLayout;
import org.elnenor.token.utils.model.Token;
import touch.HoldTouchListener;
import wallet.AnalyticsTracker;
import wallet.TokenCount;

public class NoteFragment extends Fragment
{

    private MediaPlayer player;
    private Vibrator vibrator;
    /**
     * Display size in pixels, filled by readScreenSize during onCreate.
     */
    private int screenWidth, screenHeight;
    private Context context;

    /**
     * totalCount is this note's stock from noteCounts; selectedCount starts equal to it and moves
     * between 0 and totalCount as the user swipes.
     */
    private int totalCount = 0;
    private int selectedCount = 0;
    /**
     * Set on the first onCreateView so that a re-created view shows the current selectedCount
     * instead of resetting it to the stock.
     */
    private boolean initialized;
    private String serialNo = "";
    private TokenViewModel viewModel;

    private AppCompatImageView noteImage;
    /**
     * The four lists are filled in step by loadTokens, so one index names the same note in each of
     * them.
     */
    private List<Integer> noteImages;
    private AppCompatTextView serialNoText, noteCountText;
    private List<Integer> noteCounts;
    private List<Double> noteValues;
    private List<String> serialNumbers;

    /**
     * Static entry point used by the touch listener; it only forwards to applyNoteChange on the
     * given fragment.
     */
    public static void handleNoteTouch(NoteFragment noteFragment, int position, Boolean aBoolean, View container)
    {

        noteFragment.applyNoteChange(position, aBoolean, container);
    }

    private void readScreenSize()
    {
        final DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display through the host activity, so this needs the fragment to be attached,
        // as it is in onCreate.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    /**
     * Creates a NoteFragment for the note at the given position,
     * shown at the given scale.
     */
    public static Fragment newInstance(Context context, int pos, float scale)
    {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);

        // The bundle is attached as the fragment's arguments; onCreateView reads both keys back
        // under the same names.
        return Fragment.instantiate(context, NoteFragment.class.getName(), b);
    }

    private void loadTokens()
    {
        noteImages = new ArrayList<>();
        noteValues = new ArrayList<>();
        noteCounts = new ArrayList<>();
        serialNumbers = new ArrayList<>();

        // With no tokens the lists stay empty rather than null.
        if (!(AnalyticsTracker.getInstance().getTokens() != null && AnalyticsTracker.getInstance().getTokens().size() > 0))
            return;

        // Sorting before the loop fixes the carousel order, so a carousel position maps to the
        // sorted token order, not the tracker's order.
        List<Token> tokens = AppUtils.getInstance().sortTokensDesc(AnalyticsTracker.getInstance().getTokens());

        for (int i = 0; i < tokens.size(); i++)
        {
            // The amount is matched by its string form, with both one- and two-decimal spellings
            // listed for each value. A token whose amount matches no case adds nothing to any
            // list, which keeps the lists equal in length but can make list indices differ from
            // token indices.
            switch (String.valueOf(tokens.get(i).getAmount()))
            {
                case "2000.0":
                case "2000.00":
                    noteImages.add(R.drawable.icon_note_two_thousand);
                    noteValues.add(2000.0);
                    noteCounts.add(tokens.get(i).getCount());
                    // The first code is stored as the serial number; a token without codes gets an
                    // empty string so the serial list keeps the same length as the others.
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "10.0":
                case "10.00":
                    noteImages.add(R.drawable.icon_note_ten);
                    noteValues.add(10.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "20.0":
                case "20.00":
                    noteImages.add(R.drawable.icon_note_twenty);
                    noteValues.add(20.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "50.0":
                case "50.00":
                    noteImages.add(R.drawable.icon_note_fifty);
                    noteValues.add(50.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "100.0":
                case "100.00":
                    noteImages.add(R.drawable.icon_note_hundred);
                    noteValues.add(100.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "200.0":
                case "200.00":
                    noteImages.add(R.drawable.icon_note_two_hundred);
                    noteValues.add(200.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "500.0":
                case "500.00":
                    noteImages.add(R.drawable.icon_note_five_hundred);
                    noteValues.add(500.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "5.0":
                case "5.00":
                    noteImages.add(R.drawable.icon_note_five);
                    noteValues.add(5.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;

                case "2.0":
                case "2.00":
                    noteImages.add(R.drawable.icon_note_two);
                    noteValues.add(2.0);
                    noteCounts.add(tokens.get(i).getCount());
                    if (tokens.get(i) != null && tokens.get(i).getCodes() != null && tokens.get(i).getCodes().size() > 0)
                        serialNumbers.add(tokens.get(i).getCodes().get(0));
                    else
                        serialNumbers.add("");
                    break;
            }

        }
    }

    /**
     * add=true (swipe down) lowers selectedCount and raises the balance; add=false (swipe up) does
     * the reverse. Example with a 50 note, stock 3, balance 0: a swipe down gives selected 2,
     * balance 50 and "token_50.0" count incremented; a swipe up then gives selected 3, balance 0
     * and that count decremented, with the entry removed once it reaches 0.
     */
    private void applyNoteChange(int position, Boolean add, View container)
    {
        double amount = noteValues.get(position);
        double balance = AnalyticsTracker.getInstance().getBalance();

        if (add)
        {
            // Nothing happens when selectedCount is already 0, so the balance can rise by at most
            // totalCount times the note value.
            if (selectedCount > 0)
            {
                if (balance >= 0)
                {
                    balance += amount;
                    AnalyticsTracker.getInstance().setBalance(balance);
                    // The tracker is updated first and the view model is then given the tracker's
                    // value, so both hold the same balance.
                    viewModel.updateBalance(AnalyticsTracker.getInstance().getBalance());
                    noteCountText.setText(String.valueOf(--selectedCount));
                    // Animates the note from 100 px above its place back down to it over 100 ms,
                    // matching the downward swipe.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noteImage, "translationY", -100, 0);
                    objectAnimator.setDuration(100);
                    objectAnimator.setInterpolator(null);
                    objectAnimator.start();

                    player.start();
                    vibrator.vibrate(100);

                    // The map key is "token_" followed by the double's string form, for example
                    // "token_2000.0".
                    if (AnalyticsTracker.getInstance().getSelectedTokens().containsKey("token_" + amount))
                    {
                        TokenCount count = AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + amount);
                        count.setCount(count.getCount() + 1);
                    } else
                    {
                        TokenCount count = new TokenCount();
                        count.setAmount(amount);
                        count.setCount(count.getCount() + 1);
                        AnalyticsTracker.getInstance().getSelectedTokens().put("token_" + amount, count);
                    }
                }
            }
        } else
        {

            // A note can be taken back only if the balance stays at or above zero and
            // selectedCount is below the stock. Because selectedCount starts at totalCount, a
            // swipe up before any swipe down reaches the snackbar branch.
            if ((balance - amount) >= 0 && selectedCount < totalCount)
            {
                balance -= amount;

                AnalyticsTracker.getInstance().setBalance(balance);

                viewModel.updateBalance(AnalyticsTracker.getInstance().getBalance());

                noteCountText.setText(String.valueOf(++selectedCount));
                // Animates the note from 100 px below its place back up to it, matching the upward
                // swipe.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noteImage, "translationY", 100, 0);
                objectAnimator.setDuration(100);
                objectAnimator.setInterpolator(null);
                objectAnimator.start();

                player.start();
                vibrator.vibrate(100);

                if (AnalyticsTracker.getInstance().getSelectedTokens().containsKey("token_" + amount))
                {
                    TokenCount count = AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + amount);
                    count.setCount(count.getCount() - 1);

                    // Removing the entry at zero means a key is present in the map only while its
                    // count is non-zero.
                    if (AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + amount).getCount() == 0)
                    {
                        AnalyticsTracker.getInstance().getSelectedTokens().remove("token_" + amount);
                    }
                }
            } else
                AppUtils.getInstance().showSnackbar(context, container.getRootView(), context.getResources().getString(R.string.snack_message_invalid_amount),
                        context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Kept for the player, vibrator, snackbar and view-model calls, all of which use this
        // context.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readScreenSize();
        // Lists are built once per fragment instance, so view re-creations reuse them rather than
        // re-reading the tracker.
        loadTokens();

        player = MediaPlayer.create(context, R.raw.money_add_sound);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState)
    {
        // A null container means the fragment has no place in the layout, so no view is inflated.
        if (container == null)
        {
            return null;
        }

        final int position = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_notes_item, container, false);
        CarouselLinearLayout root = linearLayout.findViewById(R.id.root_container);

        noteImage = linearLayout.findViewById(R.id.iv_notes);

        serialNoText = linearLayout.findViewById(R.id.tv_notes_item_serial_no);
        noteCountText = linearLayout.findViewById(R.id.tv_note_count);

        if (!initialized)
        {
            // The first view sets both counters to this note's stock and shows it.
            totalCount = noteCounts.get(position);
            selectedCount = noteCounts.get(position);
            noteCountText.setVisibility(View.VISIBLE);
            noteCountText.setText("" + totalCount);
            initialized = true;
        } else
        {
            noteCountText.setVisibility(View.VISIBLE);
            noteCountText.setText("" + selectedCount);
        }

        // The image and serial lookups are skipped when their lists are empty; serialNo stays as
        // it was then.
        if (noteImages.size() > 0)
        {
            noteImage.setImageResource(noteImages.get(position));
        }
        if (serialNumbers.size() > 0)
        {
            // Stored in a field because serialNoText is filled later, in onViewCreated, which runs
            // after this method returns.
            serialNo = serialNumbers.get(position);
        }

        noteImage.setOnTouchListener(new HoldTouchListener(this.context)
        {
            // Horizontal swipes are left empty, so only vertical swipes change the selection.
            @Override
            public void onSwipeRight()
            {

            }

            @Override
            public void onSwipeLeft()
            {

            }

            @Override
            public void onSwipeUp()
            {
                // Passing the container's root view gives the snackbar in applyNoteChange a view
                // to attach to.
                handleNoteTouch(NoteFragment.this, position, false, container.getRootView());
            }

            @Override
            public void onSwipeDown()
            {
                handleNoteTouch(NoteFragment.this, position, true, container.getRootView());
            }
        });

        // Scales the whole item by the value passed to newInstance.
        root.setScaleBoth(scale);
        return linearLayout;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // onStop has usually already released and nulled the player; this covers the case where it
        // has not.
        if (player != null)
            player.release();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the player after onStop has released it, so sound works again when the fragment
        // comes back.
        if (player == null)
            player = MediaPlayer.create(context, R.raw.money_add_sound);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (player != null)
        {
            player.release();
            player = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the host activity, so every fragment in that activity gets the same
        // TokenViewModel; the cast requires the host to be an AppCompatActivity.
        viewModel = new ViewModelProvider(((AppCompatActivity) context)).get(TokenViewModel.class);

        serialNoText.setVisibility(View.VISIBLE);
        // Shows the serial stored by onCreateView; a note without codes shows an empty string.
        serialNoText.setText(serialNo);
    }
}
