/*
 * Binds the repayment screen's layout to typed view fields. inflate loads the layout and passes
 * its root to bind. bind looks up the nested progress view and the web view by ID, and wraps the
 * progress view in its own StoveIapProgressBinding. The root view serves as both rootLayout and
 * background. If either child is missing, bind throws rather than returning a partly filled
 * binding.
 */
package com.fenvozo.iap.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvozo.iap.google.R;

public final class StoveIapGoogleRepaymentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final StoveIapProgressBinding progress;

  @NonNull
  public final WebView webView;

  public StoveIapGoogleRepaymentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout background, @NonNull StoveIapProgressBinding progress,
      @NonNull WebView webView) {
    this.rootLayout = rootLayout;
    this.background = background;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static StoveIapGoogleRepaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveIapGoogleRepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation; the root is added only by the addView below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.stove_iap_google_repayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveIapGoogleRepaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking it, so breaking out of this block leaves the
    // ID of the first missing view for the error message.
    missingId: {
      // The root is cast rather than looked up, so background never takes the missing-ID path; a
      // root that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      StoveIapProgressBinding binding_progress = StoveIapProgressBinding.bind(progress);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new StoveIapGoogleRepaymentBinding((ConstraintLayout) rootView, background,
          binding_progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
