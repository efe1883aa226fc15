/*
 * Inflates the help and support layout through view binding, puts the section title in the title
 * bar and wires OK to the activity's back handling.
 */
package support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.HelpSupportBinding;

import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;

/**
 * Help and support: how to reach the wallet's support; OK goes back.
 */
public class HelpSupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.getInstance().setTitleBar(getContext(), getString(R.string.help_and_support_profile));
        HelpSupportBinding binding = HelpSupportBinding.inflate(inflater, container, false);
        // Going back pops this fragment, or closes the activity if nothing is left to pop.
        binding.btnDisputeListOk.setOnClickListener(v -> requireActivity().onBackPressed());
        return binding.getRoot();
    }
}
