/*
 * Shows a dialog with a three-column grid of images and reports the image the user taps.
 * newInstance packs the image data and the photo source into the fragment arguments, onCreate
 * reads them back, and onCreateDialog inflates the layout and wires the grid before the dialog is
 * built. A tap reaches onImageSelected through ImageAdapter, which passes the token and the stored
 * source to the listener set by setOnImageSelectedListener and then closes the dialog. onDetach
 * clears the listener, so a caller must set it again after the fragment is re-attached.
 */
package com.miterix.face2gene.fragments.clinic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.ImageAdapter;
import com.miterix.face2gene.adapters3.ImagesAdapter;
import com.miterix.face2gene.enums.PhotoSource;

public class ImagePickerDialogFragment extends DialogFragment
        implements ImageAdapter.ImageSelectionListener
{
    private ImagesAdapter images;
    private PhotoSource source;
    private OnImageSelectedListener listener;
    private View dialogView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ImageAdapter adapter;

    // Instantiation Methods

    public static ImagePickerDialogFragment newInstance(ImagesAdapter images, PhotoSource source)
    {
        ImagePickerDialogFragment fragment = new ImagePickerDialogFragment();
        Bundle args = new Bundle();
        // The values go into the arguments Bundle rather than fields so the framework restores
        // them if the fragment is recreated, and putSerializable requires both to be Serializable.
        args.putSerializable("arg_list_data", images);
        args.putSerializable("arg_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    // Fragment Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, images and source stay null, and setupRecyclerView then attaches no
        // adapter.
        if (getArguments() != null)
        {
            images = (ImagesAdapter) getArguments().getSerializable("arg_list_data");
            source = (PhotoSource) getArguments().getSerializable("arg_source");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_image_picker, null);
        builder.setView(dialogView);
        setStyle(STYLE_NO_FRAME, getActivity().getApplicationInfo().theme);
        // setupRecyclerView looks up the grid inside dialogView, so the layout must be inflated
        // before this call.
        setupRecyclerView();

        return builder.create();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding on to a caller that may
        // be gone.
        listener = null;
    }

    // Custom Methods

    public void setOnImageSelectedListener(OnImageSelectedListener listener)
    {
        this.listener = listener;
    }

    private void setupRecyclerView()
    {
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.image_picker_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 3);

        // A header position spans all three columns, so it sits on its own row and the items after
        // it start a fresh row. For example, a header at 0 takes span 3, and items 1 to 3 then
        // fill the next row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int i)
            {
                if(images.isHeader(i))
                    return 3;
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        if (images != null)
        {
            adapter = new ImageAdapter(images, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onImageSelected(String token)
    {
        if (listener != null)
        {
            listener.onImageSelected(token, source);
        }
        // The dialog is dismissed after every selection, whether or not a listener was set.
        this.dismiss();
    }

    // Nested Definitions

    public interface OnImageSelectedListener
    {
        void onImageSelected(String token, PhotoSource source);
    }
}
