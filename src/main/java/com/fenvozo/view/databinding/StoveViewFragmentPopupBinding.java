/*
 * Declares the typed binding for the popup layout. It holds the view fields that the Impl's
 * constructor fills, the three @Bindable variables with their getters, and the inflate and bind
 * factories. Every factory passes the layout id R.layout.stove_view_fragment_popup to
 * inflateInternal or bind. A factory uses the default component from DataBindingUtil when none is
 * given, and the binding it returns is the one the data binding mapper creates for that layout.
 */
package com.fenvozo.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.view.R;
import com.fenvozo.view.ViewConfiguration;

/**
 * Binding for stove_view_fragment_popup. Each final field is a view from that layout; the
 * variables config, isLayoutDirectionRTL and orientation are applied by the Impl.
 */
public abstract class StoveViewFragmentPopupBinding extends ViewDataBinding {
  public final Button back;

  public final View background;

  public final View bottom;

  public final AppCompatTextView close;

  public final Button forward;

  public final Button home;

  public final View progress;

  public final Button refresh;

  public final ImageView topCloseButton;

  public final WebView webView;

  /**
   * The getters below read these fields directly, so they return the last value set even before a
   * rebind has applied it.
   */
  @Bindable
  protected ViewConfiguration mConfig;

  @Bindable
  protected boolean mIsLayoutDirectionRTL;

  @Bindable
  protected int mOrientation;

  protected StoveViewFragmentPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back, View background, View bottom, AppCompatTextView close, Button forward,
      Button home, View progress, Button refresh, ImageView topCloseButton, WebView webView) {
    // The local field count goes up to the base class, which sizes its observed-field tracking
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.background = background;
    this.bottom = bottom;
    this.close = close;
    this.forward = forward;
    this.home = home;
    this.progress = progress;
    this.refresh = refresh;
    this.topCloseButton = topCloseButton;
    this.webView = webView;
  }

  public abstract void setConfig(ViewConfiguration config);

  public ViewConfiguration getConfig() {
    return mConfig;
  }

  public abstract void setIsLayoutDirectionRTL(boolean isLayoutDirectionRTL);

  public boolean getIsLayoutDirectionRTL() {
    return mIsLayoutDirectionRTL;
  }

  public abstract void setOrientation(int orientation);

  public int getOrientation() {
    return mOrientation;
  }

  public static StoveViewFragmentPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StoveViewFragmentPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveViewFragmentPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated view is added to root; in either case root supplies the
    // layout params.
    return ViewDataBinding.<StoveViewFragmentPopupBinding>inflateInternal(inflater, R.layout.stove_view_fragment_popup, root, attachToRoot, component);
  }

  @Deprecated
  public static StoveViewFragmentPopupBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflated with no parent, so the view is detached and gets no parent layout params.
    return ViewDataBinding.<StoveViewFragmentPopupBinding>inflateInternal(inflater, R.layout.stove_view_fragment_popup, null, false, component);
  }

  public static StoveViewFragmentPopupBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveViewFragmentPopupBinding bind(View view, Object component) {
    // For a view that is already inflated, the layout id tells the mapper which binding to build;
    // the cast narrows its ViewDataBinding result.
    return (StoveViewFragmentPopupBinding)bind(component, view, R.layout.stove_view_fragment_popup);
  }
}
