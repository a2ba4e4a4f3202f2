/*
 * Builds its whole content in code: a horizontal RecyclerView with one full-size image page per
 * URL in the arguments. A snap helper makes each fling stop on a single photo. The adapter uses
 * the URL list read from the arguments for both its count and its binding, and a click on any page
 * dismisses the whole dialog.
 */
package x.dating.basic.profiles.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import x.dating.lib.widget.XViewHolder;

/**
 * Full-screen pager over the photo URLs in "arg_photos"; a tap on a photo closes it.
 */
public class GalleryDialog extends DialogFragment {

    /**
     * The list is put into the arguments so it is still there when the system recreates the
     * fragment.
     */
    public static GalleryDialog newInstance(ArrayList<String> photoUrls) {
        GalleryDialog dialog = new GalleryDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("arg_photos", photoUrls);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, hence onCreate. The full-screen theme
        // with no title lets the pager cover the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> urls = getArguments().getStringArrayList("arg_photos");
        RecyclerView pager = new RecyclerView(inflater.getContext());
        pager.setBackground(new ColorDrawable(Color.BLACK));
        pager.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        // PagerSnapHelper settles on the nearest item after a scroll. Because each item matches
        // the parent's size, this acts as one photo per page.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<XViewHolder>() {
            @NonNull
            @Override
            public XViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // FIT_CENTER scales each photo to fit inside the page without cropping and keeps
                // its aspect ratio.
                SimpleDraweeView photo = new SimpleDraweeView(parent.getContext(), new GenericDraweeHierarchyBuilder(
                        parent.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
                photo.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The click listener is set once per created view. Recycled holders keep it, so
                // binding only has to swap the image.
                photo.setOnClickListener(v -> dismissAllowingStateLoss());
                return new XViewHolder(photo);
            }

            // The cast in this method holds because onCreateViewHolder always makes the item view
            // a SimpleDraweeView.
            @Override
            public void onBindViewHolder(@NonNull XViewHolder holder, int position) {
                ((SimpleDraweeView) holder.itemView).setImageURI(urls.get(position));
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        return pager;
    }
}
