/*
 * Plain stand-in of the data-binding mapper of the Unity library module
 * (com.unity3d.player.DataBinderMapperImpl), for running under Robolectric. The module has no
 * layouts of its own; it reaches the mappers of the SDK libraries it holds, the account screens
 * and the web views.
 */
package com.unity3d.player;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.fenvozo.auth.ui.DataBinderMapperImpl());
    result.add(new com.fenvozo.view.DataBinderMapperImpl());
    return result;
  }
}
