/*
 * Binds the six views of the main activity layout: a bottom navigation bar, a frame container, a
 * title bar with back icon and title text, and a bottom menu. Unlike the fragment bindings, it
 * also has a one-argument inflate with no parent. Both inflate forms build R.layout.activity_main
 * and go through bind, which throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.elnenor.token.R;

public final class MainActivityBinding {
  private final RelativeLayout rootView;

  public final BottomNavigationView bnvMainActivity;

  public final FrameLayout flMainActivity;

  public final AppCompatImageView ivTitleBack;

  public final RelativeLayout rlBottomMenu;

  public final RelativeLayout rlTitleBar;

  public final AppCompatTextView tvTitle;

  private MainActivityBinding(RelativeLayout rootView, BottomNavigationView bnvMainActivity,
      FrameLayout flMainActivity, AppCompatImageView ivTitleBack, RelativeLayout rlBottomMenu,
      RelativeLayout rlTitleBar, AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bnvMainActivity = bnvMainActivity;
    this.flMainActivity = flMainActivity;
    this.ivTitleBack = ivTitleBack;
    this.rlBottomMenu = rlBottomMenu;
    this.rlTitleBar = rlTitleBar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the root's own layout attributes are not resolved against
   * any container.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand only when attachToParent is true; parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a RelativeLayout root holding all six ids; lookups run in the order written, so the
   * first missing one is the one reported.
   */
  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bnv_main_activity;
      BottomNavigationView bnvMainActivity = ViewBindings.findChildViewById(rootView, id);
      if (bnvMainActivity == null) {
        break missingId;
      }

      id = R.id.fl_main_activity;
      FrameLayout flMainActivity = ViewBindings.findChildViewById(rootView, id);
      if (flMainActivity == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      AppCompatImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.rl_bottom_menu;
      RelativeLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenu == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The same R.id constant is used by BankPvdListBinding, but the lookup searches only under
      // this root.
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root of another class fails at this cast
      // with ClassCastException.
      return new MainActivityBinding((RelativeLayout) rootView, bnvMainActivity, flMainActivity,
          ivTitleBack, rlBottomMenu, rlTitleBar, tvTitle);
    }
    // Resolves the failing id to its package:type/entry name for the unchecked exception below,
    // and throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
