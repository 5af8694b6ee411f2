/*
 * Enables the confirmation layout only while both consent boxes are ticked. TermsFragment attaches
 * this to the agreement box, and PrivacyListener does the same for the privacy box.
 */
package net.ib.notification.consent;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

class AgreementListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Outer Class
     */
    final TermsFragment fragment;

    final RelativeLayout layout;

    final CheckBox privacyBox;

    /**
     * constructor
     */
    AgreementListener(TermsFragment fragment, RelativeLayout linkButton, CheckBox cb_privacy) {
        this.fragment = fragment;
        this.layout = linkButton;
        this.privacyBox = cb_privacy;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            layout.setEnabled(false);
        } else {
            // Ticking this box alone is not enough; the privacy box must already be ticked.
            if (privacyBox.isChecked()) {
                layout.setEnabled(true);
            }
        }
    }
}
