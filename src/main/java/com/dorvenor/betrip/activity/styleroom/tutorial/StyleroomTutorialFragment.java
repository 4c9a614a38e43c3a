/*
 * The tutorial overlay StyleroomActivity puts into layout_tutorial after the first photo loads. It
 * shows the tutorial pages one by one, each tap going to the next; a tap on the last page records
 * the tutorial as shown (AppPreferences.setTutorialShown), removes the fragment and calls the
 * listener's onClose, which hides the container. setShowIntro(false) skips the first page.
 */
package com.dorvenor.betrip.activity.styleroom.tutorial;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.util.AppPreferences;

public class StyleroomTutorialFragment extends Fragment {

    public interface IStyleroomTutorialListener extends Parcelable {
        void onClose();
    }

    private static final int[] PAGES = {R.drawable.img_styleroom_tutorial_1,
            R.drawable.img_styleroom_tutorial_2, R.drawable.img_styleroom_tutorial_3};

    private IStyleroomTutorialListener listener;
    private int page = 0;

    public void setListener(IStyleroomTutorialListener listener) {
        this.listener = listener;
    }

    public void setShowIntro(boolean isShow) {
        page = isShow ? 0 : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getContext());
        image.setBackgroundColor(0xB3000000);
        image.setImageResource(PAGES[page]);
        image.setOnClickListener(view -> onClickPage((ImageView) view));
        return image;
    }

    private void onClickPage(ImageView image) {
        page++;
        if (page < PAGES.length) {
            image.setImageResource(PAGES[page]);
            return;
        }
        AppPreferences.setTutorialShown(getContext());
        getFragmentManager().beginTransaction().remove(this).commit();
        if (listener != null) {
            listener.onClose();
        }
    }
}
