/*
 * Binds the sessions screen layout to typed references. inflate builds the tree from
 * ath_fragment_session, and bind looks up eleven required children by id under the LinearLayout
 * root. One of them, the active session item, is itself bound through AthItemSessionBinding.bind,
 * so its four inner views must also be present, and the field holds that nested binding rather
 * than a raw view. Lookups run in a fixed order, and the first missing id ends bind with a
 * NullPointerException naming it. Otherwise the private constructor stores every reference in
 * final public fields.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;

import androidx.viewbinding.ViewBinding;

public final class AthFragmentSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the active session row. Its root is the view found under
   * item_fragmentsession_activesession, and its inner views are reached through this object's own
   * fields.
   */
  @NonNull
  public final AthItemSessionBinding itemFragmentsessionActivesession;

  @NonNull
  public final LinearLayout linearlayoutFragmentsesionOthers;

  @NonNull
  public final LinearLayout linearlayoutFragmentsessionContent;

  @NonNull
  public final LinearLayout linearlayoutFragmentsessionEmpty;

  @NonNull
  public final LinearLayout linearlayoutFragmentsessionFailnetwork;

  /**
   * In this layout the loading layout is a descendant looked up by id, while the root is the
   * LinearLayout.
   */
  @NonNull
  public final LoadingLayout loadinglayoutFragmentsession;

  @NonNull
  public final RecyclerView recyclerviewFragmentsession;

  @NonNull
  public final TextView textviewFragmentsessionEmpty;

  @NonNull
  public final TextView textviewFragmentsessionFailnetworkDescription;

  @NonNull
  public final TextView textviewFragmentsessionFailnetworkTitle;

  @NonNull
  public final Toolbar toolbarFragmentsession;

  /**
   * Reached only from bind once all lookups and the nested bind have succeeded, so every argument
   * is non-null.
   */
  private AthFragmentSessionBinding(@NonNull LinearLayout rootView,
      @NonNull AthItemSessionBinding itemFragmentsessionActivesession,
      @NonNull LinearLayout linearlayoutFragmentsesionOthers,
      @NonNull LinearLayout linearlayoutFragmentsessionContent,
      @NonNull LinearLayout linearlayoutFragmentsessionEmpty,
      @NonNull LinearLayout linearlayoutFragmentsessionFailnetwork,
      @NonNull LoadingLayout loadinglayoutFragmentsession,
      @NonNull RecyclerView recyclerviewFragmentsession,
      @NonNull TextView textviewFragmentsessionEmpty,
      @NonNull TextView textviewFragmentsessionFailnetworkDescription,
      @NonNull TextView textviewFragmentsessionFailnetworkTitle,
      @NonNull Toolbar toolbarFragmentsession) {
    this.rootView = rootView;
    this.itemFragmentsessionActivesession = itemFragmentsessionActivesession;
    this.linearlayoutFragmentsesionOthers = linearlayoutFragmentsesionOthers;
    this.linearlayoutFragmentsessionContent = linearlayoutFragmentsessionContent;
    this.linearlayoutFragmentsessionEmpty = linearlayoutFragmentsessionEmpty;
    this.linearlayoutFragmentsessionFailnetwork = linearlayoutFragmentsessionFailnetwork;
    this.loadinglayoutFragmentsession = loadinglayoutFragmentsession;
    this.recyclerviewFragmentsession = recyclerviewFragmentsession;
    this.textviewFragmentsessionEmpty = textviewFragmentsessionEmpty;
    this.textviewFragmentsessionFailnetworkDescription = textviewFragmentsessionFailnetworkDescription;
    this.textviewFragmentsessionFailnetworkTitle = textviewFragmentsessionFailnetworkTitle;
    this.toolbarFragmentsession = toolbarFragmentsession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the tree is detached and its root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params. Attaching happens
    // through addView below, and the same root is bound either way.
    View root = inflater.inflate(R.layout.ath_fragment_session, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_fragmentsession_activesession;
      // Found as a plain View with no cast, because its inner views are checked by the nested bind
      // below.
      View itemFragmentsessionActivesession = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentsessionActivesession == null) {
        break missingId;
      }
      // The nested bind does its own lookups. If one of its four inner views is missing, it throws
      // its own NullPointerException naming that inner id, and the later lookups in this method
      // never run.
      AthItemSessionBinding binditemFragmentsessionActivesession = AthItemSessionBinding.bind(itemFragmentsessionActivesession);

      // The order decides which id is reported. For example, with both the empty text and the
      // toolbar absent, the message names textview_fragmentsession_empty, since it is checked
      // before toolbar_fragmentsession.
      id = R.id.linearlayout_fragmentsesion_others;
      LinearLayout linearlayoutFragmentsesionOthers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutFragmentsesionOthers == null) {
        break missingId;
      }

      id = R.id.linearlayout_fragmentsession_content;
      LinearLayout linearlayoutFragmentsessionContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutFragmentsessionContent == null) {
        break missingId;
      }

      id = R.id.linearlayout_fragmentsession_empty;
      LinearLayout linearlayoutFragmentsessionEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutFragmentsessionEmpty == null) {
        break missingId;
      }

      id = R.id.linearlayout_fragmentsession_failnetwork;
      LinearLayout linearlayoutFragmentsessionFailnetwork = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutFragmentsessionFailnetwork == null) {
        break missingId;
      }

      id = R.id.loadinglayout_fragmentsession;
      // The view with this id must be a LoadingLayout. Any other type throws ClassCastException,
      // not the missing-view error.
      LoadingLayout loadinglayoutFragmentsession = (LoadingLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadinglayoutFragmentsession == null) {
        break missingId;
      }

      id = R.id.recyclerview_fragmentsession;
      RecyclerView recyclerviewFragmentsession = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFragmentsession == null) {
        break missingId;
      }

      id = R.id.textview_fragmentsession_empty;
      TextView textviewFragmentsessionEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentsessionEmpty == null) {
        break missingId;
      }

      id = R.id.textview_fragmentsession_failnetwork_description;
      TextView textviewFragmentsessionFailnetworkDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentsessionFailnetworkDescription == null) {
        break missingId;
      }

      id = R.id.textview_fragmentsession_failnetwork_title;
      TextView textviewFragmentsessionFailnetworkTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentsessionFailnetworkTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_fragmentsession;
      Toolbar toolbarFragmentsession = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarFragmentsession == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of another type fails after
      // all lookups have succeeded.
      return new AthFragmentSessionBinding((LinearLayout) rootView, binditemFragmentsessionActivesession,
          linearlayoutFragmentsesionOthers, linearlayoutFragmentsessionContent,
          linearlayoutFragmentsessionEmpty, linearlayoutFragmentsessionFailnetwork,
          loadinglayoutFragmentsession, recyclerviewFragmentsession, textviewFragmentsessionEmpty,
          textviewFragmentsessionFailnetworkDescription, textviewFragmentsessionFailnetworkTitle,
          toolbarFragmentsession);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
