/*
 * Base binding for the stove_view_fragment_full layout. It holds final references to the layout's
 * views, set once by the constructor, and a bindable ViewConfiguration whose setter is left
 * abstract. The static inflate and bind overloads either inflate the layout or wrap an existing
 * view. When no component is given they use DataBindingUtil's default component, and they all
 * delegate to ViewDataBinding.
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

public abstract class StoveViewFragmentFullBinding extends ViewDataBinding {
  public final Button back;

  public final View bottom;

  public final AppCompatTextView close;

  public final Button forward;

  public final Button home;

  public final View progress;

  public final Button refresh;

  public final ImageView topCloseButton;

  public final WebView webView;

  /**
   * Protected so a subclass setter can store it; getConfig returns it as is, which is null until a
   * subclass assigns it.
   */
  @Bindable
  protected ViewConfiguration mConfig;

  /**
   * _localFieldCount goes straight to ViewDataBinding; each view argument is stored once into a
   * final field.
   */
  public StoveViewFragmentFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back, View bottom, AppCompatTextView close, Button forward, Button home, View progress,
      Button refresh, ImageView topCloseButton, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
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

  public static StoveViewFragmentFullBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with it false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view gets no parent layout parameters.
   */
  public static StoveViewFragmentFullBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveViewFragmentFullBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<StoveViewFragmentFullBinding>inflateInternal(inflater, R.layout.stove_view_fragment_full, root, attachToRoot, component);
  }

  @Deprecated
  public static StoveViewFragmentFullBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<StoveViewFragmentFullBinding>inflateInternal(inflater, R.layout.stove_view_fragment_full, null, false, component);
  }

  public static StoveViewFragmentFullBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveViewFragmentFullBinding bind(View view, Object component) {
    // ViewDataBinding.bind finds the binding through the registered mappers, where
    // DataBinderMapperImpl requires the tag "layout/stove_view_fragment_full_0" on the view or
    // throws.
    return (StoveViewFragmentFullBinding)bind(component, view, R.layout.stove_view_fragment_full);
  }
}
