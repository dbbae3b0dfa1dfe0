package com.ksyun.android.ddlive.base.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's activities: keeps whether the activity is in the foreground, shows/hides the
 * shared loading dialog and switches the fragment shown in a container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True between onResume and onPause.
     */
    protected boolean isForeground;
    private Dialog progressDialog;
    /**
     * The fragment last switched to, per container id.
     */
    private final SparseArray<Fragment> shownFragments = new SparseArray<>();
    /**
     * Fragments added by switchFragmentByIndex; a commit runs later, so isAdded() is not yet true.
     */
    private final List<Fragment> switchedFragments = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, as it is set after super.onResume, so the flag is true
        // only while the activity is fully resumed.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so it does not outlive its window.
        hideProgressDialog();
        progressDialog = null;
        shownFragments.clear();
        switchedFragments.clear();
        super.onDestroy();
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Shows the loading dialog with the given message; a dialog already showing gets the new text.
     */
    public void showProgressDialog(CharSequence message) {
        // A finishing activity gets no dialog, since its window may already be gone.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.MyDialog);
            View customView = LayoutInflater.from(this).inflate(R.layout.ksyun_loading_dialog, null);
            progressDialog.setContentView(customView);
        }
        // The text is set on every call, so a reused dialog shows the latest message.
        TextView textView = (TextView) progressDialog.findViewById(R.id.textview_message);
        if (textView != null) {
            textView.setText(message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void switchFragmentByIndex(int containerId, Fragment fragment, int index) {
        switchFragmentByIndex(containerId, fragment, index, false);
    }

    /**
     * Shows fragment in the container and hides the others there. A fragment is added once (tagged
     * with its index) and afterwards only shown again, so it keeps its state.
     */
    public void switchFragmentByIndex(int containerId, Fragment fragment, int index, boolean addToBackStack) {
        if (fragment == null || isFinishing()) {
            return;
        }
        // A fragment switched to here counts as added before its commit has run, as long as it has
        // a fragment manager. Otherwise it is dropped from the list and added again below.
        boolean added = fragment.isAdded()
                || (switchedFragments.contains(fragment) && fragment.getFragmentManager() != null);
        if (!added) {
            switchedFragments.remove(fragment);
        }
        // Already the visible fragment of this container: no transaction.
        if (shownFragments.get(containerId) == fragment && added && !fragment.isHidden()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = shownFragments.get(containerId);
        // The previous fragment is hidden only if it is added or its add is still pending.
        if (current != null && current != fragment && (current.isAdded() || switchedFragments.contains(current))) {
            transaction.hide(current);
        }
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            // Any other visible fragment in the same container, such as one the manager restored,
            // is hidden too, so one fragment shows at a time.
            for (Fragment other : fragments) {
                if (other != null && other != fragment && other != current && other.isAdded()
                        && other.getId() == containerId && !other.isHidden()) {
                    transaction.hide(other);
                }
            }
        }
        if (added) {
            transaction.show(fragment);
        } else {
            // Container id 100 with index 2 gives the tag "switch_100_2".
            transaction.add(containerId, fragment, "switch_" + containerId + "_" + index);
            switchedFragments.add(fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss keeps a switch after onSaveInstanceState from throwing; such a
        // switch may not survive a state restore.
        transaction.commitAllowingStateLoss();
        // Recorded at once, though the commit runs later, so the next switch hides this one.
        shownFragments.put(containerId, fragment);
    }
}
