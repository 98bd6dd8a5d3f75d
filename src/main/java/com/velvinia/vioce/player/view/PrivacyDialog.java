/*
 * Shows a consent dialog until the user taps agree, which stores a flag in a private preferences
 * file; after that, calls return false and show nothing. The message is built from string
 * resources with two clickable links, which open PrivacyActivity with 1 for the user agreement and
 * 0 for the policy. Each button closes the dialog before calling the listener. Only agree writes
 * the flag, so after a decline the next call shows the dialog again.
 */
package com.velvinia.vioce.player.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velvinia.vioce.player.activity.PrivacyActivity;

import fyys.com.lqypmmypmm.R;

/**
 * The consent dialog shown until the user agrees to the privacy policy and user agreement. The
 * agreement is kept in SharedPreferences.
 */
public class PrivacyDialog {

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onNoClick();

        void onYesClick();
    }

    /** Shows the dialog and returns true when consent is not yet given; returns false otherwise. */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A stored true means consent was given earlier, so the caller gets false and the listener
        // is never called.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back presses and taps outside cannot close it, so the dialog only ends through a button
        // that calls the listener.
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.tv_privacy_message);
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.privacy_message_start));
        appendLink(text, context.getString(R.string.privacy_user_agreement), () -> PrivacyActivity.start(context, 1));
        text.append(context.getString(R.string.privacy_and));
        appendLink(text, context.getString(R.string.privacy_policy), () -> PrivacyActivity.start(context, 0));
        text.append(context.getString(R.string.privacy_message_end));
        message.setText(text);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not react
        // to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_privacy_no).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNoClick();
        });
        dialog.findViewById(R.id.btn_privacy_yes).setOnClickListener(v -> {
            // apply writes to disk later, but the in-memory value already reads true for the next
            // showPrivacy call.
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
            dialog.dismiss();
            listener.onYesClick();
        });
        dialog.show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, String label, Runnable onClick) {
        // The start index is taken before the label is appended, so the span covers exactly the
        // label. For example, 10 existing chars plus a 6-char label give a span from 10 to 16.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
