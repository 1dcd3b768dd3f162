/*
 * Shows a list of cases in a RecyclerView, optionally followed by one progress row while more
 * cases are fetched. Each case row binds its Case through a per-row CaseOverviewViewModel and
 * reports taps and long presses to a CaseCallback. Callers replace, append, insert or remove cases
 * through the public methods, and each of these redraws the whole list. setLoadingMore adds or
 * removes the trailing progress row.
 */
package com.miterix.face2gene.adapters2;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.CellCaseBinding;
import com.miterix.face2gene.listeners.CaseCallback;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import java.util.ArrayList;

public class CaseListAdapter extends RecyclerView.Adapter {

  /**
   * Holders copy this reference when they are created, so detachListener only affects holders
   * inflated after the call.
   */
  private CaseCallback listener;
  /**
   * When true, the item count grows by one and the last position becomes the loading row.
   */
  private boolean loadingMore = false;
  /**
   * The list is held by reference, not copied, so appends and removals also change the caller's
   * list.
   */
  private ArrayList<Case> cases;

  public CaseListAdapter(ArrayList<Case> cases, CaseCallback listener) {
    this.listener = listener;
    this.cases = cases;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 0 is a case row and 1 is the loading row, matching getItemViewType.
    switch (viewType) {
      case 0 :
        return new CaseViewHolder(
          CellCaseBinding.bind(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cell_case, parent, false)), this.listener);
      case 1 :
        return new LazyLoadingViewHolder(LayoutInflater
          .from(parent.getContext()).inflate(R.layout.lazy_loading_item, parent, false));
    }
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Loading rows carry no data. A null entry leaves the holder showing whatever it last bound.
    if (getItemViewType(position) == 0) {
      Case cas = cases.get(position);
      if (cas == null) return;
      ((CaseViewHolder ) holder).bind(cas);
    }
  }

  @Override
  public int getItemCount() {
    // For example, 10 cases with loadingMore set give 11 rows, and the eleventh is the progress
    // row.
    return (cases != null ? cases.size() : 0) + (loadingMore ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    // Only positions at or past the end of the case list map to type 1, and only while loading.
    // With 10 cases, position 10 is the loading row.
    return loadingMore && position >= cases.size() ? 1 : 0;
  }

  public void setLoadingMore(boolean val) {
    loadingMore = val;

    // The insert is posted through a Handler on the calling thread's Looper, so it runs after this
    // call returns. Setting false notifies a data change right away, so the loading row goes away.
    if (val) {
      Handler handler = new Handler();
      handler.post(new Runnable() {
        @Override public void run() {
          notifyItemInserted(cases.size());
        }
      });
    } else {
      notifyDataSetChanged();
    }
  }

  public void setCases(ArrayList<Case> cases) {
    this.cases = cases; notifyDataSetChanged();
  }

  public int getCaseCount(){
    return cases.size();
  }
  /**
   * Returns the removed position, or -1 when the list is null or the case is not in it. indexOf
   * compares with equals.
   */
  public int removeCase(Case cas){
    int index = -1;
    if (cases != null) {
      index = cases.indexOf(cas);
      if (index >= 0) cases.remove(index);
    }
    notifyDataSetChanged();

    return index;
  }

  /**
   * A negative index is ignored. An index larger than the list size makes ArrayList.add throw
   * IndexOutOfBoundsException.
   */
  public void insertCase(Case cas, int index) {
    if (cases != null && index >= 0) {
      cases.add(index, cas);
      notifyDataSetChanged();
    }
  }

  /**
   * With append false, or with no list yet, the given list replaces the current one outright.
   */
  public void addCases(ArrayList<Case> cases, boolean append) {
    if (append && this.cases != null) {
      this.cases.addAll(cases);
    } else {
      this.cases = cases;
    }

    notifyDataSetChanged();
  }

  public void detachListener() {
    this.listener = null;
  }

  /**
   * Owns one view model for its whole life. bind swaps the case inside it instead of creating a
   * new view model.
   */
  private class CaseViewHolder extends RecyclerView.ViewHolder implements
    View.OnClickListener, View.OnLongClickListener {

    private CellCaseBinding binding;
    private CaseOverviewViewModel viewModel;
    private CaseCallback listener;

    private CaseViewHolder(CellCaseBinding itemBinding, CaseCallback listener ) {
      super(itemBinding.cellLayout);

      binding = itemBinding;
      viewModel = new CaseOverviewViewModel();
      this.listener = listener;

      // The overflow button and a long press both hand the view model to onItemSelected.
      View btn = itemView.findViewById(R.id.case_list_item_action_more);
      btn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) {
            listener.onItemSelected(viewModel);
          }
        }
      });


      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    private void bind(Case cas) {
      viewModel.setCase(cas);
      binding.setCase(viewModel);
      binding.executePendingBindings();
    }

    @Override public void onClick(View v) {
      // Stores this row's view model as the overview on the repository's case list, then notifies
      // the callback with the case and the row's current adapter position.
      CaseRepository.getInstance().getCaseList().setOverview(viewModel);
      listener.onCaseAction(viewModel.getCase(), getAdapterPosition());
    }

    @Override public boolean onLongClick(View v) {
      if (listener != null) listener.onItemSelected(viewModel);
      // Returning true consumes the long press, so the ordinary click does not also fire.
      return true;
    }
  }

  private class LazyLoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    private LazyLoadingViewHolder(View itemView) {
      super(itemView);
      progressBar = (ProgressBar) itemView.findViewById(R.id.case_list_lazy_progress);
    }
  }
}
