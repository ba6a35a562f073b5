/*
 * Binds the stove_auth_steam_login layout. inflate produces the root view, and bind resolves four
 * required children into final fields: a CardView, a close Button, the included progress layout
 * and a WebView. The included progress view is wrapped in its own StoveAuthSteamProgressBinding,
 * so the nested bar is reached as progress.progressBar.
 */
package com.fenvozo.auth.steam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvozo.auth.steam.R;

public final class StoveAuthSteamLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final StoveAuthSteamProgressBinding progress;

  @NonNull
  public final WebView webView;

  public StoveAuthSteamLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView background, @NonNull Button closeButton,
      @NonNull StoveAuthSteamProgressBinding progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthSteamLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthSteamLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens below. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.stove_auth_steam_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthSteamLoginBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below with its id.
    int id;
    // Children are checked in a fixed order: background, close_button, progress, web_view. id
    // always holds the id being looked up, so the error names the first missing view.
    missingId: {
      id = R.id.background;
      CardView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The nested bind needs progress_bar inside the included view. If it is absent, the
      // exception comes from StoveAuthSteamProgressBinding.bind and names progress_bar, not this
      // method's label.
      StoveAuthSteamProgressBinding binding_progress = StoveAuthSteamProgressBinding.bind(progress);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new StoveAuthSteamLoginBinding((ConstraintLayout) rootView, background, closeButton,
          binding_progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
