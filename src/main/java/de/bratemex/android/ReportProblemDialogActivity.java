/*
 * Shows the "Backtrace" extra of its start intent in an alert dialog. Report wraps a plain-text
 * ACTION_SEND holding the same text in a chooser, so the user picks the app. Any dismissal of the
 * dialog, from either button or otherwise, finishes the activity, so it lives no longer than its
 * dialog.
 */
package de.bratemex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows a failed registration's backtrace; Report sends it to an app the user picks.
 */
public class ReportProblemDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String backtrace = getIntent().getStringExtra("Backtrace");
        new AlertDialog.Builder(this)
                .setTitle(R.string.problem_title)
                .setMessage(backtrace)
                .setPositiveButton(R.string.report, (dialog, which) -> startActivity(Intent.createChooser(
                        new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, backtrace),
                        getString(R.string.report))))
                .setNegativeButton(R.string.close, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
