/*
 * Tests LandListFragment, hosted alone in a FragmentActivity, against the real ObjectBox store.
 * Each test seeds groups and fields through the boxes, starts the screen, and waits with the
 * looper clock moving until rows appear. It then taps check boxes, edits names or pulls the list,
 * and reads back the shown text, the digit images of the totals, and the store. Tests that need
 * the store return early where its native library cannot load, and clear it first because the
 * store outlives each test. Rows are found by walking the outer list for shown land_name views.
 */
package com.alviria.ctb.business.list;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.local.box.BoxStoreManager;
import com.alviria.ctb.business.detail.LandDetailActivity2;
import com.alviria.ctb.business.list.data.AddAreaEvent;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandPointEntity;
import com.alviria.ctb.business.measure.event.EditFarmlandEvent;
import com.alviria.ctb.util.TypeConversionUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list tab's jobs, through LandListFragment in a plain FragmentActivity host, on a real store.
 * A tall screen keeps every row laid out.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LandListJobTest {

    /**
     * Set by start() or directly by a test. tearDown finishes the activity only when one was
     * created.
     */
    private ActivityController<FragmentActivity> mController;
    /**
     * The activity's content view that the fragment fills; all view lookups start here.
     */
    private View mRoot;

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void listsSavedGroupsWithAreaAndPerimeter() throws Exception {
        // Returns without asserting on machines where ObjectBox cannot load.
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // The expected figures equal the area times 3 / 2000, rounded to two places: 2000 gives
        // 3.00, 1000 gives 1.50, and 3333 gives 4.9995, shown as 5.00.
        FarmlandGroupEntity a = group("东洼");
        field(a, "一号", 2000, 180.456);
        FarmlandGroupEntity b = group("西岗");
        field(b, "二号", 1000, 130);
        field(b, "三号", 3333, 240.5);
        start();
        // Waits until the last seeded field's row is laid out before reading the list.
        waitShown(() -> rowNames().contains("三号"));

        // Newest group first, each with its fields.
        assertEquals("西岗", groupNames().get(0));
        assertEquals("东洼", groupNames().get(1));
        assertEquals("3.00亩", rowText("一号", R.id.area));
        assertEquals("3.00亩", rowText("一号", R.id.land_area));
        // Perimeter is shown in metres to two decimals, so 180.456 becomes 180.46.
        assertEquals("180.46米", rowText("一号", R.id.perimeter));
        assertEquals("1.50亩", rowText("二号", R.id.area));
        assertEquals("5.00亩", rowText("三号", R.id.area));
        assertEquals("240.50米", rowText("三号", R.id.perimeter));
    }

    @Test
    public void tickingAFieldAndAGroupSumsAreaAndPrice() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        field(group("东洼"), "一号", 2000, 180);
        FarmlandGroupEntity b = group("西岗");
        field(b, "二号", 1000, 130);
        field(b, "三号", 3000, 240);
        start();
        waitShown(() -> rowNames().contains("三号"));

        ((EditText) mRoot.findViewById(R.id.unit_price)).setText("12.5");
        // Ticking 一号 alone gives 3.00 times 12.5 = 37.50.
        touch(rowView("一号", R.id.land_radio_button));
        assertEquals("3.00", number(R.id.area));
        assertEquals("37.50", number(R.id.price));

        // Ticking the 西岗 group ticks both its fields, adding 1.50 + 4.50 to the 3.00 already
        // ticked. That makes 9.00, and 9 times 12.5 = 112.50.
        touch(groupView("西岗", R.id.group_radio_button));
        // Lets posted work run before the field boxes are read.
        TestHelper.idle(100);
        assertTrue(((CheckBox) rowView("二号", R.id.land_radio_button)).isChecked());
        assertTrue(((CheckBox) rowView("三号", R.id.land_radio_button)).isChecked());
        assertEquals("9.00", number(R.id.area));
        assertEquals("112.50", number(R.id.price));

        ((EditText) mRoot.findViewById(R.id.unit_price)).setText("20");
        // Changing only the price recomputes the total: 9 times 20 = 180.00.
        assertEquals("180.00", number(R.id.price));
        // A lone point is no price.
        ((EditText) mRoot.findViewById(R.id.unit_price)).setText(".");
        assertEquals("0.00", number(R.id.price));
    }

    @Test
    public void renamingAGroupRefusesEmptyAndLongNames() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        FarmlandGroupEntity a = group("东洼");
        field(a, "一号", 2000, 180);
        start();
        waitShown(() -> rowNames().contains("一号"));

        // Clicking the group name opens the rename box, filled with the current name.
        groupView("东洼", R.id.land_group_name).performClick();
        View box = mRoot.findViewById(R.id.editNameRootLayout);
        EditText name = mRoot.findViewById(R.id.editNameText);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("东洼", name.getText().toString());

        // deleteName empties the text, so confirming is refused with the empty-name toast.
        mRoot.findViewById(R.id.deleteName).performClick();
        mRoot.findViewById(R.id.sureText).performClick();
        assertEquals("地块名称不能为空", ShadowToast.getTextOfLatestToast());
        // This name has 31 characters, one over the limit. After the refusal the box stays open.
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        mRoot.findViewById(R.id.sureText).performClick();
        assertEquals("地块名称不能超过30个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, box.getVisibility());

        name.setText("北坡");
        mRoot.findViewById(R.id.sureText).performClick();
        // The new name must reach both the list and the stored group.
        waitShown(() -> box.getVisibility() == View.GONE && "北坡".equals(groupNames().get(0)));
        assertEquals("北坡", groups().get(a.getId()).getName());
    }

    @Test
    public void deletingATickedField() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        FarmlandGroupEntity a = group("东洼");
        field(a, "一号", 2000, 180);
        FarmlandEntity two = field(a, "二号", 1000, 130);
        start();
        waitShown(() -> rowNames().contains("二号"));

        TextView edit = mRoot.findViewById(R.id.edit);
        // Edit mode changes the button text and shows the delete bar.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, mRoot.findViewById(R.id.deleteLayout).getVisibility());
        // Only 二号 is ticked, so the dialog asks to delete one field.
        touch(rowView("二号", R.id.land_radio_button));
        mRoot.findViewById(R.id.delete).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要删除1个块吗？",
                ((TextView) dialog.findViewById(com.alviria.view.R.id.dialog_title)).getText().toString());
        dialog.findViewById(com.alviria.view.R.id.dialog_confirm).performClick();
        // After confirming, the row, the stored field and the dialog are gone, while the group and
        // its other field remain.
        waitShown(() -> rowNames().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("一号", rowNames().get(0));
        assertNull(fields().get(two.getId()));
        assertEquals(1, groups().count());
    }

    @Test
    public void pullToRefreshAndLoadMoreSkipNoGroup() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // Eight groups, newest last; two of the first page (the newest five) have no field.
        for (int i = 1; i <= 8; i++) {
            FarmlandGroupEntity g = group("组" + i);
            if (i != 7 && i != 5) {
                field(g, "地" + i, 1000, 100);
            }
        }
        start();
        // The first page holds the five newest groups, 组8 to 组4. Dropping 组7 and 组5 leaves three
        // shown.
        waitShown(() -> rowNames().contains("地4"));
        assertEquals(3, groupNames().size());
        // The empty groups are dropped from the store.
        TestHelper.waitFor(() -> groups().count() == 6);

        // An upward drag (negative dy) loads more: the next page adds 组3, 组2 and 组1, making six
        // shown.
        pull(-300);
        waitShown(() -> groupNames().size() == 6);
        // Moves the clock past one second so any delayed list update has run before the order is
        // checked.
        TestHelper.idle(1100);
        List<String> expected = new ArrayList<>();
        for (int i : new int[]{8, 6, 4, 3, 2, 1}) {
            expected.add("组" + i);
        }
        assertEquals(expected, groupNames());

        // The newly created group counts as newest. A downward pull refreshes to a first page of
        // five: 新组, 组8, 组6, 组4 and 组3.
        field(group("新组"), "新地", 1000, 100);
        pull(300);
        waitShown(() -> groupNames().size() == 5);
        assertEquals("新组", groupNames().get(0));
        assertEquals("组3", groupNames().get(4));
    }

    /** A new account's list starts empty; a pull on "暂无数据" lists its first field. */
    @Test
    public void pullOnTheEmptyListShowsTheFirstField() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        start();
        // The empty state is a child of the list widget's MultiStateView. The wait ends once a
        // shown TextView reads 暂无数据.
        ViewGroup states = mRoot.findViewById(R.id.recycle_view).findViewById(com.alviria.view.R.id.multiStateView);
        waitShown(() -> {
            for (int i = 0; i < states.getChildCount(); i++) {
                View child = states.getChildAt(i);
                if (child.isShown() && child instanceof TextView
                        && "暂无数据".equals(((TextView) child).getText().toString())) return true;
            }
            return false;
        });

        // 16540 times 3 / 2000 = 24.81, the expected area.
        field(group("张庄村"), "地块1", 16540, 660);
        pull(300);
        waitShown(() -> rowNames().contains("地块1"));
        assertEquals("张庄村", groupNames().get(0));
        assertEquals("24.81亩", rowText("地块1", R.id.area));
    }

    /** Slip L2: unticking one field of a ticked group unselects the group, so delete keeps it. */
    @Test
    public void untickingAFieldOfATickedGroupKeepsTheGroupOnDelete() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        FarmlandGroupEntity a = group("东洼");
        field(a, "一号", 2000, 180);
        field(a, "二号", 1000, 130);
        start();
        waitShown(() -> rowNames().contains("二号"));

        // Delete with nothing ticked only shows a toast and opens no dialog.
        mRoot.findViewById(R.id.edit).performClick();
        mRoot.findViewById(R.id.delete).performClick();
        assertEquals("请选择要删除的地块", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Ticking the group ticks both fields. Unticking 二号 then clears the group's box and leaves
        // 一号 ticked.
        touch(groupView("东洼", R.id.group_radio_button));
        touch(rowView("二号", R.id.land_radio_button));
        assertFalse(((CheckBox) groupView("东洼", R.id.group_radio_button)).isChecked());
        assertTrue(((CheckBox) rowView("一号", R.id.land_radio_button)).isChecked());

        // Only 一号 is deleted, so 二号 and its group remain, with one field left in the store.
        mRoot.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除1个块吗？",
                ((TextView) dialog.findViewById(com.alviria.view.R.id.dialog_title)).getText().toString());
        dialog.findViewById(com.alviria.view.R.id.dialog_confirm).performClick();
        waitShown(() -> rowNames().size() == 1 && rowNames().contains("二号"));
        assertEquals("东洼", groupNames().get(0));
        assertNotNull(groups().get(a.getId()));
        assertEquals(1, fields().count());
    }

    /** An edit from the draw screen (100052) updates its row; a field is renamed; a row opens its group. */
    @Test
    public void fieldRowFollowsEditsRenamesAndOpensDetail() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        FarmlandGroupEntity a = group("东洼");
        FarmlandEntity one = field(a, "一号", 2000, 180);
        start();
        waitShown(() -> rowNames().contains("一号"));

        // A copy read from the store gets a new area and perimeter and is sent as event 100052.
        // 4000 gives 6.00 on the row.
        FarmlandEntity edited = fields().get(one.getId());
        edited.setArea(4000);
        edited.setPerimeter(250);
        EventBusUtil.sendEvent(new Event<>(100052, new EditFarmlandEvent(edited)));
        waitShown(() -> "6.00亩".equals(rowText("一号", R.id.area)));
        assertEquals("250.00米", rowText("一号", R.id.perimeter));

        // edit_image opens the same rename box for the field, filled with its name. Renaming the
        // field leaves its group's name unchanged.
        rowView("一号", R.id.edit_image).performClick();
        EditText name = mRoot.findViewById(R.id.editNameText);
        assertEquals("一号", name.getText().toString());
        name.setText("南地");
        mRoot.findViewById(R.id.sureText).performClick();
        waitShown(() -> rowNames().contains("南地"));
        assertEquals(View.GONE, mRoot.findViewById(R.id.editNameRootLayout).getVisibility());
        assertEquals("南地", fields().get(one.getId()).getName());
        assertEquals("东洼", groups().get(a.getId()).getName());

        // Tapping the row starts LandDetailActivity2 with the group's id as an extra. Robolectric
        // records the intent instead of starting the activity.
        rowView("南地", R.id.detail_layout).performClick();
        Intent detail = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(LandDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(a.getId(), detail.getLongExtra("intent_farmland_group_id", 0));
    }

    /** An area event kept sticky before the tab is made reaches it after its views exist. */
    @Test
    public void stickyAreaEventBeforeTheTabIsMade() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        FarmlandEntity one = field(group("东洼"), "一号", 2000, 180);
        AddAreaEvent add = new AddAreaEvent();
        add.setAdd(true);
        add.setFarmlandId(one.getId());
        // The event is posted sticky before the fragment exists, so it is delivered when the
        // fragment registers. The finally block removes sticky events so later tests do not
        // receive it.
        EventBus.getDefault().postSticky(new Event<>(100021, add));
        try {
            start();
            waitShown(() -> rowNames().contains("一号"));
            // The bus catches what a subscriber throws and logs it.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
                assertTrue(item.msg, item.type < Log.ERROR);
            }
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /** A row bound again, to a field that is not ticked, shows it unticked. */
    @Test
    public void aRowBoundAgainShowsItsOwnTick() {
        // Uses no store: the adapter is built directly over two in-memory fields, with the first
        // one selected.
        mController = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<FarmlandEntity> rows = new ArrayList<>();
        for (long id = 1; id <= 2; id++) {
            FarmlandEntity field = new FarmlandEntity();
            field.setId(id);
            field.setName("地" + id);
            field.setLatLngs(new ArrayList<>());
            rows.add(field);
        }
        List<FarmlandEntity> selected = new ArrayList<>(rows.subList(0, 1));
        LandListItemAdapter adapter = new LandListItemAdapter(mController.get(), null);
        adapter.set(rows, selected);
        RecyclerView parent = new RecyclerView(mController.get());
        parent.setLayoutManager(new LinearLayoutManager(mController.get()));
        // One holder is bound first to the ticked row and then to the unticked one, as recycling
        // would do. The second binding must clear the earlier tick.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        CheckBox box = holder.itemView.findViewById(R.id.land_radio_button);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(box.isChecked());
        adapter.onBindViewHolder(holder, 1);
        assertFalse(box.isChecked());
    }

    // ---- seeding through the store, 16 bytes per point ----

    private static Box<FarmlandGroupEntity> groups() {
        // Boxes are looked up on each call from the shared store.
        return BoxStoreManager.getInstance().getBoxStore().boxFor(FarmlandGroupEntity.class);
    }

    private static Box<FarmlandEntity> fields() {
        return BoxStoreManager.getInstance().getBoxStore().boxFor(FarmlandEntity.class);
    }

    private static FarmlandGroupEntity group(String name) {
        // The group is stamped with the current time, and put() stores it with an id.
        FarmlandGroupEntity group = new FarmlandGroupEntity();
        group.setName(name);
        group.setCreateTime(System.currentTimeMillis());
        groups().put(group);
        return group;
    }

    private static FarmlandEntity field(FarmlandGroupEntity group, String name, double area, double perimeter) {
        // A closed ring of four points whose first and last points are equal. The shown area and
        // perimeter come from the arguments, not from this ring.
        double[][] ring = {{30.0, 120.0}, {30.0, 120.001}, {30.001, 120.001}, {30.0, 120.0}};
        // Each point packs its two doubles as 8 bytes each through
        // TypeConversionUtil.double2Bytes, so four points take 64 bytes.
        byte[] bytes = new byte[ring.length * 16];
        for (int i = 0; i < ring.length; i++) {
            System.arraycopy(TypeConversionUtil.double2Bytes(ring[i][0]), 0, bytes, i * 16, 8);
            System.arraycopy(TypeConversionUtil.double2Bytes(ring[i][1]), 0, bytes, i * 16 + 8, 8);
        }
        FarmlandPointEntity points = new FarmlandPointEntity();
        points.setPoints(bytes);
        points.setPointCount(ring.length);
        FarmlandEntity field = new FarmlandEntity();
        field.setName(name);
        field.setArea(area);
        field.setPerimeter(perimeter);
        field.setCreateTime(System.currentTimeMillis());
        field.setCollectionType("1");
        field.setCoordinateSystem("GCJ02");
        field.setFarmlandGroupId(group.getId());
        field.getPointEntities().add(points);
        // The field is put before the group is put again, so it already has an id when it is
        // stored in the group's list.
        fields().put(field);
        group.getFarmlands().add(field);
        groups().put(group);
        return field;
    }

    // ---- the screen ----

    private void start() {
        // commitNow adds the fragment at once, so its views exist when start() returns.
        mController = Robolectric.buildActivity(FragmentActivity.class).setup();
        mController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LandListFragment.instance()).commitNow();
        mRoot = mController.get().findViewById(android.R.id.content);
    }

    /** Waits with the clock moving, so the list lays out on the next frames. */
    private static void waitShown(TestHelper.Condition condition) throws Exception {
        // Each poll moves the looper clock 20 ms as well as running due work, so frames and
        // delayed posts advance between checks.
        TestHelper.waitFor(() -> {
            TestHelper.idle(20);
            return condition.met();
        });
    }

    /** A tap: the check boxes act on the touch itself. */
    private static void touch(View view) {
        // DOWN and UP are sent at the same spot 50 ms apart, straight to the view. The clock then
        // moves 50 ms so posted work runs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        TestHelper.idle(50);
    }

    /** A drag on the outer list, as the screen routes it: down to refresh, up to load more. */
    private void pull(int dy) {
        // The drag starts at y=400, moves in ten equal steps 10 ms apart, then lifts at startY +
        // dy at 120 ms. For example, dy=300 passes 430, 460 and so on up to 700.
        View refresh = mRoot.findViewById(R.id.recycle_view);
        long now = SystemClock.uptimeMillis();
        int startY = 400;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, startY, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE,
                    100, startY + dy * i / 10, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, startY + dy, 0));
    }

    private static ViewGroup outerList(View root) {
        // The recycle_view widget wraps an inner recyclerView whose children are the group rows.
        return root.findViewById(R.id.recycle_view).findViewById(com.alviria.view.R.id.recyclerView);
    }

    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        ViewGroup list = outerList(mRoot);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the list's current children are read, so groups not laid out are missing.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.land_group_name)).getText().toString());
        }
        return names;
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        collect(outerList(mRoot), names, null);
        return names;
    }

    private static void collect(View view, List<String> names, List<View> rows) {
        // Only shown land_name views count. The row is the name's grandparent, which rowView uses
        // to reach the row's other views.
        if (view.getId() == R.id.land_name && view.isShown()) {
            names.add(((TextView) view).getText().toString());
            if (rows != null) rows.add((View) view.getParent().getParent());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names, rows);
            }
        }
    }

    /** A view of the field row with this name. */
    private View rowView(String fieldName, int id) {
        List<String> names = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        collect(outerList(mRoot), names, rows);
        // Picks the first row with that name.
        View row = rows.get(names.indexOf(fieldName));
        return row.findViewById(id);
    }

    private String rowText(String fieldName, int id) {
        return ((TextView) rowView(fieldName, id)).getText().toString();
    }

    /** A view of the group row with this name. */
    private View groupView(String groupName, int id) {
        ViewGroup list = outerList(mRoot);
        int index = groupNames().indexOf(groupName);
        // Fails with the group name as the message when the group is not shown.
        assertTrue(groupName, index >= 0);
        return list.getChildAt(index).findViewById(id);
    }

    /** The figure a CustomNumberView shows, read from its digit images. */
    private String number(int id) {
        // Each ImageView's drawable resource name ends in the digit it shows, so its last
        // character is taken; any other child counts as the point. For example, images ending in 3
        // and 7, a non-image child, then images ending in 5 and 0 read as 37.50.
        ViewGroup view = mRoot.findViewById(R.id.moneyLayout).findViewById(id);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ImageView) {
                int res = shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId();
                String entry = view.getResources().getResourceEntryName(res);
                text.append(entry.charAt(entry.length() - 1));
            } else {
                text.append('.');
            }
        }
        return text.toString();
    }
}
