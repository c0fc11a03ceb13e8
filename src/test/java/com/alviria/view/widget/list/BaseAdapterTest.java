/*
 * Checks the notifications BaseAdapter sends to its observers when items are added and removed one
 * at a time. It subclasses the adapter with an empty view holder and logs each observer callback
 * as text.
 */
package com.alviria.view.widget.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the list adapters tell their list view when one item comes or goes.
 */
@RunWith(AppTestRunner.class)
public class BaseAdapterTest {

    /**
     * The test never binds or shows views, so the holder wraps a bare View and binding does
     * nothing.
     */
    private static class Names extends BaseAdapter<String, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void oneItemAddedOrRemovedIsReportedAtItsPosition() {
        Names adapter = new Names();
        final List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("changed");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Range changes are logged too, so any extra notification would break the exact
                // list compared at the end.
                told.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told.add("removed " + positionStart + "+" + itemCount);
            }
        });
        // The first add to an empty list is reported as a whole-data change; the next two come as
        // single inserts at positions 1 and 2.
        adapter.addData("东洼");
        adapter.addData("西岗");
        adapter.addData("北坡");
        // Removing the middle item reports one removal at its index, 1.
        adapter.removeData("西岗");
        // A name not in the list changes nothing and sends no notification.
        adapter.removeData("南地");
        assertEquals(Arrays.asList("东洼", "北坡"), adapter.getData());
        assertEquals(Arrays.asList("changed", "inserted 1+1", "inserted 2+1", "removed 1+1"), told);
    }
}
