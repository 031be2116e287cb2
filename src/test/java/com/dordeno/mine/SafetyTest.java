/*
 * Reaches the emergency-contact and 110 screens the way the index page's safety dialog does, then
 * checks them against backend state. The tests cover adding a first contact with its field and
 * permission checks, listing three contacts with the cap, and turning on trip sharing with a time
 * range. They also delete a contact and record a 110 call before dialling. fromSafetyCentre shows
 * the dialog on a started index screen and returns the screen the tapped entry starts, failing if
 * it is a different one.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.dordeno.base_library.dialog.SecurityCenterDialog;
import com.dordeno.base_library.utils.PreferencesService;
import com.dordeno.mine.ui.EmergencyContactActivity;
import com.dordeno.mine.ui.EmergencyContactEditActivity;
import com.dordeno.mine.ui.QuickCall110;
import com.melroria.host.Host;
import com.melroria.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.State;

/** The safety centre's entries of this part: emergency contacts (add, list, auto share, delete) and quick call 110. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {

    @Test
    public void firstContactIsAddedFromTheSafetyCentre() throws Exception {
        State.User u = Mine.login("13800000031", "周八");
        // The saved user has no contacts yet, and the entry is expected to open the edit screen in
        // add mode rather than the list.
        Mine.saveUser(u);
        Activity edit = fromSafetyCentre(com.dordeno.base_library.R.id.ll_emergency_contacter, EmergencyContactEditActivity.class);
        assertEquals("添加紧急联系人", Mine.text(edit, R.id.tv_title));

        Mine.click(edit, R.id.tv_submit);
        // An empty form stops at the name check.
        assertEquals("请填写联系人姓名", Mine.toast());
        Mine.click(edit, R.id.tv_contact);
        // Confirming the prompt leads to a runtime request for the contacts permission.
        Mine.inDialog(com.dordeno.base_library.R.id.btn_positive).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        // The request is answered by calling the callback directly with its own request code and a
        // grant; the screen then starts a pick intent.
        edit.onRequestPermissionsResult(shadowOf(edit).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, Host.nextStarted(1_000).getAction());

        Mine.type(edit, R.id.et_name, "妈妈");
        Mine.type(edit, R.id.etNumber, "13900000001");
        Mine.click(edit, R.id.tv_submit);
        // The screen finishing marks a saved contact. The backend then holds it, and the locally
        // stored user has emergent_contact_status "1".
        Mine.until(edit::isFinishing);
        assertEquals("妈妈", u.contacts.get(0).get("name"));
        assertEquals("1", PreferencesService.Companion.getInstance().getUserSP(edit).getString("emergent_contact_status", ""));
    }

    @Test
    public void contactsListSharesTheTripAndDeletes() throws Exception {
        State.User u = Mine.login("13800000032", "吴九");
        // Three contacts reach the limit, so the add button only shows a toast.
        for (int i = 0; i < 3; i++) u.contacts.add(contact("联系人" + i, "1390000001" + i));
        u.emergent_contact_status = "1";
        Mine.saveUser(u);
        Activity contacts = fromSafetyCentre(com.dordeno.base_library.R.id.ll_emergency_contacter, EmergencyContactActivity.class);
        RecyclerView list = contacts.findViewById(R.id.recycler_contact);
        Mine.until(() -> list.getAdapter() != null && Mine.items(list) == 3);
        Mine.click(contacts, R.id.tv_add_contact);
        assertEquals("您最多只能添加3位紧急联系人", Mine.toast());

        ((Switch) contacts.findViewById(R.id.switch_auto_share)).setChecked(true);
        // Checking the switch sends the setting, and waiting on the backend value confirms the
        // request arrived before the toast is checked.
        Mine.until(() -> "1".equals(u.auto_share_trip));
        Mine.until(() -> contacts.getString(R.string.open_share_toast).equals(Mine.toast()));
        Mine.click(contacts, R.id.ll_auto_share_time);
        ((android.widget.NumberPicker) Mine.inDialog(R.id.mNumPickerEnd)).setValue(22);
        Mine.inDialog(R.id.btn).performClick();
        Mine.until(() -> "8:00-22:00".equals(Mine.text(contacts, R.id.tv_time))
                && Backend.calls.stream().anyMatch(r -> r.str("share_trip_time").equals("8:00-22:00")));

        Mine.row(list, 0).performClick();
        Activity edit = Mine.next(EmergencyContactEditActivity.class);
        assertEquals("编辑紧急联系人", Mine.text(edit, R.id.tv_title));
        assertEquals("联系人0", Mine.text(edit, R.id.et_name));
        edit.findViewById(R.id.tv_right).performClick();
        Mine.inDialog(com.dordeno.base_library.R.id.btn_positive).performClick();
        Mine.until(edit::isFinishing);
        // The edit screen returns result code 1 after the delete, and the backend keeps two of the
        // three contacts.
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals(2, u.contacts.size());
    }

    @Test
    public void quickCall110RecordsTheCallAndDials() throws Exception {
        Mine.login("13800000033", "郑十");
        Activity call = fromSafetyCentre(com.dordeno.base_library.R.id.ll_call110, QuickCall110.class);
        // A non-empty location text means the screen has loaded before the call button is used.
        Mine.until(() -> !Mine.text(call, R.id.tvLocation).isEmpty());
        Mine.click(call, R.id.tvCall110);
        Mine.inDialog(com.dordeno.base_library.R.id.btn_positive).performClick();
        Intent dial = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getData().toString());
        // The backend's call log is polled because the record request may arrive after the dial
        // intent; the path is compared case-insensitively.
        Mine.until(() -> Backend.calls.stream().anyMatch(r -> r.path.equalsIgnoreCase("passenger/v12.index/recordCallPolice")));
    }

    /** The safety centre as the travel tabs show it on the index page; taps an entry and starts the screen it opens. */
    private static Activity fromSafetyCentre(int entry, Class<? extends Activity> screen) throws Exception {
        Activity index = Mine.start(IndexActivity.class);
        SecurityCenterDialog dialog = new SecurityCenterDialog(index, SecurityCenterDialog.OUTOFF_ORDER);
        // The dialog must be showing before findViewById returns its entries.
        dialog.show();
        dialog.findViewById(entry).performClick();
        return Mine.next(screen);
    }

    private static Map<String, Object> contact(String name, String mobile) {
        Map<String, Object> c = new HashMap<>();
        // Each contact gets a fresh id from State.nextId, so an edit or delete targets one entry.
        c.put("id", State.nextId());
        c.put("name", name);
        c.put("mobile", mobile);
        c.put("status", 0);
        return c;
    }
}
