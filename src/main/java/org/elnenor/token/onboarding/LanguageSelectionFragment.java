/*
 * Shows a vertical RecyclerView of language items through LanguageAdapter. The items are not
 * loaded from anywhere: onViewCreated builds five entries, each with the same fixed label, every
 * time the view is created.
 */
package org.elnenor.token.onboarding;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;

import adapter.LanguageAdapter;

import model.LanguageItem;

public class LanguageSelectionFragment extends Fragment {

    private Context context;
    private RecyclerView languageRecyclerView;
    /**
     * Held as a field and reused across view recreations, so it must be cleared before it is
     * refilled.
     */
    private List<LanguageItem> languages = new ArrayList();

    /**
     * Takes no arguments, since the screen's contents are built entirely in onViewCreated.
     */
    public static LanguageSelectionFragment newInstance() {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept for the status bar call, the layout manager and the adapter.
        this.context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        languageRecyclerView = view.findViewById(R.id.rv_language_selection);
        // The list field is cleared first, so each time the view is rebuilt it holds only
        // the five items built here.
        languages.clear();
        for (int i = 0; i < 5; i++) {
            LanguageItem languageItem = new LanguageItem();
            languageItem.setLabel("Hello (English) ");
            languages.add(languageItem);
        }
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the field list itself, after it has been filled.
        LanguageAdapter languageAdapter = new LanguageAdapter(context, languages);
        languageRecyclerView.setAdapter(languageAdapter);
    }
}
