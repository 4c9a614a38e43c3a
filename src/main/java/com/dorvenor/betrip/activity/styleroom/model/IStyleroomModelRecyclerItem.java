/*
 * Callbacks from the picker cells to their owner: trash, camera, gallery, reuse and model choice.
 */
package com.dorvenor.betrip.activity.styleroom.model;

import com.dorvenor.betrip.data.StyleModel;

public interface IStyleroomModelRecyclerItem {
    void onTrash();
    void onCamera();
    void onGallery();
    void onReuse();
    void onModelSelected(StyleModel target);
}
