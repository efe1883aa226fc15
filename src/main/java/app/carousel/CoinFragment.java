/*
 * Shows one coin denomination as a carousel page, with its image and a label counting how many
 * coins of it are still available. Denominations and counts come from the coin tokens held by
 * AnalyticsTracker, sorted descending and filtered to the recognised values, and the page's
 * position argument indexes those lists. Holding the coin adds its value to the shared balance and
 * lowers the count, while releasing it reverses one step. Both paths push the balance to the
 * activity-scoped TokenViewModel and update the matching entry in MainActivity.tokens. The host
 * activity must be a MainActivity, and onCreate must run before onCreateView so that the lists are
 * filled.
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
import org.elnenor.token.utils.CarouselLinearLayout;
import org.elnenor.token.utils.model.Token;
import org.elnenor.token.utils.AppUtils;
import wallet.AnalyticsTracker;
import touch.HoldTouchListener;

public class CoinFragment extends Fragment {

    /**
     * totalCount is the count loaded for this denomination; remainingCount falls on each add and
     * rises on each removal, staying between 0 and totalCount.
     */
    private int totalCount = 0;
    private int remainingCount = 0;
    private int position = 0;

    private MediaPlayer player;
    private Vibrator vibrator;
    /**
     * Net number of units this fragment has added: each add raises it, each removal lowers it, and
     * it is stored in the Token written to MainActivity.tokens.
     */
    private int tokenSerial = 0;

    private AppCompatTextView countLabel;
    private TokenViewModel viewModel;
    private AppCompatImageView coinImage;
    private int screenWidth;
    private int screenHeight;
    /**
     * Page padding in pixels, derived from the display density in onCreateView.
     */
    private int tokenPadding = 0;

    /**
     * Holds the display density while the padding is computed, then the starting carousel scale
     * taken from the arguments.
     */
    private float scale = 0;

    /**
     * Parallel lists: entry i of icons, values and counts describes the same denomination, in the
     * descending order returned by sortTokensDesc.
     */
    private List<Integer> coinIcons;
    private List<Double> coinValues;
    private List<Integer> coinCounts;
    private Set<Token> tokens;
    private Context context;
    /**
     * Set on the first onCreateView. Because the field outlives the view, a recreated view shows
     * remainingCount instead of reloading the count, unless AnalyticsTracker reports that the
     * coins changed.
     */
    private boolean initialized;

    /**
     * Needs getActivity() to be non-null, so it can only run once the fragment is attached; the
     * values are in pixels.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    private void loadCoins() {
        tokens = new HashSet<>();
        coinIcons = new ArrayList<>();
        coinValues = new ArrayList<>();
        coinCounts = new ArrayList<>();

        // With no coin tokens the lists stay empty, and onCreateView would then fail for any
        // position.
        if(AnalyticsTracker.getInstance().getCoinTokens()!=null && AnalyticsTracker.getInstance().getCoinTokens().size()>0) {
            List<Token> sortedTokens = AppUtils.getInstance().sortTokensDesc(AnalyticsTracker.getInstance().getCoinTokens());
            for(int i=0;i<sortedTokens.size();i++) {
                // Matches on the string form of the amount, and amounts with no case are skipped,
                // so list indices count only recognised denominations. For example, amounts 1.0,
                // 0.5 and 0.25 give two pages: 1.0 at index 0 and 0.5 at index 1.
                switch(String.valueOf(sortedTokens.get(i).getAmount())) {
                    case "0.5", ".5", "0.50" -> {
                        coinIcons.add(R.drawable.icon_fifty_paisa_new);
                        coinValues.add(0.5);
                        coinCounts.add(sortedTokens.get(i).getCount());
                    }
                    case "1.00", "1.0" -> {
                        coinIcons.add(R.drawable.icon_coin_one);
                        coinValues.add(1.0);
                        coinCounts.add(sortedTokens.get(i).getCount());
                    }
                }
            }
        }
    }

    /**
     * Packs the position and the initial scale into the arguments bundle, which onCreateView reads
     * back, so both values survive fragment recreation.
     */
    public static Fragment newInstance(Context context, int position, float scale) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putFloat("scale", scale);
        return instantiate(context, CoinFragment.class.getName(), bundle);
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
        // Scoped to the activity, so every page in the same activity shares one TokenViewModel and
        // sees the same balance updates.
        viewModel = new ViewModelProvider((AppCompatActivity)context).get(TokenViewModel.class);
        player = MediaPlayer.create(context, R.raw.coin_sound);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        loadCoins();
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) return null;
        int position = getArguments().getInt("position");
        scale = this.getResources().getDisplayMetrics().density;
        // High-density screens get 55 dp of padding, and all others get 60 dp.
        if(AppUtils.getInstance().getDensityLabel(context).equalsIgnoreCase("high")) {
            // Converts dp to pixels with rounding: at density 2.0, 55 * 2 + 0.5 = 110.5, which is
            // truncated to 110.
            tokenPadding = (int) (55 * scale + 0.5f);
        } else {
            tokenPadding = (int) (60 * scale + 0.5f);
        }
        scale = getArguments().getFloat("scale");
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_coin_item, container, false);
        CarouselLinearLayout pageRoot = root.findViewById(R.id.root_container);
        coinImage = root.findViewById(R.id.iv_coins);
        coinImage.setImageResource(coinIcons.get(position));
        countLabel = root.findViewById(R.id.tv_coin_count);
        this.position = position;

        // First creation, or a change flagged by AnalyticsTracker, resets both counts from the
        // loaded list; otherwise the count left by earlier adds and removals is shown again.
        if(!initialized || AnalyticsTracker.getInstance().isCoinsChanged()) {
            totalCount = remainingCount = coinCounts.get(position);
            countLabel.setVisibility(View.VISIBLE);
            countLabel.setText(""+totalCount);
            initialized = true;
        } else {
            countLabel.setVisibility(View.VISIBLE);
            countLabel.setText(""+remainingCount);
        }
        // A hold adds one unit and a release takes one back; position is the captured page index,
        // so it must stay valid in coinValues.
        coinImage.setOnTouchListener(new HoldTouchListener(context) {
            @Override
            public void onHold() {
                handleTouch(CoinFragment.this, position, true, container.getRootView());
            }

            @Override
            public void onRelease() {
                handleTouch(CoinFragment.this, position, false, container.getRootView());
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onCancel() {
            }
        });
        pageRoot.setPadding(tokenPadding, tokenPadding, tokenPadding, tokenPadding);
        // Applies the starting scale, 0.9 for the first page and 0.7 for the rest as set by the
        // pager adapter; later scroll events rescale this same container.
        pageRoot.setScaleBoth(scale);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Static entry point used by the touch listener; it only forwards to the instance.
     */
    public static void handleTouch(CoinFragment fragment, int position, Boolean isAdd, View rootView) {
        fragment.applyCoinChange(position, isAdd, rootView);
    }

    /**
     * Adds or removes one unit. The coin touch flag in AnalyticsTracker is set to false on every
     * call, before either check. An add needs remainingCount above zero and a non-negative current
     * balance, and otherwise does nothing. A removal needs the resulting balance to stay
     * non-negative and remainingCount to be below totalCount, and otherwise shows the
     * invalid-amount snackbar.
     */
    private void applyCoinChange(int coinIndex, Boolean isAdd, View rootView) {
        double coinValue = this.coinValues.get(coinIndex);
        double walletBalance = AnalyticsTracker.getInstance().getBalance();
        double newBalance;

        AnalyticsTracker.getInstance().setCoinTouchEnabled(false);
        if(isAdd) {
            if(remainingCount>0) {
                newBalance = walletBalance+coinValue;

                if(walletBalance>=0) {
                    // The coin drops from 100 px above its place over 100 ms in linear motion,
                    // since a null interpolator means linear.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(coinImage, "translationY", -100f, 0f);
                    animation.setDuration(100);
                    animation.setInterpolator(null);
                    animation.start();
                    player.start();
                    vibrator.vibrate(100);
                    AnalyticsTracker.getInstance().setBalance(newBalance);
                    viewModel.updateBalance(AnalyticsTracker.getInstance().getBalance());
                    countLabel.setText(String.valueOf(--remainingCount));
                    Token token = new Token(coinValue, ++tokenSerial);
                    int i;
                    boolean tokenFound = false;
                    // MainActivity.tokens holds one entry per denomination: every entry with the
                    // same amount is replaced by the new token, and the token is appended when
                    // none matches. Example: adding two 0.5 coins leaves one 0.5 entry with serial
                    // 2.
                    if(((MainActivity)context).tokens.size()==0) {
                        ((MainActivity)context).tokens.add(token);
                    } else {
                        for(i = 0;i<((MainActivity)context).tokens.size();i++) {
                            if(((MainActivity)context).tokens.get(i).getAmount()==coinValue) {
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
            // The subtraction happens before the check. With a balance of 0.3 and a 0.5 coin the
            // result is -0.2, so the snackbar is shown instead.
            newBalance = walletBalance-coinValue;

            if(newBalance>=0 && remainingCount<totalCount) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(coinImage, "translationY", 100f, 0f);
                animation.setDuration(100);
                animation.setInterpolator(null);
                animation.start();
                player.start();
                vibrator.vibrate(100);
                AnalyticsTracker.getInstance().setBalance(newBalance);
                viewModel.updateBalance(AnalyticsTracker.getInstance().getBalance());
                countLabel.setText(String.valueOf(++remainingCount));
                Token token = new Token(coinValue, --tokenSerial);
                int i;
                boolean tokenFound = false;
                if(((MainActivity)context).tokens.size()==0) {
                    ((MainActivity)context).tokens.add(token);
                } else {
                    for(i = 0;i<((MainActivity)context).tokens.size();i++) {
                        if(((MainActivity)context).tokens.get(i).getAmount()==coinValue) {
                            // A serial back at zero means every unit added here has been returned,
                            // so the entry is removed; otherwise it is replaced with the lower
                            // serial. Example: after two adds, one release leaves serial 1, and a
                            // second release removes the entry.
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
        // Releasing frees the player's resources, and the null marks that it must not be used
        // again.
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
        // Pausing and rewinding make the next start play the sound from the beginning.
        if(player!=null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }
}
