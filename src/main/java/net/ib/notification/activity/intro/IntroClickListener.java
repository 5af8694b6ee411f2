/*
 * Routes clicks on MainActivity's terms-consent screen. Two checkboxes toggle flags kept on the
 * activity, and two links open TermsDetailActivity with a terms type. The agree-all row checks
 * both boxes and moves to the second step, and the start row saves consent and enters the main
 * screen. All state lives in the activity's fields, not here.
 */
package net.ib.notification.activity.intro;

import android.content.Intent;
import android.view.View;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

class IntroClickListener implements View.OnClickListener {
    final MainActivity activity;

    IntroClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the activity's fields, so those fields must be
        // assigned before any click arrives.
        if (v == activity.agreeCheckLayout) {
            activity.agreeChecked = !activity.agreeChecked;
            if (activity.agreeChecked) {
                activity.agreeCheckIcon.setBackgroundResource(R.drawable.contract_checkbox_on);
            } else {
                activity.agreeCheckIcon.setBackgroundResource(R.drawable.contract_checkbox_off);
            }
            // Called after every toggle, whether on or off, so the activity can react to the new
            // pair of flags.
            activity.showSecondStepIfAgreed();
        } else if (v == activity.personCheckLayout) {
            activity.personChecked = !activity.personChecked;
            if (activity.personChecked) {
                activity.personCheckIcon.setBackgroundResource(R.drawable.contract_checkbox_on);
            } else {
                activity.personCheckIcon.setBackgroundResource(R.drawable.contract_checkbox_off);
            }
            activity.showSecondStepIfAgreed();
        } else if (v == activity.agreeLinkText) {
            Intent intent = new Intent(activity, TermsDetailActivity.class);
            intent.putExtra("extra_terms_type", "terms");
            activity.startActivity(intent);
        } else if (v == activity.personLinkText) {
            Intent intent = new Intent(activity, TermsDetailActivity.class);
            intent.putExtra("extra_terms_type", "personal");
            activity.startActivity(intent);
        } else if (v == activity.agreeAllLayout) {
            // Agree-all sets both flags and icons directly and switches the step views itself,
            // without calling showSecondStepIfAgreed.
            activity.agreeChecked = true;
            activity.agreeCheckIcon.setBackgroundResource(R.drawable.contract_checkbox_on);
            activity.personChecked = true;
            activity.personCheckIcon.setBackgroundResource(R.drawable.contract_checkbox_on);
            activity.firstStepView.setVisibility(View.GONE);
            activity.secondStepView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_agree_all).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_start).setVisibility(View.VISIBLE);
        } else if (v == activity.startLayout) {
            // Consent is stored before initMain runs.
            AppPreferences.setAgreeTerms(true);
            activity.initMain();
        }
    }
}
