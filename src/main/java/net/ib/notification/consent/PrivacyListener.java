/*
 * Works like AgreementListener, but for the privacy checkbox: unticking it disables the
 * confirmation layout, and ticking it enables the layout only when the agreement box is already
 * ticked. The two listeners together keep the layout enabled only while both boxes are checked.
 */
package net.ib.notification.consent;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

/**
 *
 * Listener for the privacy checkbox
 *
 */
class PrivacyListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Outer Class
     */
    final TermsFragment fragment;

    final RelativeLayout layout;

    final CheckBox agreementBox;

    /**
     * constructor
     */
    PrivacyListener(TermsFragment fragment, RelativeLayout linkButton, CheckBox cb_agreement) {
        this.fragment = fragment;
        this.layout = linkButton;
        this.agreementBox = cb_agreement;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            layout.setEnabled(false);
        } else {
            // Each listener sees only its own box change, so it must read the other box here.
            if (agreementBox.isChecked()) {
                layout.setEnabled(true);
            }
        }
    }
}
