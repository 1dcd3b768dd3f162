/*
 * Shows the "about" details of one syndrome. The syndrome comes from the fragment arguments, the
 * case repository or the saved instance state, and its basic fields are bound to the layout. The
 * fragment then requests partial syndrome data by id and acts as the Retrofit callback for that
 * request. A successful response fills a horizontal photo strip and several text groups, hiding
 * any group that has no value. A 404 or any other failure shows a message in the no-data container
 * instead. The click handlers open external reference pages in an in-app web view.
 */
package com.miterix.face2gene.fragments.clinic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.WebViewActivity;
import com.miterix.face2gene.adapters2.SyndromePhotoPagerAdapter;
import com.miterix.face2gene.databinding.FragmentCaseSyndromeDetailsAboutBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.LmdSyndromePartialData;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.SyndromePhoto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseSyndromeDetailsAboutFragment extends BaseFragment implements Callback<LmdSyndromePartialData> {

  /**
   * Created just before the request is sent and dismissed in onResponse, onFailure or onDestroy,
   * whichever runs first.
   */
  private ProgressDialog progressDialog = null;

  /**
   * "-1" is the sentinel for "no id known"; onCreateView checks it together with a null syndrome
   * to decide whether to show the error message.
   */
  private String syndromeId = "-1";
  private SyndromeParent syndrome;

  /**
   * Sets no arguments, so loadSyndromeFromArguments falls back to the syndrome of the repository's
   * current case.
   */
  public static CaseSyndromeDetailsAboutFragment newInstance() {
    return new CaseSyndromeDetailsAboutFragment();
  }

  /**
   * Stores the syndrome under "syndrome_arg", the same key that loadSyndromeFromArguments reads
   * and onSaveInstanceState writes.
   */
  public static CaseSyndromeDetailsAboutFragment newInstanceWithSyndrome(SyndromeParent syndrome) {
    final CaseSyndromeDetailsAboutFragment fragment = new CaseSyndromeDetailsAboutFragment();
    Bundle args = new Bundle();
    args.putSerializable("syndrome_arg", syndrome);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(false);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_case_syndrome_details_about, container, false);
    // Binds the @OnClick handlers through the matching _ViewBinding class; the data-binding object
    // below is built from the same inflated view.
    ButterKnife.bind(this, view);

    FragmentCaseSyndromeDetailsAboutBinding binding = FragmentCaseSyndromeDetailsAboutBinding.bind(view);

    loadSyndromeFromArguments();

    logEvent("Clinic Syndrome Details (About Syndrome)");

    // Runs after loadSyndromeFromArguments, so restored values replace whatever the arguments or
    // the repository supplied.
    if (savedInstanceState != null) {
      syndromeId = savedInstanceState.getString("syndrome_id_arg", "-1");
      syndrome = (SyndromeParent) savedInstanceState.getSerializable("syndrome_arg");
    }

    // The error path is taken only when there is neither a syndrome nor a usable id.
    if (syndrome == null && syndromeId.equals("-1")) {
      syndromeId = "-1";
      showEmptyMessage(R.string.syndrome_error_temporary);
    } else {
      if (syndrome.getSyndrome() != null) {
        binding.setSyndrome(syndrome.getSyndrome());
      }

      if (syndrome != null) {
        // The syndrome's own id replaces any id restored from the saved state.
        syndromeId = syndrome.getSyndromeId();
      }

      progressDialog = new ProgressDialog(getActivity());
      // The dialog is shown only if the fragment is already visible; otherwise it is created but
      // stays hidden until it is dismissed later.
      if (isVisible()) progressDialog.show();
      // The call runs asynchronously, and the result arrives in onResponse or onFailure on this
      // fragment.
      api.getLmdSyndromePartial(syndromeId).enqueue(this);
    }

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("syndrome_id_arg", syndromeId);
    outState.putSerializable("syndrome_arg", syndrome);
  }

  /**
   * There are three outcomes: a success body is rendered, a 404 means no information exists for
   * this id, and any other status is treated as a temporary error.
   */
  @Override public void onResponse(Call<LmdSyndromePartialData> call, Response<LmdSyndromePartialData> response) {
    if (response.isSuccessful()) {
      showSyndromeDetails(response.body());
    } else if (response.code() == 404) {
      showEmptyMessage(R.string.syndrome_info_empty);
    } else {
      showEmptyMessage(R.string.syndrome_error_temporary);
    }
    if (progressDialog != null) progressDialog.dismiss();
  }

  /**
   * Reached when the request could not complete, for example on a network error. The failure is
   * logged with the id, the error message is shown in the layout, and a toast is raised through
   * the application context.
   */
  @Override public void onFailure(Call<LmdSyndromePartialData> call, Throwable t) {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    Log.e("SyndromeDetailsFragment", "Failed loading syndrome id = " + syndromeId, t);
    showEmptyMessage(R.string.syndrome_error_temporary);
    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.failed_loading_syndrome, Toast.LENGTH_LONG).show();
  }

  /**
   * Arguments take priority; without a "syndrome_arg" entry, the syndrome parent of the
   * repository's current case details is used.
   */
  private void loadSyndromeFromArguments() {
    if (getArguments() != null && getArguments().containsKey("syndrome_arg")) {
      syndrome = (SyndromeParent) getArguments().getSerializable("syndrome_arg");
    } else {
      syndrome = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();
    }
  }

  /**
   * Does nothing while the fragment has no view, so a callback that arrives without a view leaves
   * the screen unchanged.
   */
  private void showEmptyMessage(int message) {
    if (getView() != null) {
      View noData = getView().findViewById(R.id.no_data_container);
      noData.setVisibility(View.VISIBLE);
      TextView noDataText = noData.findViewById(R.id.no_data_text);
      noDataText.setText(message);
    }
  }

  /**
   * Hides the no-data message, fills the photo strip and every text group, and reveals the details
   * container only at the end.
   */
  private void showSyndromeDetails(LmdSyndromePartialData data) {
    View v = getView();
    if (v != null) {
      v.findViewById(R.id.no_data_container).setVisibility(View.GONE);

      RecyclerView photoList = v.findViewById(R.id.syndrome_photo_hlist);
      SyndromePhoto[] photos = data.getPhotos();
      // A null or empty photo array hides the strip entirely, so PhotoAdapter is only ever built
      // with at least one photo.
      if (photos == null || photos.length == 0) {
        photoList.setVisibility(View.GONE);
      } else {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(new PhotoAdapter(photos));
        photoList.setHasFixedSize(true);
      }

      // A synonyms value of exactly "N" hides the group in the same way as an empty value.
      setTextOrHideIfEqual(data.getSynonyms(), R.id.synonyms, R.id.synonyms_group, "N");
      // The OMIM id comes from the locally held syndrome, not from the response.
      setTextOrHide(syndrome.getSyndrome() == null ? null : syndrome.getSyndrome().getOmimId(), R.id.omim_text, R.id.omim_group);
      setTextOrHide(data.getGene(), R.id.gene_text, R.id.gene_group);
      setTextOrHide(data.getLocation(), R.id.location_text, R.id.location_group);
      // The inheritance-mode array becomes a list before it is joined; a null array passes null
      // on, which hides the group.
      setTextOrHide(TextSpans.joinList(data.getInheritanceModes() == null ? null : Arrays.asList(data.getInheritanceModes())), R.id.inheritance_mode_text, R.id.inheritance_mode_group);
      setTextOrHide(data.getAbstract(), R.id.syndrome_desc_text, R.id.description_group);
      v.findViewById(R.id.syndrome_details_container).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only ever hides a group and never makes a hidden group visible again, so each group's starting
   * visibility comes from the layout.
   */
  private void setTextOrHide(String value, int textViewId, int containerId) {
    View v = getView();
    if (v != null) {
      if (value == null || "".equals(value)) {
        v.findViewById(containerId).setVisibility(View.GONE);
      } else {
        TextView textView = v.findViewById(textViewId);
        textView.setText(value);
      }
    }

  }

  // Like setTextOrHide, but also hides the group when the value equals otherValue.
  private void setTextOrHideIfEqual(String value, int textViewId, int containerId, String otherValue) {
    View v = getView();
    if (v != null) {
      // For example, "N" compared with otherValue "N" hides the group, while "Noonan" is shown.
      if (value == null || "".equals(value) || value.equals(otherValue)) {
        v.findViewById(containerId).setVisibility(View.GONE);
      } else {
        TextView textView = v.findViewById(textViewId);
        textView.setText(value);
      }
    }

  }

  /**
   * Linked to R.id.external_possum by CaseSyndromeDetailsAboutFragment_ViewBinding. Like the other
   * link handlers, it does nothing when the syndrome has no inner syndrome data.
   */
  @OnClick public void clickedPossum() {
    if (syndrome.getSyndrome() != null) {
      openWebPage("www.possumcore.com", syndrome.getSyndrome().getPossumUrl());
    }
  }

  @OnClick public void clickedOmim() {
    if (syndrome.getSyndrome() != null) {
      // The OMIM id is appended to the entry path as is.
      openWebPage("www.OMIM.org", "http://www.omim.org/entry/" + syndrome.getSyndrome().getOmimId());
    }
  }

  @OnClick public void clickedOrphanet() {
    if (syndrome.getSyndrome() != null) {
      // Searches Orphanet by OMIM id, passing it as the disease group with the type set to OMIM.
      openWebPage("www.orpha.net", "http://www.orpha.net/consor/cgi-bin/Disease_Search_Simple.php?lng=EN&Disease_Disease_Search_diseaseGroup=" + syndrome.getSyndrome().getOmimId() + "&Disease_Disease_Search_diseaseType=OMIM");
    }
  }

  @OnClick public void clickedGeneReview() {
    if (syndrome.getSyndrome() != null) {
      // The NBK id is appended directly to the books path.
      openWebPage("www.GeneReviews.org", "http://www.ncbi.nlm.nih.gov/books/" + syndrome.getSyndrome().getNbkId());
    }
  }

  @OnClick public void clickedGTR() {
    if (syndrome.getSyndrome() == null) {
      return;
    }

    // The syndrome name is URL-encoded so that spaces and symbols survive inside the query term.
    // UTF-8 is a charset every Java platform must support, so the catch branch only prints the
    // stack trace.
    try {
      openWebPage("www.ncbi.nlm.nih.gov/GTR", "http://www.ncbi.nlm.nih.gov/gtr/conditions/?term=" + URLEncoder.encode(syndrome.getSyndrome().getSyndromeName(), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * The subtitle is the site label passed to WebViewActivity together with the address.
   */
  private void openWebPage(String subtitle, String url) {
    startActivity(WebViewActivity.newIntent(getActivity(), url, subtitle));
  }

  /**
   * An inner, non-static class, so it can read syndromeId and call getFragmentManager on the
   * enclosing fragment.
   */
  public class PhotoAdapter extends RecyclerView.Adapter {
    SyndromePhoto[] photos;

    PhotoAdapter(SyndromePhoto[] photos) {
      super();
      this.photos = photos;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int p) {
      return inflatePhotoHolder(viewGroup, p);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
      bindPhoto((PhotoViewHolder) viewHolder, p);
    }

    @Override public int getItemCount() {
      return photos.length;
    }

    public PhotoViewHolder inflatePhotoHolder(ViewGroup viewGroup, int v) {
      final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.syndrome_photo_simple, viewGroup, false);
      return new PhotoViewHolder(view);
    }

    /**
     * The image is loaded only when the photo id is non-empty. The id must be a decimal integer,
     * because Integer.parseInt throws NumberFormatException otherwise.
     */
    public void bindPhoto(PhotoViewHolder holder, final int position) {
      if (photos[position].getIdphoto() != null && !photos[position].getIdphoto().isEmpty()) {
        PhotoLoader.newLoader(holder.photoImage.getContext())
            .load(ApiUrls.getLmdPhotoUrl(syndromeId, Integer.parseInt(photos[position].getIdphoto())))
            .fitCenter()
            .into(holder.photoImage);
      }

      // Opens the gallery on the full photo array, starting at the tapped position.
      holder.photoImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PhotoGalleryDialogFragment photoGalleryDialogFragment = new PhotoGalleryDialogFragment();
          photoGalleryDialogFragment.setAdapter(new SyndromePhotoPagerAdapter(photos, syndromeId), position);
          photoGalleryDialogFragment.show(getFragmentManager(), null);
        }
      });
    }
  }

  /**
   * Caches the image view so it is looked up once per item view rather than on each bind.
   */
  private static class PhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView photoImage;

    public PhotoViewHolder(View itemView) {
      super(itemView);
      photoImage = (ImageView) itemView.findViewById(R.id.imageView);
    }
  }
}
