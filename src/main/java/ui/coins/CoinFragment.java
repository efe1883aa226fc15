/*
 * Shows one coin denomination as a card in the coin carousel and lets the user move coins between
 * the card and the shared selection by swiping. Coin images, values and counts are loaded from
 * AnalyticsTracker into three parallel lists indexed by pager position. onCreateView picks this
 * card's entry, sets its count, padding and starting scale, and wires a swipe listener. Each
 * vertical swipe runs updateCoinCount, which changes the tracker amount, the activity-scoped
 * TokenViewModel and the tracker's selected-token map together. Count state survives recreation
 * through the saved instance state.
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
import org.elnenor.token.utils.CarouselLinearLayout;
import org.elnenor.token.utils.model.Token;
import org.elnenor.token.utils.AppUtils;
import touch.HoldTouchListener;
import wallet.AnalyticsTracker;
import wallet.TokenCount;

public class CoinFragment extends Fragment {
    private Context context;
    /**
     * Parallel lists: entry i of coinImageRes, coinValues and coinCounts describes the same
     * denomination, because loadCoinTokens appends to all three together.
     */
    private List<Integer> coinImageRes;
    private List<Double> coinValues;
    private List<Integer> coinCounts;
    /**
     * maxCount is the count captured when counts were first loaded and caps how far a swipe up can
     * raise currentCount, the number shown on the card.
     */
    private int maxCount = 0;
    private int currentCount = 0;
    private AppCompatTextView coinCountText;
    private AppCompatImageView coinImage;
    private TokenViewModel viewModel; //UI View model
    private int screenHeight;
    private int screenWidth;
    /**
     * Set once the card has taken its count from coinCounts, so a recreated view shows the
     * restored currentCount instead of resetting it.
     */
    private boolean countsLoaded;
    private float density = 0;
    private int cardPadding = 0;
    private MediaPlayer coinSound;
    private Vibrator vibrator;

    /**
     * Entry point for the swipe listener: isSubValue is true for a swipe down and false for a
     * swipe up.
     */
    public static void onCoinTouched(CoinFragment coin, int pos, Boolean isSubValue, View fragmentView){
        coin.updateCoinCount(pos, isSubValue, fragmentView);
    }

    private void initScreenSize() {

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's size in pixels; it needs an attached activity, which is the
        // case here because onCreate runs after onAttach.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

    }

    /**
     * Packs the position and starting scale into the arguments that onCreateView reads back under
     * the keys "position" and "scale".
     */
    public static Fragment newInstance(Context context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);

        return Fragment.instantiate(context, CoinFragment.class.getName(), b);
    }

    private void loadCoinTokens() {
        coinImageRes = new ArrayList<>();
        coinValues = new ArrayList<>();
        coinCounts = new ArrayList();
        List<Token> coinTokens;

        // With no coin tokens the three lists stay empty, and onCreateView then skips loading a
        // count and an image.
        if (null != AnalyticsTracker.getInstance().getCoinTokens() && AnalyticsTracker.getInstance().getCoinTokens().size() > 0) {
            coinTokens = AppUtils.getInstance().sortTokensDesc(AnalyticsTracker.getInstance().getCoinTokens());

            for (int i = 0; i < coinTokens.size(); i++) {
                // The amount is matched as text, so only the listed spellings of 0.5 and 1.0
                // produce an entry; any other amount is skipped in all three lists, which keeps
                // them aligned.
                String value = String.valueOf(coinTokens.get(i).getAmount());

                switch (value) {
                    case "0.50":
                    case "0.5":
                    case ".5":
                        coinImageRes.add(R.drawable.icon_fifty_paisa_new);
                        coinValues.add(0.5);
                        coinCounts.add(coinTokens.get(i).getCount());
                        break;
                    case "1.00":
                    case "1.0":
                        coinImageRes.add(R.drawable.icon_coin_one);
                        coinValues.add(1.0);
                        coinCounts.add(coinTokens.get(i).getCount());
                        break;
                }
            }
        }
    }

    private void updateCoinCount(final int pos, Boolean isSubValue, final View fragmentView) {
        double newTotal;
        // coinValue also forms the selection key, so 0.5 gives "token_0.5" and 1.0 gives
        // "token_1.0" through Java's double-to-string conversion.
        double coinValue = (double) coinValues.get(pos);
        double currTotal = (double) AnalyticsTracker.getInstance().getAmount();

        // A swipe down takes a coin from the card. With amount 2.0, a 0.5 coin and count 3, the
        // amount becomes 2.5, the card shows 2 and token_0.5 is counted once in the selection.
        // Nothing happens when the card is already at 0.
        if(isSubValue && currentCount > 0){
            if(currTotal >= 0){
                newTotal = currTotal+coinValue;
                AnalyticsTracker.getInstance().setAmount(newTotal);
                viewModel.setAmount(AnalyticsTracker.getInstance().getAmount());
                currentCount = currentCount - 1;
                coinCountText.setText(String.valueOf(currentCount));
                ObjectAnimator animation = ObjectAnimator.ofFloat(coinImage, "translationY", -100f,0f);
                animation.setDuration(100);
                animation.setInterpolator(null);
                animation.start();
                coinSound.start();
                vibrator.vibrate(100);
                // An existing entry is incremented in place; otherwise a new TokenCount for this
                // value is stored with its count raised by one.
                if (AnalyticsTracker.getInstance().getSelectedTokens().containsKey("token_" + coinValue)) {
                    ((TokenCount) AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + coinValue))
                            .setCount(((TokenCount) AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + coinValue)).getCount() + 1);
                } else {
                    TokenCount tokenCount = new TokenCount();
                    tokenCount.setAmount(coinValue);
                    tokenCount.setCount(tokenCount.getCount() + 1);
                    AnalyticsTracker.getInstance().getSelectedTokens().put("token_" + coinValue, tokenCount);
                }
            }
        } else if(!isSubValue){
            newTotal = currTotal-coinValue;

            // A return is refused with a snackbar if it would take the amount below zero or the
            // card above the count it started with.
            if(newTotal >= 0 && currentCount < maxCount){
                AnalyticsTracker.getInstance().setAmount(newTotal);
                viewModel.setAmount(AnalyticsTracker.getInstance().getAmount());
                currentCount = currentCount + 1;
                coinCountText.setText(String.valueOf(currentCount));
                ObjectAnimator animation = ObjectAnimator.ofFloat(coinImage, "translationY", 100f,0f);
                animation.setDuration(100);
                animation.setInterpolator(null);
                animation.start();
                coinSound.start();
                vibrator.vibrate(100);
                if (AnalyticsTracker.getInstance().getSelectedTokens().containsKey("token_" + coinValue)) {
                    ((TokenCount) AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + coinValue))
                            .setCount(((TokenCount) AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + coinValue)).getCount() - 1);
                    if (((TokenCount) AnalyticsTracker.getInstance().getSelectedTokens().get("token_" + coinValue)).getCount() == 0) {
                        AnalyticsTracker.getInstance().getSelectedTokens().remove("token_" + coinValue);
                    }
                }
            } else {
                AppUtils.getInstance().showSnackbar(context, fragmentView.getRootView(), context.getResources().getString(R.string.snack_message_invalid_amount),
                        context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState stored so the count state outlives recreation; the
            // lists themselves are rebuilt by loadCoinTokens below.
            countsLoaded = savedInstanceState.getBoolean("countsLoaded");
            currentCount = savedInstanceState.getInt("currentCount");
            maxCount = savedInstanceState.getInt("maxCount");
        }
        initScreenSize();
        loadCoinTokens();
        // The sound and vibrator serve every accepted swipe; the player is paused in onStop and
        // released in onDestroy.
        coinSound = MediaPlayer.create(context, R.raw.coin_sound);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        final int position = getArguments().getInt("position");
        density = getResources().getDisplayMetrics().density;

        if(AppUtils.getInstance().getDensityLabel(context).equalsIgnoreCase("high")) {
            // Converts 55 or 60 dp to pixels with rounding: at density 2.0, 55 * 2 + 0.5 = 110.5
            // becomes 110 pixels.
            cardPadding = (int) (55 * density + 0.5f);
        } else {
            cardPadding = (int) (60 * density + 0.5f);
        }
        // Starting scale from the adapter, 0.9 for the first page and 0.7 otherwise, matching the
        // sizes the adapter interpolates while scrolling.
        final float scale = getArguments().getFloat("scale");
        LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        LinearLayout l_rootView = (LinearLayout) inflater.inflate(R.layout.fragment_coins_item, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) l_rootView.findViewById(R.id.root_container);

        this.coinImage = (AppCompatImageView) l_rootView.findViewById(R.id.iv_coins);
        this.coinCountText = (AppCompatTextView) l_rootView.findViewById(R.id.tv_coin_count);

        // On first load the card takes its count from coinCounts at this position and uses it as
        // both the current and the maximum count.
        if (!countsLoaded && coinCounts.size() > 0) {
            currentCount = coinCounts.get(position);
            maxCount = currentCount;
            coinCountText.setVisibility(View.VISIBLE);
            coinCountText.setText(""+maxCount);
            countsLoaded = true;
        } else {
            coinCountText.setVisibility(View.VISIBLE);
            coinCountText.setText(""+currentCount);
        }

        if(coinImageRes.size() > 0) {
            coinImage.setImageResource(coinImageRes.get(position));
        }

        // Only vertical swipes change counts; left and right swipes do nothing here.
        coinImage.setOnTouchListener(new HoldTouchListener(context) {
            @Override
            public void onSwipeUp() {
                onCoinTouched(CoinFragment.this, position, false, container.getRootView());
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeDown() {
                onCoinTouched(CoinFragment.this, position, true, container.getRootView());
            }
        });

        // set card padding
        root.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);


        // set card scale
        root.setScaleBoth(scale);

        return l_rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != coinSound) {
            // Stops the sound and releases the player.
            coinSound.stop();
            coinSound.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(null != coinSound && coinSound.isPlaying()) {
            coinSound.pause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("countsLoaded", countsLoaded);
        outState.putInt("currentCount", currentCount);
        outState.putInt("maxCount", maxCount);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // viewModel is assigned only here, after onCreateView, and updateCoinCount writes to it;
        // the cast below requires the host context to be an AppCompatActivity.
        super.onViewCreated(view, savedInstanceState);
        // view model scoped to the hosting activity
        viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);
    }

}
