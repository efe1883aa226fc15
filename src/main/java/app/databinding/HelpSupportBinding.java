/*
 * Binds the help and support layout: inflate builds it, attaches it to a parent only when asked,
 * and passes its root to bind, which finds five required children and constructs the binding only
 * when all are present. Each public field is final and non-null afterwards, and getRoot returns
 * the same root view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class HelpSupportBinding {
  private final RelativeLayout rootView;

  public final AppCompatButton btnDisputeListOk;

  public final RecyclerView rvDisputeDetailsList;

  public final AppCompatTextView tvDisputeErrorMessage;

  public final AppCompatTextView tvHelpSupportSelectPayment;

  public final AppCompatTextView tvHelpSupportSubTitle;

  private HelpSupportBinding(RelativeLayout rootView,
      AppCompatButton btnDisputeListOk, RecyclerView rvDisputeDetailsList,
      AppCompatTextView tvDisputeErrorMessage,
      AppCompatTextView tvHelpSupportSelectPayment,
      AppCompatTextView tvHelpSupportSubTitle) {
    this.rootView = rootView;
    this.btnDisputeListOk = btnDisputeListOk;
    this.rvDisputeDetailsList = rvDisputeDetailsList;
    this.tvDisputeErrorMessage = tvDisputeErrorMessage;
    this.tvHelpSupportSelectPayment = tvHelpSupportSelectPayment;
    this.tvHelpSupportSubTitle = tvHelpSupportSubTitle;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static HelpSupportBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root rather than the parent;
    // attaching is done by hand below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_help_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpSupportBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // Checked first; the order decides which id is named when several are missing, since the
      // search stops at the first failure.
      id = R.id.btn_dispute_list_ok;
      AppCompatButton btnDisputeListOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDisputeListOk == null) {
        break missingId;
      }

      id = R.id.rv_dispute_details_list;
      RecyclerView rvDisputeDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (rvDisputeDetailsList == null) {
        break missingId;
      }

      id = R.id.tv_dispute_error_message;
      AppCompatTextView tvDisputeErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDisputeErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_help_support_select_payment;
      AppCompatTextView tvHelpSupportSelectPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpSupportSelectPayment == null) {
        break missingId;
      }

      id = R.id.tv_help_support_sub_title;
      AppCompatTextView tvHelpSupportSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpSupportSubTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens after all lookups, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new HelpSupportBinding((RelativeLayout) rootView, btnDisputeListOk,
          rvDisputeDetailsList, tvDisputeErrorMessage, tvHelpSupportSelectPayment,
          tvHelpSupportSubTitle);
    }
    // id still holds the id of the failed lookup, such as R.id.rv_dispute_details_list, and
    // getResourceName turns it into its readable full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
