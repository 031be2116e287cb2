/*
 * Tests the city picker: the index screen's city label opens the city list, a typed name filters
 * it, and tapping a matching row sets the label and sends an area search to the backend. find
 * walks the view tree depth-first and returns only a view that is an item of a RecyclerView, not
 * any TextView that carries the text.
 */
package com.melroria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melroria.host.Host;
import com.melroria.ui.ChooseCityActivity;
import com.melroria.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    /** The index screen's city label opens the city list; a city found by name and picked becomes the index screen's city and area. */
    @Test
    public void aCityPickedFromTheListBecomesTheIndexScreensCity() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IndexActivity index = (IndexActivity) Host.start(new android.content.Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        TextView city = index.findViewById(R.id.tv_city);
        // The label stays empty until the located city arrives, so opening the list earlier would
        // not be the flow under test.
        Host.waitFor(() -> city.getText().length() > 0, 20_000);

        city.performClick();
        Activity list = Host.start(Host.nextStarted(5_000));
        assertEquals(ChooseCityActivity.class, list.getClass());
        ((TextView) list.findViewById(R.id.et_city)).setText("上海");
        Host.waitFor(() -> find(list.getWindow().getDecorView(), "上海市") != null, 10_000);
        // Counts the recorded backend calls before the tap, so the check below skips every earlier
        // call, including the ones the index screen made on start.
        int before = Backend.calls.size();
        find(list.getWindow().getDecorView(), "上海市").performClick();

        // The label changes right away on the tap, while the area search is sent asynchronously
        // and has to be waited for.
        assertEquals("上海市", city.getText().toString());
        Host.waitFor(() -> Backend.calls.stream().skip(before)
                .anyMatch(c -> c.path.endsWith("v12.Area/searchArea") && "上海市".equals(c.p.get("area_name"))), 10_000);
    }

    /** The bound row (a city list item) that shows the text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are searched in order, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
