/*
 * Shows a filterable list of checkable rows in one of two modes, chosen by the constructor. In
 * string mode (single choice), a tap reports the row's text to the StringListener. In property
 * mode (multiple choice), taps add items to or remove them from a selection list. Filtering does a
 * case-insensitive substring match over the full source and swaps in the filtered list, which
 * binding and counting then read. getSelectedItems returns the list passed in, so the caller sees
 * the changes made here.
 */
package com.miterix.face2gene.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.ChoiceType;
import com.miterix.face2gene.listeners.StringListener;
import com.miterix.face2gene.models.UserPropertyConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchableSelectAdapter extends RecyclerView.Adapter implements Filterable {

    private List<UserPropertyConstant> propertyItems;
    private List<UserPropertyConstant> filteredProperties;
    /**
     * This default empty list covers string mode, where binding never reads it.
     */
    private ArrayList<UserPropertyConstant> selectedItems = new ArrayList<>();

    private List<String> stringItems;
    private List<String> filteredStrings;

    private ChoiceType choiceMode;
    private StringListener selectionListener;

    public SearchableSelectAdapter(List<String> source, StringListener listener) {

        this.stringItems = source;
        // The filtered list starts as the full source, so every row shows before any query.
        this.filteredStrings = source;
        this.choiceMode = ChoiceType.SINGLE_CHOICE;
        this.selectionListener = listener;
    }

    public SearchableSelectAdapter(List<UserPropertyConstant> source, ArrayList<UserPropertyConstant> selections, StringListener listener) {

        this.propertyItems = source;
        this.filteredProperties = source;
        // The caller's list is kept by reference rather than copied.
        this.selectedItems = selections == null ? new ArrayList<UserPropertyConstant>() : selections;
        this.choiceMode = ChoiceType.MULTIPLE_CHOICE;
        this.selectionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemView(parent, viewType);
    }

    public ItemViewHolder createItemView(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cell = inflater.inflate(R.layout.cell_selectable, parent, false);
        return new ItemViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderView, int position) {

        bindItemView((ItemViewHolder) holderView, position);
    }

    public void bindItemView(ItemViewHolder holderView, int position) {

        String itemText = "";

        // Each constructor sets only one pair of lists, so whichever filtered list is non-null
        // supplies the data; property mode also records the row's property for toggling.
        if (filteredProperties != null) {

            itemText = filteredProperties.get(position).getPropertyTitle();
            holderView.property = filteredProperties.get(position);

        } else if (filteredStrings != null) {

            itemText = filteredStrings.get(position);
        }

        // Empty text is shown as the none string, and in single choice that shown text is also
        // what a tap reports.
        holderView.checkedText.setText(itemText.isEmpty() ? Face2GeneApplication.getAppContext().getString(R.string.none) : itemText);

        if (choiceMode == ChoiceType.MULTIPLE_CHOICE) {

            // In multiple choice the check state is rebuilt from selectedItems on every bind, so a
            // recycled row does not keep another row's mark.
            holderView.checkedText.setChecked(selectedItems.contains(filteredProperties.get(position)));
        }
    }

    @Override
    public int getItemCount() {

        if (filteredStrings != null)
            return filteredStrings.size();
        else if (filteredProperties != null)
            return filteredProperties.size();
        else return 0;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();
                List<String> filteredStringList = new ArrayList<>();
                List<UserPropertyConstant> filteredPropertyList = new ArrayList<>();

                // A null query or an empty source leaves values null, so publishResults sets the
                // filtered list to null and no rows show; an empty query matches every item.
                if (charSequence != null) {

                    if (stringItems != null && stringItems.size() > 0) {

                        for (String string : stringItems) {

                            // Matching is a lowercase substring test: the query Eye matches
                            // Eyebrow and Red eye.
                            if (string.toLowerCase().contains(charSequence.toString().toLowerCase())) {

                                filteredStringList.add(string);
                            }
                        }

                        results.values = filteredStringList;

                    } else if (propertyItems != null && propertyItems.size() > 0) {

                        for (UserPropertyConstant property : propertyItems) {

                            if (property.getPropertyTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {

                                filteredPropertyList.add(property);
                            }
                        }

                        results.values = filteredPropertyList;
                    }
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                if (propertyItems != null) filteredProperties = (ArrayList<UserPropertyConstant>) filterResults.values;
                else if(stringItems != null) filteredStrings = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /*
        ###################################################
        #################### SELECTED #####################
        ###################################################
     */

    public ArrayList<UserPropertyConstant> getSelectedItems() {

        return selectedItems;
    }

    /*
        ###################################################
        ###################### HOLDER #####################
        ###################################################
     */

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private CheckedTextView checkedText;
        private UserPropertyConstant property;

        private ItemViewHolder(View itemView) {

            super(itemView);
            this.checkedText = (CheckedTextView) itemView.findViewById(R.id.searchable_select_item);
            // Single-choice rows get no check mark drawable; multiple-choice rows use the selector
            // drawable.
            this.checkedText.setCheckMarkDrawable(choiceMode == ChoiceType.SINGLE_CHOICE ? null : ContextCompat.getDrawable(itemView.getContext(), R.drawable.searchable_selected_selector));
            this.attachClickListener();
        }

        private void attachClickListener() {

            checkedText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (choiceMode == ChoiceType.SINGLE_CHOICE) {
                        notifySingleChoice();
                    } else if (choiceMode == ChoiceType.MULTIPLE_CHOICE) {
                        toggleSelection();
                        // The row is redrawn, so its mark is taken from selectedItems again.
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Flips the mark and mirrors it into selectedItems, adding an item only when it is absent,
         * so the list holds no duplicates.
         */
        private void toggleSelection() {

            checkedText.setChecked(!checkedText.isChecked());
            notifyItemChanged(getAdapterPosition());

            if (checkedText.isChecked()) {

                if (!selectedItems.contains(property))
                    selectedItems.add(property);

            } else {

                selectedItems.remove(property);
            }
        }

        private void notifySingleChoice() {

            // Sends the displayed text rather than the source string, and does nothing when there
            // is no listener.
            if (selectionListener != null)
                selectionListener.onValueSelected(checkedText.getText().toString());
        }
    }
}
