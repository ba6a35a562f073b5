package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The landscape form of StoveAuthUiEmailVerifyConfirmBindingImpl: its layout holds the same views under the same ids and binding tags. */
public class StoveAuthUiEmailVerifyConfirmBindingLandImpl extends StoveAuthUiEmailVerifyConfirmBindingImpl {

    public StoveAuthUiEmailVerifyConfirmBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
