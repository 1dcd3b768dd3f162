/*
 * Extends the syndrome list with four fixed summary rows at the top, labelled general info, photos
 * summary, measurements and notes summary. Positions 0 to 3 use view type 6 and are bound here.
 * Every later position is shifted down by four and handed to the parent adapter for its view type
 * and binding. Tapping a summary row calls one of four methods on the SyndromeListView listener,
 * chosen by the row's position.
 */
package com.miterix.face2gene.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.SyndromeListView;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import java.util.ArrayList;

public class OverviewAdapter extends SyndromeAdapter {

  /**
   * Supplies the search state to the parent and the photo and notes summary text for the labels.
   */
  private CaseOverviewViewModel caseViewModel;
  private ArrayList<String> labels;

  public OverviewAdapter(SyndromeListView listener, Context context, CaseOverviewViewModel caseViewModel) {
    super(caseViewModel.getImagesViewModel().getSearchState(), listener);
    this.caseViewModel = caseViewModel;
    // A field of the parent adapter, set here to match the four summary rows this class adds.
    headerOffset = 4;
    loadLabels(context);
  }

  /**
   * Labels are read only once. The photo and notes summaries keep their construction-time text
   * until a new adapter is made.
   */
  private void loadLabels(Context context) {
    if (labels == null) labels = new ArrayList<>();

    labels.add(context.getString(R.string.case_overview_tab_general_info_label));
    labels.add(caseViewModel.getPhotosSummary());
    labels.add(context.getString(R.string.case_overview_measurement_string));
    labels.add(caseViewModel.getNotesSummary());
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 6 is how summary rows are told apart, so it must not clash with any view type the
    // parent returns.
    if (viewType == 6) {
      View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.cell_overview, parent, false);
      return new OverviewViewHolder(view);
    }
    return super.onCreateViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder.getItemViewType() != 6) {
      super.onBindViewHolder(holder, offsetPosition(position));
    } else {
      bindOverviewHolder((OverviewViewHolder) holder, position);
    }
  }

  @Override public int getItemViewType(int position) {
    // For example, position 5 is not a summary row and becomes parent position 1.
    if (position < 4) return 6;
    return super.getItemViewType(offsetPosition(position));
  }

  @Override public int getItemCount() {
    return super.getItemCount() + 4;
  }

  public boolean isSummaryEnabled() {
    // Delegates to a static flag on SyndromeAdapter, so every instance gives the same answer.
    return SyndromeAdapter.isCollapsible();
  }

  private void bindOverviewHolder(OverviewViewHolder holder, int position) {
    // Position equals the label index here, because summary rows occupy positions 0 to 3.
    holder.setLabel(labels.get(position));
  }

  // The first four rows are overview rows; the rest belong to the parent adapter
  private int offsetPosition(int position) {
    return position - 4;
  }

  private class OverviewViewHolder extends RecyclerView.ViewHolder {

    private TextView labelView;

    private OverviewViewHolder(View itemView) {
      super(itemView);
      labelView = (TextView) itemView.findViewById(R.id.case_overview_text);
      itemView.setOnClickListener(createClickListener());
    }

    private void setLabel(String str) {
      labelView.setText(str);
    }

    /**
     * getAdapterPosition is read at tap time. Positions outside 0 to 3 do nothing.
     */
    private View.OnClickListener createClickListener() {
      return new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (getAdapterPosition()) {
            case 0 :
              ((SyndromeListView) listener).showFeatures();
              break;
            case 1 :
              ((SyndromeListView) listener).showSyndromes();
              break;
            case 2 :
              ((SyndromeListView) listener).showGenes();
              break;
            case 3 :
              ((SyndromeListView) listener).showComments();
              break;
            default : break;
          }
        }
      };
    }
  }
}
