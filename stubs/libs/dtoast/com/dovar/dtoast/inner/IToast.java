// Stand-in for DToast (com.dovar.dtoast), not served by the Maven registry.
package com.dovar.dtoast.inner;

import android.view.View;

public interface IToast {
    void show();

    IToast setView(View view);

    View getView();

    IToast setDuration(int duration);

    IToast setGravity(int gravity);
}
