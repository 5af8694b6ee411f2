/*
 * Shows a full-window progress dialog over a transparent background, with an optional title. The
 * constructor only stores the maximum and the indeterminate mode; onCreate inflates the layout and
 * binds the views. setMax, getMax and setProgress use the ProgressBar directly, so they need the
 * dialog to have been created first. setTitle may be called at any time.
 */
package net.ib.notification.new_sms;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.ib.notification.R;

/**
 * 간단한 Progress Bar Dialog
 */
public class SendProgressDialog extends Dialog {
    // 타이틀 문자열
    private String title;
    // Dialog Window내에서 표시되는 Progress Bar View
    private ProgressBar progressBar;

    private TextView percentView;

    private int maxValue = -1;
    // 타이틀 표시 TextView
    private TextView titleView;
    // 무한 반복 여부
    private boolean indeterminate;

    public SendProgressDialog(Context context, int maxValue, boolean indeterminate) {
        super(context);
        this.maxValue = maxValue;
        this.indeterminate = indeterminate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be removed before setContentView, because Android refuses
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.send_popup_dialog);

        initViews();
    }

    private void initViews() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        progressBar = (ProgressBar) findViewById(R.id.progress_h_dialog);
        // The maximum passed to the constructor is applied here, since the bar did not exist
        // before.
        progressBar.setMax(maxValue);
        titleView = (TextView) findViewById(R.id.tv_title);
        percentView = (TextView) findViewById(R.id.tvPercent);
        percentView.setVisibility(View.GONE);

        // Indeterminate mode only lasts until the first setProgress call.
        if (indeterminate) {
            progressBar.setIndeterminate(true);
        }

        // Applies a title that was set through setTitle before the views existed.
        if (title != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String parameter. Before onCreate, the text
     * is only stored and initViews applies it later.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMax(int max) {
        maxValue = max;
        progressBar.setMax(maxValue);
    }

    public int getMax() {
        return progressBar.getMax();
    }

    public void setProgress(int progress) {
        // The first real progress value switches the bar to determinate and reapplies the stored
        // maximum.
        if (progressBar.isIndeterminate()) {
            progressBar.setIndeterminate(false);
            progressBar.setMax(maxValue);
        }

        progressBar.setProgress(progress);
    }
}
