/*
 * Shows dye categories as tabs above a horizontal list of dyes and lets the user pick one dye or
 * clear the pick. The tab listener and the item click handler both clear the old dye's selected
 * flag, update the selection fields, and rebuild or refresh the list through ExRecyclerFragment.
 * The chosen dye's idx is remembered across tab changes, so returning to its category marks it
 * again. The color listener hears about close taps and about each selection, with null meaning
 * cleared. Call setColorListener before the user interacts, or those events go unreported.
 */
package com.dorvenor.betrip.activity.styleroom.color;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dorvenor.betrip.R;
import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.manager.DyeManager;
import com.dorvenor.betrip.extension.SpaceItemDecoration;
import com.dorvenor.betrip.extension.recycler.ExRecyclerFragment;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.helper.DimensionUtil;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;
import com.dorvenor.betrip.type.TypeLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleroomColorFragment extends ExRecyclerFragment
        implements RecyclerItemClickListener.OnItemClickListener {
    TabLayout tabLayout;
    /**
     * May be null; every callback is guarded.
     */
    IStyleroomColorListener colorListener;
    /**
     * Index into DyeManager's category list; it picks which dyes loadColors shows.
     */
    int selectedTab = 0;
    /**
     * Idx of the chosen dye, or -1 for none. It survives tab switches because it identifies the
     * dye, not a row.
     */
    int selectedDyeIdx = -1;
    /**
     * Row of the chosen dye in the current list, or -1 when that dye is not in this tab.
     */
    int selectedPosition = -1;

    /**
     * Only the label is applied to the inflated tab view.
     */
    private View createTabView(String tab, boolean isSelected) {
        View tabItem = getLayoutInflater().inflate(R.layout.styleroom_tab, null);
        ((TextView)tabItem.findViewById(R.id.tv_tab)).setText(tab);
        return tabItem;
    }

    /**
     * The listener is registered before the tabs are added. Material's TabLayout selects the first
     * tab it receives, so that first selection already triggers loadColors.
     */
    private void initTabs(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // An analytics failure is swallowed so it never blocks the tab switch below.
                try {
                    final HashMap<String, String> eventProperties = new HashMap<>();
                    eventProperties.put("tab", DyeManager.getInstance().getCategoryName(tab.getPosition()));
                    Analytics.getInstance().logEventWithParams("A_StyleroomColor_Tab", eventProperties);
                } catch (Exception e) {}
                StyleroomColorFragment.this.onTabSelected(tab.getPosition());

            }
        });

        // Initialize Tab
        for (String label: DyeManager.getInstance().getCategoryNames()) {
            // One tab per category name, in DyeManager's order, so each tab position matches a
            // category index.
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(label, false)));
        }
        final ImageView ivClose = rootView.findViewById(R.id.iv_color_close);
        ivClose.setOnClickListener(view -> onCloseClicked(view));
    }

    /**
     * Logs the close event even when no listener is set.
     */
    private void onCloseClicked(View view) {

        Analytics.getInstance().logEvent("A_StyleroomColor_Close");

        if (colorListener != null) {
            colorListener.onCloseClicked(view);
        }
    }

    /**
     * Clears the flag on the old row before the list is replaced, then resets the row to -1.
     * loadColors finds the row again only if the remembered dye belongs to the new tab.
     */
    private void onTabSelected(int position) {

        if (selectedPosition > -1) {
            final RecyclerItem item = getItem(selectedPosition);
            final Dye dye = (Dye)item.getData();
            if (dye != null) {
                dye.setSelected(false);
            }
        }
        selectedTab = position;
        selectedPosition = -1;
        loadColors(TypeLoad.REFRESH);
    }

    /**
     * Rebuilds the list for selectedTab. Each dye's selected flag is reset from selectedDyeIdx, so
     * stale flags from an earlier pick are overwritten. For example, with selectedDyeIdx 7 and
     * dyes with idx 3, 7 and 9, only the second is flagged and selectedPosition becomes 1.
     */
    public void loadColors(TypeLoad typeLoad) {
        String categoryName = DyeManager.getInstance().getCategoryName(selectedTab);
        // An empty category name, such as for an index DyeManager cannot name, leaves the list
        // unchanged.
        if (TextUtils.isEmpty(categoryName)) {
            return;
        }

        final List<RecyclerItem> dyeItems = new ArrayList<>();
        List<Dye> dyes = DyeManager.getInstance().getDyes(categoryName);
        int position = 0;
        for (Dye dye: dyes) {
            final RecyclerItem dyeItem = new RecyclerItem<Dye>();

            dye.setSelected(selectedDyeIdx == dye.getIdx());
            dyeItem.setData(dye);
            // All rows use view type 0, and getItemView below ignores the type anyway.
            dyeItem.setViewType(0);
            dyeItems.add(dyeItem);
            if (selectedDyeIdx == dye.getIdx()) {
                selectedPosition = position;
            }
            position++;
        }

        // The TypeLoad value decides how ExRecyclerFragment merges the rows; tab changes pass
        // REFRESH.
        addItems(dyeItems, typeLoad);
    }

    public void setColorListener(final IStyleroomColorListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Tapping the selected row clears the selection and sends null to the listener. Tapping any
     * other row moves the selection there.
     */
    @Override
    public void onItemClick(View view, int position) {

        // Clears the previous flag first, so at most one dye stays flagged either way.
        if (selectedPosition > -1) {
            final RecyclerItem item = getItem(selectedPosition);
            final Dye dye = (Dye)item.getData();
            if (dye != null) {
                dye.setSelected(false);
            }
        }
        if (selectedPosition == position) {
            selectedPosition = -1;
            selectedDyeIdx = -1;

            Analytics.getInstance().logEvent("A_StyleroomColor_UnSelect");

            if (colorListener != null) {
                colorListener.onColorSelected(null);
            }
        } else {
            final RecyclerItem item = getItem(position);
            final Dye dye = (Dye)item.getData();
            if (dye != null) {
                // Both the row and the idx are stored: the row for the next deselection, the idx
                // for re-marking after a tab change.
                dye.setSelected(true);
                selectedPosition = position;
                selectedDyeIdx = dye.getIdx();

                try {
                    final HashMap<String, String> eventProperties = new HashMap<>();
                    eventProperties.put("idx", String.valueOf(dye.getIdx()));
                    eventProperties.put("name", dye.getDyeName());
                    Analytics.getInstance().logEventWithParams("A_StyleroomColor_Select", eventProperties);
                } catch (Exception e) {}

                if (colorListener != null) {
                    colorListener.onColorSelected(dye);
                }
            }            
        }
        // Redraws rows so DyeItemView picks up the changed selected flags.
        notifyDataChanged();
    }

    /**
     * Called for each new row view; every row is a fresh DyeItemView, whatever viewType is passed.
     */
    @Override
    public View getItemView(int viewType) {
        return new DyeItemView(getContext());
    }

    @Override
    protected List<RecyclerView.ItemDecoration> getItemDecorations() {
        final List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        // Space of 15dp, converted to pixels for this device.
        decorations.add(new SpaceItemDecoration(DimensionUtil.dpToPx(getContext(), 15)));
        return decorations;
    }

    @Override
    protected RecyclerView.LayoutManager getChildLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.styleroom_colors_fragment;
    }

    @Override
    protected RecyclerItemClickListener createItemClickListener(RecyclerView recyclerView) {
        return new RecyclerItemClickListener(getContext(), recyclerView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The base class builds the list view first; binding and tab setup then work on its root.
         View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initTabs(rootView);
        return rootView;
    }

    @Override
    protected void loadData(TypeLoad typeLoad) {
        // Only REFRESH rebuilds the list; other load types are ignored, so this list never pages
        // in more items.
        switch (typeLoad) {
            case REFRESH:
                break;
            default:
                return;
        }
        loadColors(typeLoad);
    }
}
