// Stand-in for MDDialog (cn.carbs.android.library), not served by the Maven registry.
package cn.carbs.android.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A dialog with a title, an inflated content view and OK / cancel buttons that see the content view. */
public class MDDialog {
    private final AlertDialog dialog;

    private MDDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ContentViewOperator {
        void operate(View contentView);
    }

    public interface OnMultiClickListener {
        void onClick(View clickedView, View contentView);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int contentViewRes;
        private ContentViewOperator operator;
        private OnMultiClickListener positive;
        private OnMultiClickListener negative;
        private int widthMaxDp;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(int layoutRes) {
            contentViewRes = layoutRes;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setPositiveButtonMultiListener(OnMultiClickListener listener) {
            positive = listener;
            return this;
        }

        public Builder setNegativeButtonMultiListener(OnMultiClickListener listener) {
            negative = listener;
            return this;
        }

        public Builder setWidthMaxDp(int widthMaxDp) {
            this.widthMaxDp = widthMaxDp;
            return this;
        }

        /** The content keeps its own height. */
        public Builder setContentItemHeightDp(int heightDp) {
            return this;
        }

        public MDDialog create() {
            final View content = LayoutInflater.from(context).inflate(contentViewRes, null);
            if (operator != null) {
                operator.operate(content);
            }
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(content)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    bind(dialog, AlertDialog.BUTTON_POSITIVE, positive, content);
                    bind(dialog, AlertDialog.BUTTON_NEGATIVE, negative, content);
                    if (widthMaxDp > 0) {
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        dialog.getWindow().setLayout(Math.min(metrics.widthPixels, (int) (widthMaxDp * metrics.density)),
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            });
            return new MDDialog(dialog);
        }

        private static void bind(final AlertDialog dialog, int which, final OnMultiClickListener listener, final View content) {
            dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, content);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
