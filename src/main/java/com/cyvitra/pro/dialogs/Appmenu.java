/*
 * Shows a full-screen menu of app sections and acts on each tap. A tap either closes the menu,
 * navigates through the parent fragment's NavController, opens a bottom sheet of support actions,
 * or logs the user out. menuTitles and menuIcons are parallel arrays handed together to the
 * adapter, so a list position picks both label and icon. The click handler's fixed positions 0 to
 * 8 must follow the same order. onCreateView builds the list and stores the toolbar that
 * onViewCreated later configures, and onStart stretches the dialog window to the full screen.
 */
package com.cyvitra.pro.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvitra.pro.R;

import app.data.AppUtils;
import app.downloads.TextImageAdapter;

public class Appmenu extends DialogFragment {
    ListView listView;
    /**
     * Row i shows menuTitles[i] with menuIcons[i], and the click listener acts on that same index,
     * so reordering this array means reordering menuIcons and the position checks too.
     */
    String[] menuTitles = {"HOME","SHOWS", "SAVED", "RECENTLY WATCHED", "DOWNLOADS", "SETTINGS",  "MY ACCOUNT","SUPPORT", "LOG OUT"};

    /**
     * Must keep the same length (nine) and order as menuTitles, since the adapter pairs them by
     * index.
     */
    Integer[] menuIcons = {R.drawable.ic_baseline_roofing_24,R.drawable.ms_tv,R.drawable.ms_bookmarks, R.drawable.ms_history, R.drawable.ms_download, R.drawable.ms_settings, R.drawable.ms_account_circle,  R.drawable.ms_fa_headset_mic,R.drawable.ms_fa_sign_out_alt};

    private Toolbar toolbar;

    public Appmenu() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the full-screen theme to
        // apply to its window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * Inflates a new bottom sheet on every call and wires its three rows to the contact, dial and
     * email handlers below; requireContext throws if the fragment is no longer attached.
     */
    public void showHelpSheet(){
        // No parent is passed because the sheet itself becomes this view's container through
        // setContentView.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_help_sheet, null);
        final LinearLayout email = dialogView.findViewById(R.id.email);
        final LinearLayout contact = dialogView.findViewById(R.id.contactus);
        final LinearLayout call = dialogView.findViewById(R.id.call_btn);

        contact.setOnClickListener(this::onContactClick);
        call.setOnClickListener(this::onDialClick);
        email.setOnClickListener(this::onEmailClick);

        final BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(dialogView);
        dialog.show();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =  inflater.inflate(R.layout.navigation_menu, container, false);
        toolbar = view.findViewById(R.id.toolbar);

        final TextImageAdapter adapter = new TextImageAdapter(getActivity(), menuTitles, menuIcons);

        listView = view.findViewById(R.id.listview_menu);
        listView.setAdapter(adapter);

        // Position 0 (HOME) only closes the menu. Positions 1 to 6 navigate, 7 opens the support
        // sheet and 8 logs out. Any position outside these does nothing.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (position == 0) {
                dismiss();
            }
            else {
                // Navigation uses the parent fragment's view, so this dialog must be shown as a
                // child of a fragment inside the navigation host. navigate throws
                // IllegalArgumentException when the destination cannot be reached from the current
                // one, and that tap is then dropped silently.
                try {
                    if (position == 1) {
                        // Each bundle carries cat_id, category and type for the destination to
                        // read. SAVED, RECENTLY WATCHED and DOWNLOADS all open the same
                        // downloadsViewMoreFragment and differ only in these values.
                        Bundle bundle = new Bundle();
                        bundle.putInt("cat_id", 5);
                        bundle.putString("category", "Tv shows");
                        bundle.putString("type", "g");
                        Navigation.findNavController(requireParentFragment().requireView()).navigate(R.id.viewMoreFragment, bundle);
                    } else if (position == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("cat_id", 1);
                        bundle.putString("category", "Saved");
                        bundle.putString("type", "p");
                        Navigation.findNavController(requireParentFragment().requireView()).navigate(R.id.downloadsViewMoreFragment, bundle);
                    } else if (position == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("cat_id", 17);
                        bundle.putString("category", "You recently watched");
                        bundle.putString("type", "p");
                        Navigation.findNavController(requireParentFragment().requireView()).navigate(R.id.downloadsViewMoreFragment, bundle);
                    } else if (position == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("cat_id", 4);
                        bundle.putString("category", "My downloads");
                        bundle.putString("type", "dload");
                        Navigation.findNavController(requireParentFragment().requireView()).navigate(R.id.downloadsViewMoreFragment, bundle);
                    } else if (position == 5) {
                        Navigation.findNavController(requireParentFragment().requireView()).navigate(R.id.settingsFragment);
                    } else if (position == 6) {
                        Navigation.findNavController(requireParentFragment().requireView()).navigate(R.id.userDetailFragment);
                    }
                } catch (IllegalArgumentException ignored) {
                }
                // Kept outside the try because these two actions do not navigate.
                if (position == 7) {
                    showHelpSheet();
                } else if (position == 8) {
                    AppUtils.logout(requireContext());
                }
            }

        });

         return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to resize.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window exists only once the dialog is started, so sizing it to MATCH_PARENT in
            // both directions is done here rather than in onCreate.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // toolbar is assigned in onCreateView, which the fragment lifecycle always runs before
        // this method.
        toolbar.setNavigationOnClickListener(this::handleNavigationClick);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.inflateMenu(R.menu.menu_main);
    }

    private void handleNavigationClick(View v) {
        this.dismiss();
    }

    private void onContactClick(View view) {
        AppUtils.contactSupport(requireContext());
    }

    private void onDialClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+256700000000", null));
        startActivity(intent);
    }

    private void onEmailClick(View view) {
        AppUtils.sendSupportEmail(requireContext());
    }

}
