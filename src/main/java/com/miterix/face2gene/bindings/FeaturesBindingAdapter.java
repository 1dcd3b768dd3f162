/*
 * Binding adapters for the features screen. One attaches a FeatureAdapter to a RecyclerView, and
 * the other copies a boolean into an ImageButton's selected state, which selector drawables can
 * react to.
 */
package com.miterix.face2gene.bindings;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.miterix.face2gene.adapters2.FeatureAdapter;
import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.listeners.TypicalFeatureListener;

public class FeaturesBindingAdapter {
    @BindingAdapter({"features", "featureClickListener"})
    public static void bindFeatures(RecyclerView recyclerView, TypicalFeaturesAdapter features, TypicalFeatureListener featureItemListener) {
        // Null features leave the view as it is. The FeatureAdapter is built once from the first
        // features object and listener. Later bindings only call refreshFeatures and do not pass
        // the new object or listener in.
        if (features != null) {
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new FeatureAdapter(features, featureItemListener));
            } else if (recyclerView.getAdapter() instanceof FeatureAdapter) {
                ((FeatureAdapter) recyclerView.getAdapter()).refreshFeatures();
            }
        }
    }

    @BindingAdapter("selected")
    public static void bindSelected(ImageButton button, boolean selected) {
        button.setSelected(selected);
    }
}
