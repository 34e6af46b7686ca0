/*
 * Base for the app's dialog fragments. Each subclass supplies a layout through getLayout.
 * onCreateView removes the dialog's title bar and makes its window background transparent, then
 * inflates that layout, so only the layout's own drawn content shows.
 */
package com.pritania.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without a title on a see-through window, so that its layout's own card shows.
 */
abstract class BaseDialog extends DialogFragment {

    /**
     * Layout resource inflated as the dialog's whole content, called on each view creation.
     */
    protected abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog; the window changes are
        // then skipped, but the layout is still inflated.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The title feature has to be requested before any content is added to the window,
            // which is why it happens here and not later.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // attachToRoot is false because DialogFragment adds the returned view itself.
        return inflater.inflate(getLayout(), container, false);
    }
}
