package com.zalviren.carbon.provider.manager.dialog;

import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.zalviren.carbon.R;

public class CarbonDialogManager extends DialogManager {

    /**
     * Asks for a message to an attendee who does not use the app yet; the typed text goes to the listener.
     */
    public void showContactAttendeeDialog(String firstName, ActionItem.OnEditTextInputPostListener listener) {
        showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.contact_attendee_title, firstName))
                .setInputEnabled(true)
                .setHint(ResourceHelper.getString(R.string.contact_attendee_hint))
                .setButtonText(R.string.contact_send)
                .setOnInputPostListener(listener));
    }
}
