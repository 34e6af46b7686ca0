/*
 * Base for fragments whose subclasses supply a layout id and an initLayout hook. onCreateView
 * inflates the layout and binds it with ButterKnife, onViewCreated then calls initLayout so the
 * bound views are ready, and onDestroyView releases the binding.
 */
package com.pritania;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the layout and binds its views; initLayout runs once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Binding from the latest onCreateView; it is unbound in onDestroyView so views of a destroyed
     * hierarchy are not held.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int getLayout();

    protected abstract void initLayout();

    /**
     * Opens the given activity with no extras.
     */
    public void toLinkPageNormal(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
