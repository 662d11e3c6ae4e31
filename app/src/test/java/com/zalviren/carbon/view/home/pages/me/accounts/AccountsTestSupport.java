/*
 * Shared steps for the accounts tests, all driving views directly under Robolectric.
 * openEditAccounts turns on edit mode and waits for the edit-accounts screen to appear in the Me
 * page's outer frame. layOut, row and composeTexts first force a full measure and layout, because
 * the lists only create their rows once laid out. clickText and the input finder walk the view
 * tree depth first, type fills in and confirms the latest dialog, and serverAccounts reads the
 * backend's state so tests can compare it with what the screen shows.
 */
package com.zalviren.carbon.view.home.pages.me.accounts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.CarbonTestSupport;
import com.zalviren.carbon.R;
import com.zalviren.carbon.backend.BackendServer;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts tests' steps: Ada's Me page, its edit-accounts screen, the dialogs, and what the list and the server
 * hold.
 */
final class AccountsTestSupport {

    private AccountsTestSupport() {
    }

    /** Edit mode from the toolbar, then the "edit accounts" link. */
    static EditAccountsFragment openEditAccounts(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The edit-accounts link only shows in edit mode, so the toolbar action must come first.
        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        home.findViewById(R.id.text_edit_account_list).performClick();
        MeFragment me = (MeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
        // Polled until the fragment is present, since the click alone does not guarantee the
        // fragment is there yet.
        CarbonTestSupport.waitFor(() -> me.getChildFragmentManager().findFragmentById(R.id.frame_me_outer) instanceof EditAccountsFragment);
        EditAccountsFragment edit = (EditAccountsFragment) me.getChildFragmentManager().findFragmentById(R.id.frame_me_outer);
        layOut(edit.requireView());
        return edit;
    }

    /** Measures and lays out the screen, so that the list has its rows. */
    static void layOut(View view) {
        View root = view.getRootView();
        // A fixed, exact 1080 by 1920 size gives the tree real bounds. Without layout, the lists
        // have no view holders to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        CarbonTestSupport.settle();
    }

    static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_list);
        layOut(list);
        // Fails with a NullPointerException when the position has no bound view holder, such as a
        // row below the laid-out height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The accounts of Ada's profile on the server, as "type:detail". */
    static List<String> serverAccounts(BackendServer server) {
        List<String> accounts = new ArrayList<>();
        // Rows keep the server array's order, so tests can compare whole lists such as
        // [1:ada.byron].
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equals("ada@example.com")) {
                for (JsonElement account : user.getAsJsonObject().getAsJsonObject("profile").getAsJsonArray("accounts")) {
                    JsonObject object = account.getAsJsonObject();
                    accounts.add(object.get("type_id").getAsInt() + ":" + object.get("detail").getAsString());
                }
            }
        }
        return accounts;
    }

    /** The texts the Compose rows under the view show. */
    static List<String> composeTexts(View view) {
        layOut(view);
        return CarbonTestSupport.composeTexts(view);
    }

    /** Clicks the visible text view showing the text. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        // The failure message lists every text under the root, so a wrong label shows what was
        // offered instead.
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + CarbonTestSupport.texts(root));
        }
        view.performClick();
        CarbonTestSupport.settle();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text matches
     * exactly. contentEquals compares styled text by its characters alone.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static EditText input(Dialog dialog) {
        return findInput(dialog.getWindow().getDecorView());
    }

    /**
     * Returns the first EditText found depth first, or null when the tree has none.
     */
    private static EditText findInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the open input dialog and presses its button; returns that dialog. */
    static AlertDialog type(String text) {
        // The latest dialog must be an AlertDialog holding an EditText; anything else fails with a
        // cast or null error. Pressing the positive button goes through the dialog's own click
        // path, so validation and any follow-up dialog run as they would for a user.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }
}
