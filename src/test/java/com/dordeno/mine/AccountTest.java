/*
 * Covers the feedback screen with an attached picture, and editing the profile's avatar, name,
 * gender and age. Mine's helpers log in, type, click, wait and read toasts. The backend side is
 * checked through Backend.calls, State.files and the State user. picked answers the image picker's
 * launch with a PNG written to the cache directory and returned as the activity result. last
 * returns the final recorded request for a path.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.mine.ui.FeedBackActivity;
import com.dordeno.mine.ui.UpdateUserInfoActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;
import backend.Request;
import backend.State;

/** Feedback with a picture, and the profile (avatar, name, gender, age). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        Mine.login("13800000041", "钱一");
        // as the help pages' feedback link opens it
        ARouter.getInstance().build("/mine/FeedBackActivity").navigation();
        // The submit button stays disabled until a message is typed.
        Activity feedback = Mine.next(FeedBackActivity.class);
        assertFalse(feedback.findViewById(R.id.btn).isEnabled());
        Mine.type(feedback, R.id.et_message, "司机绕路了");
        assertTrue(feedback.findViewById(R.id.btn).isEnabled());
        Mine.click(feedback, R.id.btn);
        // With a message but no contact, submitting toasts a prompt to enter one.
        assertEquals("请输入联系方式", Mine.toast());
        Mine.type(feedback, R.id.et_wx, "1380013");
        Mine.pause();
        Mine.click(feedback, R.id.btn);
        // A seven-digit contact fails the phone-format check.
        assertEquals("手机号格式不正确", Mine.toast());

        Mine.type(feedback, R.id.et_wx, "13800138000");
        Mine.click(feedback, R.id.layout_cj);
        // After layout_cj is clicked, the first grid tile's image is tapped, which launches the
        // picker that picked answers.
        Mine.row(feedback.<RecyclerView>findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_img).performClick();
        picked(feedback);
        Mine.pause();
        Mine.click(feedback, R.id.btn);
        // On success the screen finishes, and the sent request is then read back from
        // Backend.calls.
        Mine.until(feedback::isFinishing);
        Request sent = last("passenger/v12.user/feedback");
        assertEquals("司机绕路了", sent.str("message"));
        assertEquals("1", sent.str("business_type"));
        // business_type 1 and a non-empty img file part show that the picture went up with the
        // message.
        assertTrue(sent.files.get("img").length > 0);
        assertEquals("提交成功！", Mine.toast());
    }

    @Test
    public void profileChangesAvatarNameGenderAndAge() throws Exception {
        State.User u = Mine.login("13800000042", "孙二");
        // Age is set on the State user before the screen opens, so the screen must show it.
        u.age = "21岁~30岁";
        Activity profile = Mine.start(UpdateUserInfoActivity.class);
        Mine.until(() -> "孙二".equals(Mine.text(profile, R.id.edit_nickName)));
        assertEquals("女", Mine.text(profile, R.id.tv_gender));
        assertEquals("21岁~30岁", Mine.text(profile, R.id.tv_age));

        Mine.click(profile, R.id.rl_avatar);
        Mine.inDialog(R.id.tv_album).performClick();
        picked(profile);
        Mine.until(() -> !u.headimgurl.isEmpty());
        // headimgurl is Backend.base followed by the stored path, so cutting off the base gives
        // the key into State.files.
        assertTrue(State.files.containsKey(u.headimgurl.substring(Backend.base.length())));
        // the screen reloads the profile after the upload: its answer lands before the next choices
        Mine.until(() -> Backend.calls.get(Backend.calls.size() - 1).path.endsWith("v12.user/personal"));
        // Host.idle(500) gives that answer time to land before the gender and age pickers open.
        Host.idle(500);

        Mine.click(profile, R.id.rl_gender);
        // Each picker is confirmed as it opens; the save below expects sex 1 and age 10岁~20岁 as
        // the result.
        Mine.inDialog(R.id.tv_certain).performClick();
        Mine.click(profile, R.id.rl_age);
        Mine.inDialog(R.id.tv_certain).performClick();
        // A name made of a single space is refused with a fill-in-name toast, and the screen stays
        // open.
        Mine.type(profile, R.id.edit_nickName, " ");
        Mine.click(profile, R.id.btn_save);
        Mine.until(() -> "请填写姓名".equals(Mine.toast()));
        assertFalse(profile.isFinishing());
        Mine.type(profile, R.id.edit_nickName, "孙二娘");
        Mine.pause();
        Mine.click(profile, R.id.btn_save);
        Mine.until(profile::isFinishing);
        // Saving writes the name, sex and age into the State user.
        assertEquals("孙二娘", u.name);
        assertEquals(1, u.sex);
        assertEquals("10岁~20岁", u.age);
        assertEquals("保存成功", Mine.toast());
    }

    @Test
    public void theAddTileLeftAfterAPreviewDeleteHasNoDeleteIcon() throws Exception {
        Mine.login("13800000043", "周三");
        ARouter.getInstance().build("/mine/FeedBackActivity").navigation();
        Activity feedback = Mine.next(FeedBackActivity.class);
        RecyclerView grid = feedback.findViewById(R.id.recyclerView);
        // Row 0 starts as the add tile. After a picture is added, tapping row 0 opens
        // ImagePreviewDelActivity instead of the picker.
        Mine.row(grid, 0).findViewById(R.id.iv_img).performClick();
        picked(feedback);
        Mine.row(grid, 0).findViewById(R.id.iv_img).performClick();
        Intent preview = Host.nextStarted(2_000);
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        // the picture is deleted in the preview, which answers with the pictures left: none
        shadowOf(feedback).receiveResult(preview, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<ImageItem>()));
        // After the empty list comes back, row 0 is the add tile again, and its delete icon must
        // be gone.
        Mine.idle();
        assertEquals(View.GONE, Mine.row(grid, 0).findViewById(R.id.iv_img_del).getVisibility());
    }

    /** The image picker (a library) answers the app with one picked picture file. */
    private static void picked(Activity activity) throws Exception {
        // ImageGridActivity must have been launched within 2_000 ms.
        Intent picker = Host.nextStarted(2_000);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // A 40 by 30 blue PNG is written into the cache directory, so the item's path points at a
        // real file that the upload can read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The answer goes back as RESULT_CODE_ITEMS with the one-item list, and idling then lets
        // the activity handle it.
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Mine.idle();
    }

    private static Request last(String path) {
        // Waits until some request matches the path, ignoring case, then returns the last match in
        // Backend.calls, so a repeated request yields the newest one.
        Mine.until(() -> Backend.calls.stream().anyMatch(r -> r.path.equalsIgnoreCase(path)));
        Request found = null;
        for (Request r : Backend.calls) if (r.path.equalsIgnoreCase(path)) found = r;
        return found;
    }
}
