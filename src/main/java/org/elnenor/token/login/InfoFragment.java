/*
 * Runs an intro carousel that advances its pages on a timer and lets the user step, skip or start
 * registration, which swaps in the SIM verification screen. A shared Handler reschedules one
 * auto-slide Runnable whenever a page is selected. Position 2 is handled alike in the timer, the
 * page callback, the skip link and the start button: the skip link is hidden and the button shows
 * the registration label. The button's text then selects what a tap does.
 */
package org.elnenor.token.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import adapters.IntroPagerAdapter;

import org.elnenor.token.R;
import org.elnenor.token.onboarding.SimVerificationFragment2;
import org.elnenor.token.utils.AppUtils;

import transformers.PageTransformer;

public class InfoFragment extends Fragment {

    private Context context;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private AppCompatButton startButton;
    private AppCompatTextView skipText;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Scrolls smoothly one page ahead. Because that selection fires onPageSelected, which posts
     * this Runnable again, the carousel keeps advancing without a loop here.
     */
    private Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            if (viewPager.getCurrentItem() == 2) {
                skipText.setVisibility(View.GONE);
                startButton.setText(context.getResources().getString(R.string.button_start_registration));
            }
        }
    };

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resources, the activity casts and fragment replacement, so it is null until the
        // fragment is attached.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.color.white);
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) context, 0);
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the first page 3000 ms before the first auto-advance. Each later selection uses
        // the 5000 ms delay set in onPageSelected.
        handler.postDelayed(autoSlideRunnable, 3000L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.vp_info);
        tabLayout = view.findViewById(R.id.tl_info);
        startButton = view.findViewById(R.id.btn_start);
        skipText = view.findViewById(R.id.tv_skip);
        // The views are looked up first, since both listeners and the page callback use these
        // fields.
        startButton.setOnClickListener(this::onStartClicked);
        skipText.setOnClickListener(this::onSkipClicked);

        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(context);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setPageTransformer(new PageTransformer());
        viewPager.setAdapter(introPagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Removing the pending post before adding a new one leaves at most one scheduled
                // slide. A manual swipe therefore restarts the 5000 ms wait instead of adding a
                // second timer.
                handler.removeCallbacks(autoSlideRunnable);
                handler.postDelayed(autoSlideRunnable, 5000L);
                if (position == 2) {
                    skipText.setVisibility(View.GONE);
                    startButton.setText(context.getResources().getString(R.string.button_start_registration));
                }
            }
        });
        // The mediator adds one tab per adapter item. Since configureTab sets nothing, the tabs
        // act only as position dots.
        new TabLayoutMediator(tabLayout, viewPager, InfoFragment::configureTab).attach();
    }

    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    /**
     * Called when the start button is clicked.
     */
    private void onStartClicked(View view) {
        // The text check comes first, so once any path has set the registration label, a tap opens
        // SIM verification whatever the current page.
        if (startButton.getText().toString().equals(context.getResources().getString(R.string.button_start_registration))) {
            Fragment nextFragmentToAdd = SimVerificationFragment2.newInstance();
            String nextFragmentTag = "SIM_SELECTION_FRAGMENT";
            AppUtils.getInstance().replaceFragment(context, nextFragmentToAdd, nextFragmentTag, R.id.fl_main_activity, false, true);
        } else if (viewPager.getCurrentItem() == 2 && startButton.getText().toString().equals(context.getResources().getString(R.string.button_next))) {
            skipText.setVisibility(View.GONE);
            Fragment nextFragmentToAdd = SimVerificationFragment2.newInstance();
            String nextFragmentTag = "SIM_SELECTION_FRAGMENT";
            AppUtils.getInstance().replaceFragment(context, nextFragmentToAdd, nextFragmentTag, R.id.fl_main_activity, false, true);
        }else{
            // For example, on page 0 with the default label, a tap moves to page 1. A second tap
            // moves to page 2, hides skip and relabels the button, and a third tap then meets the
            // first branch.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    viewPager.setCurrentItem(1);
                    break;
                case 1:
                    skipText.setVisibility(View.GONE);
                    viewPager.setCurrentItem(2);
                    startButton.setText(context.getResources().getString(R.string.button_start_registration));
                    break;
                case 2:
                    Fragment nextFragmentToAdd = SimVerificationFragment2.newInstance();
                    String nextFragmentTag = "SIM_SELECTION_FRAGMENT";
                    AppUtils.getInstance().replaceFragment(context, nextFragmentToAdd, nextFragmentTag, R.id.fl_main_activity, false, true);
                    break;
            }
        }
    }


    /**
     * Jumps straight to position 2 without smooth scrolling. This sets the same state that
     * reaching that page by swiping or by the timer would set.
     */
    private void onSkipClicked(View view) {
        skipText.setVisibility(View.GONE);
        viewPager.setCurrentItem(2);
        startButton.setText(context.getResources().getString(R.string.button_start_registration));
    }

}
