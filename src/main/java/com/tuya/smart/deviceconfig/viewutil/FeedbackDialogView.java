/*
 * Builds the content view of a feedback dialog: a title with a close icon, a list of checkable
 * options, a free-text input and a commit button. The constructor copies the option and state
 * arrays, inflates the layout, then wires views and listeners in that order. The commit button
 * stays unclickable until the input holds at least two characters; on click it hands the adapter's
 * checked states and the last captured text to the commit listener. Hosts attach the view from
 * getView, set listeners, and call release to drop the context and listeners.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import unnamed.TextListAdapter;

public class FeedbackDialogView {
    private RecyclerView    recyclerView;
    private EditText        inputEdit;
    /**
     * Last text captured by afterTextChanged; null until the first edit.
     */
    private String          inputText;
    private LoadingButton   commitButton;
    private TextListAdapter textListAdapter;
    private ImageView  closeIcon;
    private View       rootView;
    private TextView   titleView;
    private CloseClickListener  closeClickListener;
    /**
     * Held weakly so this view does not keep the context alive; it is read only during
     * construction and cleared in release.
     */
    private WeakReference<Context> contextRef;
    private final boolean[]        checkedStates;
    private final String[]         options;
    private final String           title;


    public FeedbackDialogView(Context context, String title,String[] options, boolean[] checkedStates) {
        contextRef = new WeakReference<>(context);
        this.title=title;
        // Arrays.copyOf makes private copies, so later changes to the caller's arrays don't reach
        // the list; a null array throws NullPointerException here.
        this.options = Arrays.copyOf(options, options.length);
        this.checkedStates = Arrays.copyOf(checkedStates, checkedStates.length);
        // Inflated with no parent, so the host decides where the view is attached.
        rootView = LayoutInflater.from(contextRef.get()).inflate(R.layout.config_dialog_feedback, (ViewGroup) null);
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_dialog_title_tv);
        titleView.setText(title);
        closeIcon=rootView.findViewById(R.id.iv_dialog_title_iv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (closeClickListener != null) {
                    closeClickListener.onClose();
                }
            }
        });
        recyclerView = rootView.findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get()));
        textListAdapter = new TextListAdapter(options, checkedStates, contextRef.get());
        recyclerView.setAdapter(textListAdapter);
        inputEdit = rootView.findViewById(R.id.et_config_input_et);
        commitButton = rootView.findViewById(R.id.congfig_commit_bt);
        // These padding values are pixels, not dp.
        commitButton.getTextView().setPadding(0,10,0,10);
        commitButton.setTextSize(15.0F);
        // State 2 always goes with an unclickable button and state 0 with a clickable one
        // throughout this class.
        commitButton.setState(2);
        // Unless the layout supplies two or more characters, the button starts unclickable.
        if (inputEdit.getText().length() < 2) {
            commitButton.setState(2);
            commitButton.setClickable(false);
        }
    }

    private void bindListeners() {
        // 设置提交监听
        commitButton.setOnClickListener(commitButtonListener);
        // Setting the listener makes the button clickable again, so short input disables it anew.
        commitButton.setClickable(inputEdit.getText().length() >= 2);
        // 设置输入框监听
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text as it was before the edit, so this check uses
                // the old length.
                if (inputEdit.getText().length() < 2) {
                    commitButton.setState(2);
                    commitButton.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here the text is already updated: typing "o" then "k" gives lengths 1 then 2, so
                // the second keystroke sets state 0 and enables the button, and deleting back to
                // one character disables it again.
                if (inputEdit.getText().length() < 2) {
                    commitButton.setState(2);
                    commitButton.setClickable(false);
                } else {
                    commitButton.setState(0);
                    commitButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEdit.getText().length() < 2) {
                    commitButton.setState(2);
                    commitButton.setClickable(false);
                }
                // Stored on every change so the commit click can send the text without reading the
                // EditText.
                inputText = s.toString();
            }
        });
    }

    // 外部获取整个视图
    public View getView() {
        return rootView;
    }

    // 设置输入框的Hint
    public void setInputHint(String message) {
        inputEdit.setHint(message);
    }

    // 设置提交按钮点击事件
    private CommitClickListener commitClickListener;

    public void setCommitClickListener(CommitClickListener listener) {
        this.commitClickListener = listener;
    }

    // 提交按钮监听
    View.OnClickListener commitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewTrackerAgent.onClick(view);
            if (commitClickListener != null) {
                // Sends the adapter's current checked states together with the text captured by
                // the watcher.
                commitClickListener.onCommit(textListAdapter.getCheckedStates(), inputText);
            }
        }
    };

    public void setCloseClickListener(FeedbackDialogView.CloseClickListener listener){
        this.closeClickListener=listener;
    }

    // 提交按钮回调
    public interface CommitClickListener {
        void onCommit(boolean[] checkedInfo, String inputInfo);
    }

    public interface CloseClickListener{
        void onClose();
    }

    // 释放资源
    public void release() {
        // After release, taps on close or commit do nothing, because both click handlers check
        // their listener for null first.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (closeClickListener!=null){
            closeClickListener= null;
        }
        if (commitClickListener != null) {
            commitClickListener = null;
        }
    }
}
