/*
 * Recycler that lays out the style-model picker as a two-column vertical staggered grid. The
 * view type carried by each item chooses its cell in getItemView: camera, gallery, reuse
 * image or model. Cells receive the item listener when they are created, so
 * setIStyleroomModelRecyclerItem must be called before items are added; cells made earlier keep a
 * null listener.
 */
package com.dorvenor.betrip.activity.styleroom.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.extension.ItemSpacingDecoration;
import com.dorvenor.betrip.extension.recycler.ExRecyclerLayout;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.extension.recycler.listener.RecyclerItemClickListener;
import com.dorvenor.betrip.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class StyleroomModelRecyclerLayout extends ExRecyclerLayout {
    IStyleroomModelRecyclerItem itemListener;
//Constructor
    public StyleroomModelRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

//Override methods
    @Override
    protected RecyclerItemClickListener createItemClickListener(RecyclerView recyclerView) { return null; }

    // 1: camera, 2: gallery, 3: reusable local image, otherwise: style model
    @Override
    public View getItemView(int viewType) {
        // 1, 2 and 3 are the values StyleroomModelDialog.loadModels sets for camera, gallery and
        // reuse; models carry 0 and fall through to a cell with a null path, which then binds as a
        // model cell.
        if(viewType == 1) {
            return new StyleroomCameraItem(getContext(), itemListener);
        } else if(viewType == 2) {
            return new StyleroomGalleryItem(getContext(), itemListener);
        } else if(viewType == 3) {
            // Passing the path is what turns this cell into the reuse cell with the trash button.
            String localPath = FileHelper.ImageDirectory.getReuseImagePath(getContext());

            return new StyleroomModelRecyclerItem(getContext(), localPath, itemListener);
        }

        return new StyleroomModelRecyclerItem(getContext(), null, itemListener);
    }

    /**
     * The argument is an index into the adapter's list, not the view type; refresh follows so
     * the grid redraws.
     */
    public void removeItemAt(int position) {
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected List<RecyclerView.ItemDecoration> getChildItemDecoration() {
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new ItemSpacingDecoration(2, 0, true));
        return decorations;
    }
    @Override
    protected RecyclerView.LayoutManager getChildLayoutManager() { return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL); }

    @Override
    protected int getLayoutRes() {
        return R.layout.base_recycler_layout;
    }
//Set methods
    public void setItems(List<RecyclerItem> items) {
        // Clearing first makes setItems replace the list instead of appending to it.
        adapter.clearItems();

        addItems(items);
    }

    public void setIStyleroomModelRecyclerItem(IStyleroomModelRecyclerItem itemListener) {
        this.itemListener = itemListener;
    }
}
