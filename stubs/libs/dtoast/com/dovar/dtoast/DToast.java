// Stand-in for DToast (com.dovar.dtoast), not served by the Maven registry.
package com.dovar.dtoast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dovar.dtoast.inner.IToast;

/** make() gives a toast whose view is a TextView (id tv_content when the app defines it). */
public class DToast implements IToast {
    private final Context context;
    private View view;
    private int duration = 2000;
    private int gravity = Gravity.BOTTOM;

    private DToast(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TextView text = new TextView(this.context);
        int id = this.context.getResources().getIdentifier("tv_content", "id", this.context.getPackageName());
        if (id != 0) {
            text.setId(id);
        }
        view = text;
    }

    public static IToast make(Context context) {
        return new DToast(context);
    }

    /**
     * Shows only the text of the set view, and only when that view is a TextView, through a system
     * Toast. DToast shows the set view itself, so here a layout that is not a single TextView
     * gives an empty toast.
     */
    @Override
    public void show() {
        TextView text = view instanceof TextView ? (TextView) view : null;
        Toast toast = Toast.makeText(context, text != null ? text.getText() : "",
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    @Override
    public IToast setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public IToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public IToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
