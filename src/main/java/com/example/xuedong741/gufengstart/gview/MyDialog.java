/*
 * Builds a themed dialog from text and click listeners gathered by the nested Builder. Builder
 * setters only store values and return the builder, so calls can be chained, and a later call
 * overwrites an earlier one. create() then inflates a one-button or two-button layout and fills
 * only the views whose text was set. Each filled view that was given a listener forwards clicks
 * with the new dialog and one of the int constants below. create() neither shows nor dismisses the
 * dialog, so the caller calls show() and the listeners must dismiss it themselves.
 */
package com.example.xuedong741.gufengstart.gview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;

/**
 * 自定义弹出框
 */
public class MyDialog extends Dialog {
    /**
     * These four values are the `which` argument handed to listeners, so one listener shared by
     * several views can tell which was clicked. They differ from the framework's
     * DialogInterface.BUTTON_* constants, which are negative.
     */
    public static final int POSITIVEBUT =0;
    public static final int NATIVEBUT =1;
    public static final int TITLEBUT = 2;
    public static final int MESSAGEBUT = 3;


    /**
     * Builder.create() uses this constructor, so every built dialog gets the R.style.MyDialog
     * theme.
     */
    public MyDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        //弹出框的内容
        private String message;
        /**
         * A null title or message means create() leaves that view exactly as the layout defines
         * it.
         */
        private String title;
        private DialogInterface.OnClickListener messageClickListener;
        private DialogInterface.OnClickListener titleClickListener;
       //positiveButton 单/双按钮
        private String positiveButtonText;
        //negativeButton 双按钮
        private String negativeButtonText;
        //按钮事件
        private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        //是否为双按钮
        private boolean isDoubleBut =false;
        //是否可以通过back键取消
        private boolean cancelble=true;

        public Builder(Context context) {
            this.context = context;
        }
        /**
         * The listener may be null, in which case the message view gets no click handler; the
         * String and int overloads write the same two fields.
         */
        public Builder setMessage(String message,DialogInterface.OnClickListener listener) {
            this.message = message;
            this.messageClickListener = listener;
            return this;
        }
        public Builder setMessage(int message,DialogInterface.OnClickListener listener) {
            // getString drops any styling, so styled text resources work too, in every int overload.
            this.message = context.getString(message);
            this.messageClickListener = listener;
            return this;
        }
        /**
         * The resource id is resolved right away through the builder's context, so the context
         * must be usable when this is called, not only at create().
         */
        public Builder setTitle(int title,DialogInterface.OnClickListener listener) {
            this.title = context.getString(title);
            this.titleClickListener = listener;
            return this;
        }
        public Builder setTitle(String title,DialogInterface.OnClickListener listener) {
            this.title = title;
            this.titleClickListener = listener;
            return this;
        }
        /**
         * 是否可以通过back键取消
         * @param flag
         * @return
         */
        public Builder setCanceable(boolean flag){
            // Default is true; the flag is applied only at the end of create().
            this.cancelble=flag;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Setting a negative button is the only thing that switches to the two-button layout, and
         * nothing switches it back. Example: setNegativeButton((String) null, l) still selects the
         * two-button layout, but create() then skips the negative view, leaving its layout text
         * and no handler.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context
                    .getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            this.isDoubleBut=true;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.isDoubleBut=true;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current fields, so one builder can
         * produce several dialogs.
         */
        public MyDialog create() {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MyDialog dialog = new MyDialog(context);
            View layout=null;

            if(isDoubleBut)
                layout = inflater.inflate(R.layout.util_alert_dialog_doublebut, null);
            else
                layout = inflater.inflate(R.layout.util_alert_dialog_singlebut, null);
            // Width fills the dialog window and height wraps the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            // The chosen layout must contain a view with this id. Otherwise findViewById returns
            // null and setText throws; the same holds for the other three ids below.
            if(null != title){
                TextView tv = (TextView) layout.findViewById(R.id.dialog_title);
                tv.setText(title);
                if(null != titleClickListener){
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // `dialog` is final so the anonymous listener can capture it; the
                            // listener gets the dialog and TITLEBUT.
                            titleClickListener.onClick(dialog,TITLEBUT);
                        }
                    });
                }
            }

            if (message != null) {
                TextView tv = (TextView) layout.findViewById(R.id.dialog_mess);
                tv.setText(message);
                if(null != messageClickListener){
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageClickListener.onClick(dialog,MESSAGEBUT);
                        }
                    });
                }
            }

            // the positive button is the dialog's main button
            if (positiveButtonText != null) {
                TextView tv=(TextView) layout.findViewById(R.id.dialog_pos);
                tv.setText(positiveButtonText);
                if(null != positiveButtonClickListener){

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,POSITIVEBUT);
                        }
                    });
                }
            }
            // A non-null negative text implies isDoubleBut was set, so here the two-button layout
            // is always the inflated one.
            if (negativeButtonText != null) {
                TextView tv=(TextView) layout.findViewById(R.id.dialog_neg);
                tv.setText(negativeButtonText);
                if(null != negativeButtonClickListener){

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,NATIVEBUT);
                        }
                    });
                }
            }

            // Controls whether the back key can cancel the dialog.
            dialog.setCancelable(cancelble);
            return dialog;
        }

    }
}
