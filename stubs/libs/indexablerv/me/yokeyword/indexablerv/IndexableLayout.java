// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), not served by the Maven registry.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A list grouped under index letters (from getFieldIndexBy), with a letter bar that jumps to a group. */
public class IndexableLayout extends FrameLayout {
    public static final int MODE_FAST = 0;
    public static final int MODE_ALL_LETTERS = 1;
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final RecyclerView recyclerView;
    private final LinearLayout letterBar;
    private final List<Object> rows = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private boolean showAllLetter = true;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(LinearLayout.VERTICAL);
        addView(letterBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof String ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == 0 ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Object row = rows.get(position);
                if (row instanceof String) {
                    adapter.onBindTitleViewHolder(holder, (String) row);
                } else {
                    adapter.bindContent(holder, (Integer) row);
                }
            }

            @Override
            public int getItemCount() {
                return adapter == null ? 0 : rows.size();
            }
        });
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public IndexableAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    /** Items keep their order inside a letter group, as MODE_FAST does. */
    public void setCompareMode(int mode) {
    }

    public void showAllLetter(boolean show) {
        showAllLetter = show;
        rebuild();
    }

    /**
     * Only a first letter A to Z forms a group here, and anything else, Chinese characters
     * included, goes under #, while the library converts Chinese to pinyin before grouping.
     */
    private static String indexOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        char c = field == null || field.isEmpty() ? '#' : Character.toUpperCase(field.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    void rebuild() {
        rows.clear();
        TreeMap<String, List<Integer>> groups = new TreeMap<>((a, b) -> LETTERS.indexOf(a) - LETTERS.indexOf(b));
        if (adapter != null) {
            for (int i = 0; i < adapter.items.size(); i++) {
                IndexableEntity entity = adapter.items.get(i);
                String field = entity.getFieldIndexBy();
                // The pinyin field gets just the lower-cased index field, with no pinyin
                // conversion.
                entity.setFieldPinyinIndexBy(field == null ? "" : field.toLowerCase());
                String index = indexOf(entity);
                if (!groups.containsKey(index)) {
                    groups.put(index, new ArrayList<Integer>());
                }
                groups.get(index).add(i);
            }
        }
        letterBar.removeAllViews();
        for (Map.Entry<String, List<Integer>> group : groups.entrySet()) {
            rows.add(group.getKey());
            rows.addAll(group.getValue());
        }
        for (int i = 0; i < LETTERS.length(); i++) {
            final String letter = String.valueOf(LETTERS.charAt(i));
            if (!showAllLetter && !groups.containsKey(letter)) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setText(letter);
            view.setGravity(Gravity.CENTER);
            // Only a tap jumps to a group here, while the library's index bar also follows a
            // finger dragged along it.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = rows.indexOf(letter);
                    if (position >= 0) {
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                        } else {
                            recyclerView.scrollToPosition(position);
                        }
                    }
                }
            });
            letterBar.addView(view);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
