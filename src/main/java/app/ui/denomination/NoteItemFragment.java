/*
 * Shows one banknote as a carousel page and turns vertical swipes on its image into changes of a
 * running total. The page index from the arguments picks both the picture and the value from two
 * parallel arrays. A swipe up adds that value and a swipe down removes it. The total and the
 * per-note counts live in the AnalyticsTracker singleton, so every page edits the same state, and
 * each change is pushed to an activity-scoped TokenViewModel. onAttach must run before onCreate,
 * which uses the stored context for the sound and vibrator.
 */
package app.ui.denomination;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viewmodel.TokenViewModel;
import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CarouselLinearLayout;
import touch.HoldTouchListener;
import wallet.AnalyticsTracker;
import wallet.TokenCount;

public class NoteItemFragment extends Fragment {

    /**
     * Puts the page index and scale in the argument bundle that onCreateView reads back, so they
     * survive the framework recreating the fragment.
     */
    public static Fragment newInstance(Context context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        return Fragment.instantiate(context, NoteItemFragment.class.getName(), b);
    }

    /**
     * Indexed by page position: entry i pairs with noteValues[i], so both arrays must keep the
     * same order and the same length of nine.
     */
    private final int[] noteImageResIds= {
            R.drawable.icon_note_two,
            R.drawable.icon_note_five,
            R.drawable.icon_note_ten,
            R.drawable.icon_note_twenty,
            R.drawable.icon_note_fifty,
            R.drawable.icon_note_hundred,
            R.drawable.icon_note_two_hundred,
            R.drawable.icon_note_five_hundred,
            R.drawable.icon_note_two_thousand
    };

    /**
     * Face value of each note, in the same order as noteImageResIds; updateTokenCount widens it to
     * double.
     */
    private final Integer[] noteValues= {
            2,
            5,
            10,
            20,
            50,
            100,
            200,
            500,
            2000
    };

    private AppCompatImageView noteImage;

    private Context context;

    private HashMap<String, TokenCount> tokenCounts = new HashMap<>();
    /**
     * Filled from the default display by readScreenMetrics during onCreate.
     */
    private int screenHeight;
    private int screenWidth;

    private int currentCount = 0;
    private List<Integer> savedCounts = new ArrayList<>();

    private TokenViewModel viewModel;
    private int selectedPosition = 0;

    /**
     * Created in onCreate, rewound in onStop and released in onDestroy.
     */
    private MediaPlayer player;
    private Vibrator vibrator;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.context = context;

    }

    private void readScreenMetrics() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        readScreenMetrics();
        player = MediaPlayer.create(context, R.raw.money_add_sound);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With no parent the fragment shows no view, so no touch listener is attached.
        if (container == null) {
            return null;
        }

        // Indexes both denomination arrays, so it must lie between 0 and 8.
        int position = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/2, screenHeight/2);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_notes_item, container, false);

        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);

        noteImage = (AppCompatImageView) linearLayout.findViewById(R.id.iv_notes);
        noteImage.setImageResource(noteImageResIds[position]);

        if (savedCounts.size()>0) {
            currentCount = savedCounts.get(position);
        }

        {

            // Only vertical swipes change the total: up adds one note of this page's value and
            // down removes one; left and right do nothing here.
            noteImage.setOnTouchListener(new HoldTouchListener(context) {
                @Override
                public void onSwipeDown() {
                    updateTokenCount(position, false, container.getRootView());

                }

                @Override
                public void onSwipeLeft() {
                }

                @Override
                public void onSwipeRight() {

                }

                @Override
                public void onSwipeUp() {
                    updateTokenCount(position, true, container.getRootView());
                }
            });

        }

        // Applies the scale passed in through newInstance to the page's root layout.
        root.setScaleBoth(scale);

        return linearLayout;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Adds or removes one note of the denomination at position. The tracker key is "token_" plus
     * the double value, so a 500 note uses "token_500.0". Adding needs a non-negative amount:
     * 120.0 plus a 50 note gives 170.0 and raises the "token_50.0" count by one, creating the
     * entry if it is absent. Removing needs an entry whose count is above zero; otherwise a
     * snackbar shows the invalid-amount message and nothing changes.
     */
    private void updateTokenCount(int position, Boolean add, View rootView) {

        double noteValue = (double) noteValues[position];

        double values = AnalyticsTracker.getInstance().getAmount();

        if (add) {

            if (values >= 0.00) {

                // The note drops from 100 pixels above into place over 100 ms; a null interpolator
                // makes the motion linear.
                ObjectAnimator animation = ObjectAnimator.ofFloat(noteImage, "translationY", -100f, 0f);
                animation.setDuration(100);
                animation.setInterpolator(null);
                animation.start();
                player.start();

                vibrator.vibrate(100);

                values = values + noteValue;
                AnalyticsTracker.getInstance().setAmount(values);
                // The view model gets the amount read back from the tracker, so both hold the same
                // figure.
                viewModel.updateAmount(AnalyticsTracker.getInstance().getAmount());

                if (AnalyticsTracker.getInstance().getSelectedTokens().containsKey("token_"+noteValue)) {

                    TokenCount tokenCount = AnalyticsTracker.getInstance().getSelectedTokens().get("token_"+noteValue);
                    int count = tokenCount.getCount();
                    count = count + 1;
                    tokenCount.setCount(count);

                }else {

                    TokenCount tokenCount = new TokenCount();
                    tokenCount.setAmount(noteValue);
                    // The new object's count plus one is stored before the entry goes into the
                    // tracker map.
                    int count = tokenCount.getCount();
                    count = count + 1;
                    tokenCount.setCount(count);
                    AnalyticsTracker.getInstance().getSelectedTokens().put("token_"+noteValue, tokenCount);

                }

            }
        }else {

            if (AnalyticsTracker.getInstance().getSelectedTokens().containsKey("token_"+noteValue)) {

                TokenCount tokenCount = AnalyticsTracker.getInstance().getSelectedTokens().get("token_"+noteValue);
                int count = tokenCount.getCount();
                if (count > 0) {

                    // Mirrors the add animation, rising from 100 pixels below, and runs only when
                    // a note can really be removed.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(noteImage, "translationY", 100f, 0f);
                    animation.setDuration(100);
                    animation.setInterpolator(null);
                    animation.start();
                    player.start();

                    vibrator.vibrate(100);

                    values = values - noteValue;
                    AnalyticsTracker.getInstance().setAmount(values);
                    viewModel.updateAmount(AnalyticsTracker.getInstance().getAmount());

                    tokenCount = AnalyticsTracker.getInstance().getSelectedTokens().get("token_"+noteValue);
                    count = tokenCount.getCount() - 1;
                    tokenCount.setCount(count);

                    // Dropping the entry at zero sends a later swipe down for this note to the
                    // missing-key branch, which shows the snackbar.
                    if (tokenCount.getCount() == 0) {

                        AnalyticsTracker.getInstance().getSelectedTokens().remove("token_"+noteValue);
                    }
                }else {

                    AppUtils.getInstance().showSnackbar(context, rootView.getRootView(),
                            context.getResources().getString(R.string.snack_message_invalid_amount),
                            context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
                }
            }else {

                AppUtils.getInstance().showSnackbar(context, rootView.getRootView(),
                        context.getResources().getString(R.string.snack_message_invalid_amount),
                        context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
            }
        }

    }

    /**
     * The sound is paused and rewound here, so the player stays prepared and swipes after this
     * fragment restarts still play it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }

    /**
     * Setting the player to null after release makes the null check in onStop skip it from then
     * on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A ViewModelProvider scoped to the host activity returns the same TokenViewModel to every
        // fragment of that activity that asks for one; the cast requires the host to be an
        // AppCompatActivity.
        viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);

    }


}
