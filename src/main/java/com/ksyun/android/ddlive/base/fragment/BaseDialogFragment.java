/*
 * Fragment base that can show a modal loading dialog with a message and hide it again. Every
 * lifecycle callback calls super, and most also write one fixed log line.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.KsyLog;

/**
 * 简单封装系统的fragment
 */
public abstract class BaseDialogFragment extends Fragment {

    public Dialog dialog;

    /**
     * Needs the fragment to be attached, because getActivity supplies both the context and the
     * inflater. Each call builds a new Dialog and overwrites the field, so hideProgressDialog only
     * reaches the dialog from the latest call.
     */
    public void showProgressDialog(CharSequence message) {
        dialog = new Dialog(getActivity(), R.style.MyDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent; the dialog becomes the view's parent through setContentView.
        View customView = inflater.inflate(R.layout.ksyun_loading_dialog, null);
        TextView textView = (TextView) customView.findViewById(R.id.textview_message);
        textView.setText(message);
        dialog.setContentView(customView);
        dialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog has been created yet or the current one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        KsyLog.d("onEvent ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KsyLog.d("onEvent ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        KsyLog.d("onEvent ");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        KsyLog.d("onEvent ");
    }

    @Override
    public void onPause() {
        super.onPause();
        KsyLog.d("onEvent ");
    }

    @Override
    public void onResume() {
        super.onResume();
        KsyLog.d("onEvent ");
    }

    @Override
    public void onStart() {
        super.onStart();
        KsyLog.d("onEvent ");
    }

    @Override
    public void onStop() {
        super.onStop();
        KsyLog.d("onEvent ");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
