/*
 * Hosts the settings screen: it inflates a layout with a toolbar and puts a SettingsFragment into
 * a container of that layout through the activity's fragment manager. The view is built once and
 * kept in rootView, and when it is reused it is detached from its old parent and the toolbar is
 * set up again.
 */
package com.cyvitra.pro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class SystemSettings extends Fragment {
    private String paramOne;

    private String paramTwo;
    Toolbar toolbar;

    /**
     * The host must be an AppCompatActivity. This runs on both the first build and reuse, so this
     * toolbar becomes the action bar each time.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Settings");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.paramOne = getArguments().getString("param1");
            this.paramTwo = getArguments().getString("param2");
        }
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the shared menu, then hides two of its items on this screen.
        menuInflater.inflate(2131689479, menu);
        menu.findItem(2131362412).setVisible(false);
        menu.findItem(2131362562).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            // This style is applied before inflating so the layout picks it up. onDestroyView applies another
            // style to override it.
            getActivity().getTheme().applyStyle(2132083094, true);
            this.rootView = inflater.inflate(2131558473, container, false);
            this.toolbar = this.rootView.findViewById(2131362770);
            setupToolbar();
            // The SettingsFragment is added only on the first build. On reuse, whatever fragment
            // is already in the container stays there.
            getActivity().getSupportFragmentManager().beginTransaction().replace(2131362239, new SettingsFragment()).commit();
        } else {
            setupToolbar();
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching lets the cached view be attached again on the next onCreateView.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        getActivity().getTheme().applyStyle(2132082700, true);
        super.onDestroyView();
    }
}
