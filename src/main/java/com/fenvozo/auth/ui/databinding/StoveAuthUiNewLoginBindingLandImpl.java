package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The landscape form of StoveAuthUiNewLoginBindingImpl: its layout holds the same views under the same ids and binding tags. */
public class StoveAuthUiNewLoginBindingLandImpl extends StoveAuthUiNewLoginBindingImpl {

    public StoveAuthUiNewLoginBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
