/*
 * Shows one banknote denomination as a carousel page, with its image and a label counting how many
 * notes of it are still available. Denominations and counts come from the note tokens held by
 * AnalyticsTracker, sorted descending and filtered to the recognised values, and the page's
 * position argument indexes those lists. Holding the note adds its value to the shared balance and
 * lowers the count, while releasing it undoes one step. Both paths push the balance to the
 * activity-scoped TokenViewModel and update the matching entry in MainActivity.tokens. The host
 * activity must be a MainActivity, and onCreate must run before onCreateView so that the lists
 * exist.
 */
package app.carousel;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import viewmodel.TokenViewModel;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.sendtoken.SendTokenFragment;
import org.elnenor.token.utils.CarouselLinearLayout;
import org.elnenor.token.utils.model.Token;
import org.elnenor.token.utils.AppUtils;
import wallet.AnalyticsTracker;
import touch.HoldTouchListener;

public class NoteFragment extends Fragment {

    /**
     * Public, and set on the first onCreateView. Because it outlives the view, a recreated view
     * keeps showing remainingCount unless AnalyticsTracker reports that the notes changed.
     */
    public boolean initialized;
    /**
     * totalCount is the loaded count for this denomination; remainingCount drops on each add and
     * rises on each removal, kept between 0 and totalCount.
     */
    private int totalCount = 0;
    private int remainingCount = 0;
    private int position = 0;

    private MediaPlayer player;
    private Vibrator vibrator;
    /**
     * Net units added by this fragment: raised on each add, lowered on each removal, and carried
     * in the Token stored in MainActivity.tokens.
     */
    private int tokenSerial = 0;

    private AppCompatTextView countLabel;
    private TokenViewModel viewModel;
    private AppCompatImageView noteImage;
    /**
     * Null unless the parent fragment is a SendTokenFragment.
     */
    private SendTokenFragment sendTokenHost;
    private int screenWidth;
    private int screenHeight;

    /**
     * Parallel lists: index i of icons, values and counts describes one denomination, in the
     * descending order from sortTokensDesc.
     */
    private List<Integer> noteIcons;
    private List<Double> noteValues;
    private List<Integer> noteCounts;
    private Set<Token> tokens;
    private Context context;

    /**
     * Requires an attached activity; the sizes are in pixels.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    private void loadNotes() {
        tokens = new HashSet<>();
        noteIcons = new ArrayList<>();
        noteValues = new ArrayList<>();
        noteCounts = new ArrayList<>();
        // With no note tokens all lists stay empty, so any page position would then fail in
        // onCreateView.
        if(AnalyticsTracker.getInstance().getNoteTokens()!=null && AnalyticsTracker.getInstance().getNoteTokens().size()>0) {
            List<Token> sortedTokens = AppUtils.getInstance().sortTokensDesc(AnalyticsTracker.getInstance().getNoteTokens());
            for(int i=0;i<sortedTokens.size();i++) {
                // Amounts are matched by their string form, and unrecognised ones are skipped, so
                // a page index counts only listed denominations. For example, amounts 500.0, 20.0
                // and 3.0 yield two pages: 500 at index 0 and 20 at index 1.
                switch(String.valueOf(sortedTokens.get(i).getAmount())) {
                    case "2.0", "2.00" -> {
                        noteIcons.add(R.drawable.icon_note_two);
                        noteValues.add(2.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "5.0", "5.00" -> {
                        noteIcons.add(R.drawable.icon_note_five);
                        noteValues.add(5.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "10.0", "10.00" -> {
                        noteIcons.add(R.drawable.icon_note_ten);
                        noteValues.add(10.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "20.0", "20.00" -> {
                        noteIcons.add(R.drawable.icon_note_twenty);
                        noteValues.add(20.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "50.0", "50.00" -> {
                        noteIcons.add(R.drawable.icon_note_fifty);
                        noteValues.add(50.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "100.0", "100.00" -> {
                        noteIcons.add(R.drawable.icon_note_hundred);
                        noteValues.add(100.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "200.0", "200.00" -> {
                        noteIcons.add(R.drawable.icon_note_two_hundred);
                        noteValues.add(200.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "500.0", "500.00" -> {
                        noteIcons.add(R.drawable.icon_note_five_hundred);
                        noteValues.add(500.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "2000.0", "2000.00" -> {
                        noteIcons.add(R.drawable.icon_note_two_thousand);
                        noteValues.add(2000.0);
                        noteCounts.add(sortedTokens.get(i).getCount());
                    }
                }
            }
        }
    }

    /**
     * The position and starting scale travel in the arguments bundle, which onCreateView reads
     * back.
     */
    public static Fragment newInstance(Context context, int position, float scale) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putFloat("scale", scale);
        return instantiate(context, NoteFragment.class.getName(), bundle);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readScreenSize();
        // Created once per fragment instance; onStop rewinds it and onDestroy releases it.
        player = MediaPlayer.create(context, R.raw.money_add_sound);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        loadNotes();
        // The pages are hosted by NotePagerHost on the send, unload and wallet screens; only a
        // SendTokenFragment parent is kept.
        if (getParentFragment() instanceof SendTokenFragment) sendTokenHost = (SendTokenFragment) getParentFragment();
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) return null;
        // Scoped to the activity, so every note and coin page in that activity shares the same
        // TokenViewModel.
        viewModel = new ViewModelProvider((AppCompatActivity)context).get(TokenViewModel.class);
        int position = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_notes_item, container, false);
        CarouselLinearLayout pageRoot = root.findViewById(R.id.root_container);
        noteImage = root.findViewById(R.id.iv_notes);
        countLabel = root.findViewById(R.id.tv_note_count);
        this.position = position;

        // First creation, or a change flagged by AnalyticsTracker, reloads both counts; otherwise
        // the count left by earlier touches is shown again.
        if(!initialized || AnalyticsTracker.getInstance().isNotesChanged()) {
            totalCount = remainingCount = noteCounts.get(position);
            countLabel.setVisibility(View.VISIBLE);
            countLabel.setText(""+totalCount);
            initialized = true;
        } else {
            countLabel.setVisibility(View.VISIBLE);
            countLabel.setText(""+remainingCount);
        }
        noteImage.setImageResource(noteIcons.get(position));
        // A hold adds one note and a release takes one back, for the page index captured here.
        noteImage.setOnTouchListener(new HoldTouchListener(context) {
            @Override
            public void onHold() {
                handleTouch(NoteFragment.this, position, true, container.getRootView());
            }

            @Override
            public void onRelease() {
                handleTouch(NoteFragment.this, position, false, container.getRootView());
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onCancel() {
            }
        });
        // The page starts at 0.9 if it is the first and at 0.7 otherwise, as set by the adapter;
        // scroll callbacks rescale the same container later.
        pageRoot.setScaleBoth(scale);
        return root;
    }

    /**
     * Static entry point used by the touch listener; it forwards to the instance.
     */
    public static void handleTouch(NoteFragment fragment, int position, Boolean isAdd, View rootView) {
        fragment.applyNoteChange(position, isAdd, rootView);
    }

    /**
     * Applies one add or removal. The note touch flag in AnalyticsTracker is set to false on every
     * call, before any check. Adding needs remainingCount above zero and a non-negative balance,
     * and silently does nothing otherwise. Removing needs the new balance to be non-negative and
     * remainingCount to be below totalCount, or else the invalid-amount snackbar is shown.
     */
    private void applyNoteChange(int noteIndex, Boolean isAdd, View rootView) {
        double noteValue = this.noteValues.get(noteIndex);
        double walletBalance = AnalyticsTracker.getInstance().getBalance();
        double newBalance;

        AnalyticsTracker.getInstance().setNoteTouchEnabled(false);
        if(isAdd) {
            if(remainingCount>0) {
                // Example: a balance of 30.0 and a 20.0 note give 50.0, the label falls from 3 to
                // 2, and the serial rises to 1.
                newBalance = walletBalance+noteValue;

                if(walletBalance>=0) {
                    // Drops the note from 100 px above over 100 ms; the null interpolator makes
                    // the motion linear.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(noteImage, "translationY", -100f, 0f);
                    animation.setDuration(100);
                    animation.setInterpolator(null);
                    animation.start();
                    player.start();
                    vibrator.vibrate(100);
                    AnalyticsTracker.getInstance().setBalance(newBalance);
                    viewModel.updateBalance(AnalyticsTracker.getInstance().getBalance());
                    countLabel.setText(String.valueOf(--remainingCount));
                    Token token = new Token(noteValue, ++tokenSerial);
                    int i;
                    boolean tokenFound = false;
                    // One entry per denomination: every entry with an equal amount is replaced by
                    // the new token carrying the higher serial, and the token is appended if none
                    // matches.
                    if(((MainActivity)context).tokens.size()==0) {
                        ((MainActivity)context).tokens.add(token);
                    } else {
                        for(i = 0;i<((MainActivity)context).tokens.size();i++) {
                            if(((MainActivity)context).tokens.get(i).getAmount()==noteValue) {
                                ((MainActivity) context).tokens.set(i, token);
                                tokenFound = true;
                            }
                        }
                        if(!tokenFound)
                            ((MainActivity) context).tokens.add(token);
                    }
                }
            }
        } else {
            // The balance is computed before the check. With a balance of 10.0, removing a 20.0
            // note gives -10.0, so only the snackbar is shown.
            newBalance = walletBalance-noteValue;

            if(newBalance>=0 && remainingCount<totalCount) {
                // Rises from 100 px below, mirroring the add animation.
                ObjectAnimator animation = ObjectAnimator.ofFloat(noteImage, "translationY", 100f, 0f);
                animation.setDuration(100);
                animation.setInterpolator(null);
                animation.start();
                player.start();
                vibrator.vibrate(100);
                AnalyticsTracker.getInstance().setBalance(newBalance);
                viewModel.updateBalance(AnalyticsTracker.getInstance().getBalance());
                countLabel.setText(String.valueOf(++remainingCount));
                Token token = new Token(noteValue, --tokenSerial);
                int i;
                boolean tokenFound = false;
                if(((MainActivity)context).tokens.size()==0) {
                    ((MainActivity)context).tokens.add(token);
                } else {
                    for(i = 0;i<((MainActivity)context).tokens.size();i++) {
                        if(((MainActivity)context).tokens.get(i).getAmount()==noteValue) {
                            // A serial of zero means every note added here has been returned, so
                            // the entry is removed; otherwise it is replaced with the lowered
                            // serial. Example: two adds give serial 2, and two releases bring it
                            // back to 0 and remove the entry.
                            if(tokenSerial==0) {
                                ((MainActivity)context).tokens.remove(((MainActivity)context).tokens.get(i));
                            } else {
                                ((MainActivity) context).tokens.set(i, token);
                            }
                            tokenFound = true;
                        }
                    }
                    if(!tokenFound)
                        ((MainActivity) context).tokens.add(token);
                }
            } else {
                AppUtils.getInstance().showSnackbar(context, rootView.getRootView(), context.getResources().getString(R.string.snack_message_invalid_amount), context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released when the fragment is destroyed; playback is paused on stop.
        if(player!=null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Rewinding after the pause makes the next start play the sound from its beginning.
        if(player!=null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }
}
