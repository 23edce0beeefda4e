/*
 * Binds a LinearLayout-rooted screen made of a toolbar and eight text views, exposing each as a
 * public final field. inflate turns the layout into views and passes the root to bind. bind looks
 * each child up in a fixed order and stops at the first one absent. Only when all nine are found
 * does it build the binding through the private constructor. The class holds no other state;
 * callers reach the views through the fields.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthActivityEnvironmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView textviewEnvironmentactivityAppVersion;

  public final TextView textviewEnvironmentactivityClientInfo;

  public final TextView textviewEnvironmentactivityExtraHeaders;

  public final TextView textviewEnvironmentactivityFaceboodId;

  public final TextView textviewEnvironmentactivityLanguage;

  public final TextView textviewEnvironmentactivitySite;

  public final TextView textviewEnvironmentactivityUow;

  public final TextView textviewEnvironmentactivityUpaId;

  public final Toolbar toolbarEnvironmentactivity;

  /**
   * Private, so instances come only from bind after every view has been checked non-null; the
   * fields therefore never hold null.
   */
  private AthActivityEnvironmentBinding(LinearLayout rootView,
      TextView textviewEnvironmentactivityAppVersion,
      TextView textviewEnvironmentactivityClientInfo,
      TextView textviewEnvironmentactivityExtraHeaders,
      TextView textviewEnvironmentactivityFaceboodId,
      TextView textviewEnvironmentactivityLanguage,
      TextView textviewEnvironmentactivitySite, TextView textviewEnvironmentactivityUow,
      TextView textviewEnvironmentactivityUpaId,
      Toolbar toolbarEnvironmentactivity) {
    this.rootView = rootView;
    this.textviewEnvironmentactivityAppVersion = textviewEnvironmentactivityAppVersion;
    this.textviewEnvironmentactivityClientInfo = textviewEnvironmentactivityClientInfo;
    this.textviewEnvironmentactivityExtraHeaders = textviewEnvironmentactivityExtraHeaders;
    this.textviewEnvironmentactivityFaceboodId = textviewEnvironmentactivityFaceboodId;
    this.textviewEnvironmentactivityLanguage = textviewEnvironmentactivityLanguage;
    this.textviewEnvironmentactivitySite = textviewEnvironmentactivitySite;
    this.textviewEnvironmentactivityUow = textviewEnvironmentactivityUow;
    this.textviewEnvironmentactivityUpaId = textviewEnvironmentactivityUpaId;
    this.toolbarEnvironmentactivity = toolbarEnvironmentactivity;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached; the caller attaches it itself.
   */
  public static AthActivityEnvironmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AthActivityEnvironmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation happens before the attach step, so bind runs on the same tree whether or not it
    // was added to the parent.
    View root = inflater.inflate(R.layout.ath_activity_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AthActivityEnvironmentBinding bind(View rootView) {
    // A missing child view breaks out with its id, which the error below reports.
    int id;
    // Lookups run in field declaration order, app version first and toolbar last, and id always
    // holds the one last tried. Example: if the first six views are found but the seventh is
    // absent, the block breaks with id set to R.id.textview_environmentactivity_uow. The message
    // names that id even if later views are also missing.
    missingId: {
      id = R.id.textview_environmentactivity_appVersion;
      TextView textviewEnvironmentactivityAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityAppVersion == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_clientInfo;
      TextView textviewEnvironmentactivityClientInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityClientInfo == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_extraHeaders;
      TextView textviewEnvironmentactivityExtraHeaders = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityExtraHeaders == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_faceboodId;
      TextView textviewEnvironmentactivityFaceboodId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityFaceboodId == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_language;
      TextView textviewEnvironmentactivityLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityLanguage == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_site;
      TextView textviewEnvironmentactivitySite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivitySite == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_uow;
      TextView textviewEnvironmentactivityUow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityUow == null) {
        break missingId;
      }

      id = R.id.textview_environmentactivity_upaId;
      TextView textviewEnvironmentactivityUpaId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewEnvironmentactivityUpaId == null) {
        break missingId;
      }

      // The lookup result is cast to the appcompat Toolbar, so a platform Toolbar under this id
      // fails with ClassCastException rather than the missing-view error.
      id = R.id.toolbar_environmentactivity;
      Toolbar toolbarEnvironmentactivity = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarEnvironmentactivity == null) {
        break missingId;
      }

      return new AthActivityEnvironmentBinding((LinearLayout) rootView,
          textviewEnvironmentactivityAppVersion, textviewEnvironmentactivityClientInfo,
          textviewEnvironmentactivityExtraHeaders, textviewEnvironmentactivityFaceboodId,
          textviewEnvironmentactivityLanguage, textviewEnvironmentactivitySite,
          textviewEnvironmentactivityUow, textviewEnvironmentactivityUpaId,
          toolbarEnvironmentactivity);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/textview_environmentactivity_uow". If the id has no
    // name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
