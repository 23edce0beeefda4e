/*
 * Binds the section view layout to typed fields: a card root with title, subtitle, image, refresh
 * status text, a driver view and two containers. The inflate overloads inflate the layout and hand
 * its root to bind. bind casts the root, finds the seven children by id and then calls the private
 * constructor. A missing child makes bind throw a NullPointerException naming that id, so callers
 * never receive a partly filled binding.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;
import com.ixnerex.whitelabel.uicommon.component.container.DespegarCustomContainerView;

public final class DespegarSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root cast rather than from a child lookup,
   * because the card is the layout's top element.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final TextView refreshStatus;

  @NonNull
  public final DespegarCustomContainerView sectionContainer;

  @NonNull
  public final LinearLayoutCompat sectionDataContainer;

  @NonNull
  public final UiEvaDriver sectionDriver;

  @NonNull
  public final AppCompatImageView sectionImage;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final TextView sectionTitle;

  /**
   * Only bind calls this, after every lookup has returned a view, so no field is left null.
   */
  private DespegarSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull TextView refreshStatus,
      @NonNull DespegarCustomContainerView sectionContainer,
      @NonNull LinearLayoutCompat sectionDataContainer, @NonNull UiEvaDriver sectionDriver,
      @NonNull AppCompatImageView sectionImage, @NonNull TextView sectionSubtitle,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.refreshStatus = refreshStatus;
    this.sectionContainer = sectionContainer;
    this.sectionDataContainer = sectionDataContainer;
    this.sectionDriver = sectionDriver;
    this.sectionImage = sectionImage;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no container layout params; the caller adds
    // getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root while still using the parent
    // for layout params; a true flag then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.despegar_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored just before its lookup, so a failed lookup breaks out with id holding
    // exactly the missing view, which the code after the block reports. Lookups run top to bottom,
    // so the first absent id is the one named.
    missingId: {
      // The cast throws ClassCastException if the root is not a ConstraintLayout; this case is
      // never reported through the missing-id message.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.refreshStatus;
      // findChildViewById checks the root's descendants only, so each of these ids must sit below
      // the card, not on it.
      TextView refreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatus == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      DespegarCustomContainerView sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.sectionDataContainer;
      LinearLayoutCompat sectionDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionDataContainer == null) {
        break missingId;
      }

      id = R.id.sectionDriver;
      UiEvaDriver sectionDriver = ViewBindings.findChildViewById(rootView, id);
      if (sectionDriver == null) {
        break missingId;
      }

      id = R.id.sectionImage;
      AppCompatImageView sectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.sectionSubtitle;
      TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new DespegarSectionViewBinding((ConstraintLayout) rootView, cardView, refreshStatus,
          sectionContainer, sectionDataContainer, sectionDriver, sectionImage, sectionSubtitle,
          sectionTitle);
    }
    // Maps the int id to its package:type/entry resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
