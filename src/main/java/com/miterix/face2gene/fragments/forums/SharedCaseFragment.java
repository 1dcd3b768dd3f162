/*
 * Shows one shared forum case, with its photos, info lists and comment thread, and lets the user
 * follow, edit, delete and comment on it. The case model comes from SharedCaseManager's selection
 * in onCreateView. If a session exists and details are present, the views are drawn at once;
 * otherwise loadSharedCase fetches the case, fills the selected SharedCase in place and then draws
 * the views. A new comment is added locally first and posted in the background, and its row is
 * redrawn as its posting and failure flags change. onResume registers a new-comment broadcast
 * receiver and joins the case channel, and onPause undoes both.
 */
package com.miterix.face2gene.fragments.forums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.sharedcase.CommentAdapter;
import com.miterix.face2gene.adapters.sharedcase.MeasurementAdapter;
import com.miterix.face2gene.adapters.sharedcase.SelectedFeatureAdapter;
import com.miterix.face2gene.adapters.sharedcase.SelectedGeneAdapter;
import com.miterix.face2gene.adapters.sharedcase.SharedCaseInfoAdapter;
import com.miterix.face2gene.adapters.sharedcase.SharedCasePhotoAdapter;
import com.miterix.face2gene.adapters.sharedcase.SyndromeAdapter;
import com.miterix.face2gene.adapters.sharedcase.SyndromePhotoPagerAdapter;
import com.miterix.face2gene.activities.MeasurementChartActivity;
import com.miterix.face2gene.casecontrol.SharedCaseActions;
import com.miterix.face2gene.databinding.FragmentSharedCaseBinding;
import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.fragments.clinic.CaseSyndromeDetailsAboutFragment;
import com.miterix.face2gene.fragments.clinic.FeatureDetailFragment;
import com.miterix.face2gene.fragments.clinic.GeneDetailFragment;
import com.miterix.face2gene.fragments.clinic.PhotoGalleryDialogFragment;
import com.miterix.face2gene.fragments.navigation.FragmentNavigator;
import com.miterix.face2gene.listeners.IntSelectionListener;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.SelectedFeature;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.models.forums.Comment;
import com.miterix.face2gene.pusher.PusherHandler;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives photo taps (IntSelectionListener) and item taps from the feature, syndrome,
 * measurement, gene and comment lists (SectionItemListener).
 */
public class SharedCaseFragment extends BaseFragment implements IntSelectionListener, SectionItemListener {

  public static String TAG = "SharedCaseFragment";
  /**
   * Argument keys read back by handleArguments; newInstance writes all four.
   */
  public static String FORUM_ID_ARG = "arg_forum_id";
  public static String SHARED_CASE_ID_ARG = "arg_shared_case_id";
  public static String COMMENT_ID_ARG = "arg_comment_id";
  public static String FROM_DEEP_LINK_ARG = "arg_from_deep_link";

  @BindView(R.id.posting_user_photo) public ImageView postingUserImageView;
  @BindView(R.id.shared_case_photos) public RecyclerView photosRecyclerView;
  @BindView(R.id.shared_case_comment_recycler_view) public RecyclerView commentsRecyclerView;
  @BindView(R.id.general_info_recycler_view) public RecyclerView generalInfoRecyclerView;
  @BindView(R.id.measurements_info_recycler_view) public RecyclerView measurementsRecyclerView;
  @BindView(R.id.syndromes_info_recycler_view) public RecyclerView syndromesRecyclerView;
  @BindView(R.id.features_info_recycler_view) public RecyclerView featuresRecyclerView;
  @BindView(R.id.genes_info_recycler_view) public RecyclerView genesRecyclerView;
  @BindView(R.id.shared_case_container) public NestedScrollView scrollView;
  @BindView(R.id.posting_user_details) public View postingUserDetailsLayout;
  @BindView(R.id.patient_photos_layout) public View patientPhotosLayout;
  @BindView(R.id.post_comment_edit_text) public EditText postCommentEditText;
  @BindView(R.id.scroll_to_comment_layout) public LinearLayout scrollToComment;

  /**
   * Model for the case on screen, taken from SharedCaseManager's selection. The null checks below
   * guard the menu and comment handling.
   */
  private ForumPostViewModel caseState;
  /**
   * Joins and leaves the case's live channel. It is created lazily in onResume and kept across
   * pauses.
   */
  private PusherHandler channelSubscriber;
  private CommentAdapter commentsAdapter;
  /**
   * Stays true until subscribeToChannel finds a channel name, so loadSharedCase can still join
   * once the fetched case supplies one.
   */
  private boolean needsChannelSubscribe = true;
  /**
   * Set from the arguments in handleArguments. It is passed to the edit screen and decides whether
   * forums are reloaded after a fetch.
   */
  private boolean fromDeepLink = false;

  private FragmentSharedCaseBinding dataBinder;

  public SharedCaseFragment() {}

  /**
   * Builds the fragment for a case reached by id, and always sets the deep-link flag. It also
   * replaces SharedCaseManager's selection with a model built from the id alone, which
   * onCreateView then reads. A commentId of zero or less means no comment is scrolled to.
   */
  public static SharedCaseFragment newInstance(final int forumId, final int sharedCaseId, final int commentId) {
    SharedCaseFragment fragment = new SharedCaseFragment();
    Bundle args = new Bundle();
    args.putInt(FORUM_ID_ARG, forumId);
    args.putInt(SHARED_CASE_ID_ARG, sharedCaseId);
    args.putInt(COMMENT_ID_ARG, commentId);
    args.putBoolean(FROM_DEEP_LINK_ARG, true);
    fragment.setArguments(args);

    SharedCase sharedCase = new SharedCase(sharedCaseId);
    SharedCaseManager.getInstance().setSelection(new ForumPostViewModel(sharedCase));
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_shared_case, container, false);
    // The binding must exist before populateViews, which sets its detail model.
    dataBinder = FragmentSharedCaseBinding.bind(view);

    // Read before populateViews or loadSharedCase, because both dereference caseState.
    caseState = SharedCaseManager.getInstance().getSelection();
    ButterKnife.bind(this, view);
    // If the model is already loaded, populate views; otherwise load it from the server.
    if (hasSession() && caseState.getCaseDetails() != null) {
      populateViews();
    } else {
      loadSharedCase();
    }

    // Registers a one-shot layout listener, so the scroll happens only after the comment rows have
    // been laid out.
    scrollToRequestedComment();
    // The detail model is bound later by bindCaseData, once data is present.
    dataBinder.setCaseListModel(caseState);
    dataBinder.setCommentModel(ForumManager.getInstance().ensureSelection());
    // Tracks keyboard visibility for the life of the view, to show or hide the jump-to-comments
    // bar.
    installKeyboardListener(view);

    return view;
  }

  /**
   * Called by the photo adapter when a photo is tapped. It opens a gallery dialog over all case
   * images, starting at the tapped position; for example, position 2 shows the third photo first.
   */
  @Override public void onPositionChanged(final int position) {
    ArrayList<CaseImage> images = caseState.getSharedCase().getImages();
    PhotoGalleryDialogFragment scoreFragmentDialog = new PhotoGalleryDialogFragment();
    SyndromePhotoPagerAdapter adapter = new SyndromePhotoPagerAdapter(images);
    scoreFragmentDialog.setAdapter(adapter, position);
    scoreFragmentDialog.show(getChildFragmentManager(), "");
  }

  /**
   * Mirrors onResume: the receiver and the channel join made there are dropped here, so no updates
   * arrive while paused.
   */
  @Override public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(newCommentReceiver);
    if(channelSubscriber != null) {
      channelSubscriber.leaveSharedCase();
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_shared_case, menu);
  }

  /**
   * Edit and delete are shown only when the case's owning user id equals the logged-in user's id.
   * The follow title is read from the model each time the menu is prepared.
   */
  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem follow = menu.findItem(R.id.shared_case_follow);
    MenuItem edit = menu.findItem(R.id.shared_case_edit);
    MenuItem delete = menu.findItem(R.id.shared_case_delete);
    if (caseState != null) {
      boolean isOwner = caseState.getOwningUserId() == UserManager.getInstance().getLoggedInUser().getUserId();
      edit.setVisible(isOwner);
      delete.setVisible(isOwner);
      follow.setTitle(caseState.getFollowButtonText());
    }
  }

  /**
   * While caseState is null, every item is reported as handled and nothing happens. Otherwise
   * unknown items return false so other handlers can take them.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (caseState != null) {
      switch (item.getItemId()) {
        case R.id.shared_case_follow:
          toggleFollow();
          return true;
        case R.id.shared_case_edit:
          openEditScreen();
          return true;
        case R.id.shared_case_delete:
          showDeleteDialog();
          return true;
        default:
          return false;
      }
    }
    return true;
  }

  @Override public void onResume() {
    super.onResume();
    // Listens for the new-comment broadcast. If the case already has a channel name, its channel
    // is joined now; otherwise the join is left to loadSharedCase.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(newCommentReceiver, new IntentFilter("pusher_new_comment_broadcast_receiver"));
    if (channelSubscriber == null) {
      channelSubscriber = new PusherHandler();
    }
    subscribeToChannel();
  }

  @OnClick(R.id.post_comment_button) public void onPostCommentClicked() {
    // Blank or whitespace-only text posts nothing. buildComment must read the text before
    // submitComment clears the field.
    if (postCommentEditText != null && !postCommentEditText.getText().toString().trim().isEmpty()) {
      Comment comment = buildComment();
      postComment(comment);
      submitComment();
    }
  }

  @OnClick(R.id.scroll_to_comment_layout) public void onScrollToCommentClicked() {
    scrollToBottom();
  }

  /**
   * On each new-comment broadcast, reloads the adapter from the model's comments and unread count.
   * Before the adapter exists, nothing is updated.
   */
  BroadcastReceiver newCommentReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (caseState != null) {
        updateCommentsAdapter();
      }
    }
  };

  /**
   * Joins only when the case carries a non-empty channel name. Clearing needsChannelSubscribe
   * stops loadSharedCase from joining a second time.
   */
  private void subscribeToChannel() {
    if (caseState != null && caseState.getSharedCase() != null && caseState.getSharedCase().getChannelName() != null && !caseState.getSharedCase().getChannelName().isEmpty()) {
      needsChannelSubscribe = false;
      if(channelSubscriber != null) {
        channelSubscriber.joinSharedCase();
      }
    }
  }

  /**
   * Toggles the current shared case's follow status.
   */
  private void toggleFollow() {
    SharedCaseActions.toggleSharedFollow(caseState);
  }

  /**
   * Calls SharedCaseActions.deleteShared, removes the case from the manager and leaves the screen
   * via onCancel. It runs only from the confirmation dialog.
   */
  private void deleteSharedCase() {
    SharedCaseActions.deleteShared(caseState);
    SharedCaseManager.getInstance().removeSharedCase(caseState.getSharedCase());
    onCancel();
  }

  private void openEditScreen() {
    if(caseState != null) {
      // Pushes the share-case screen onto the back stack for editing and passes it the deep-link
      // flag.
      replaceFragment(ShareCaseToForumFragment.newInstanceFromDeepLink(fromDeepLink), true, "EditSharedCase");
    }
  }

  /**
   * The message string is a format pattern, and the case id is inserted into it with Locale.US so
   * the number is formatted the same under every device locale.
   */
  private void showDeleteDialog() {
    String message = Face2GeneApplication.getAppContext().getString(R.string.delete_shared_case_dialog_text);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.share_case_menu_delete);
    builder.setMessage(String.format(Locale.US, message, caseState.getSharedCaseId()));

    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        deleteSharedCase();
      }
    });

    builder.setNegativeButton(R.string.dialog_cancel, null);
    builder.show();
  }

  /**
   * Fetches the case by id while showing progress. On success the body is merged into the selected
   * SharedCase, the views are built and the arguments applied; forums are reloaded for deep links,
   * and the channel is joined if that is still pending. A 401 is left alone. A 403 shows a
   * permission message. Any other error shows the header field of a JSON error body, falling back
   * to refreshContent if that body cannot be read or parsed. Every non-401 error and every network
   * failure then closes the screen via onCancel.
   */
  private void loadSharedCase() {
    showProgress();
    api.getSharedCase(caseState.getSharedCaseId()).enqueue(new Callback<ResponseBody>() {
      @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Responses that arrive after the fragment is no longer active are dropped, so no views
        // are touched.
        if (isActive()) {
          hideProgress();
          if (response.isSuccessful()) {
            cacheSharedCaseResponse(response.body());
            populateViews();
            // handleArguments sets fromDeepLink, so it must run before the check below.
            handleArguments();
            if (fromDeepLink) {
              subscribeToPusher();
            }
            if (needsChannelSubscribe) {
              subscribeToChannel();
            }
          } else if (response.code() != 401) {
            if (listener != null) {
              switch (response.code()) {
                case 403:
                  // User does not have the right permissions to view the page
                  listener.showMessage(getString(R.string.shared_case_no_permission));
                  break;
                default:
                  if (response.errorBody() != null) {
                    try {
                      JSONObject json = new JSONObject(response.errorBody().string());
                      listener.showMessage(json.get("header").toString());
                    } catch (IOException | JSONException e) {
                      refreshContent();
                    }
                  }
                  break;
              }
            }
            onCancel();
          }
        }
      }

      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (isActive()) {
          refreshContent();
          onCancel();
        }
      }
    });
  }

  /**
   * Reads the deep-link flag and, for a positive comment id, schedules a scroll to that comment. A
   * missing id defaults to -1 and is ignored.
   */
  private void handleArguments() {
    if(getArguments() != null) {
      int commentId = getArguments().getInt(COMMENT_ID_ARG, -1);
      fromDeepLink = getArguments().getBoolean(FROM_DEEP_LINK_ARG, false);
      if (commentId > 0 && commentsRecyclerView != null) {
        scrollToCommentPosition(commentId);
      }
    }
  }

  /**
   * Waits for the next global layout so the comment rows have positions. It then scrolls the outer
   * scroll view to the row's y plus the heights of the posting-user and patient-photo views; for
   * example, a row at y 240 with views of 300 and 500 scrolls to 1040.
   */
  private void scrollToCommentPosition (final int commentId) {
    ViewTreeObserver vto = commentsRecyclerView.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override public void onGlobalLayout() {
        // Removed first so the listener fires for one layout pass only.
        commentsRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // No row stands at index -1 (no comments yet) or before the comments are laid out.
        View childToScrollTo = commentsRecyclerView.getChildAt(findCommentIndex(commentId));
        if (childToScrollTo != null) {
          float childY = childToScrollTo.getY();
          int headerHeight = postingUserDetailsLayout.getHeight() + patientPhotosLayout.getHeight();
          scrollView.smoothScrollTo(0, (int) childY + headerHeight);
        }
      }
    });
  }

  /**
   * Loads the forum list and, on success, selects this case's forum by id. Load errors are
   * ignored.
   */
  private void subscribeToPusher() {
    ForumManager.loadForums(new ForumManager.ForumsCallback() {
      @Override public void onSuccess() {
        ForumManager.getInstance().selectForumById(caseState.getForumId());
      }

      @Override public void onError(Throwable e) {
      }
    }, true);
  }

  /**
   * Reads the whole body as a string and gives Gson an InstanceCreator that returns the manager's
   * selected SharedCase. The JSON fields therefore overwrite that object instead of creating a new
   * one. If reading the body fails, the stack trace is printed and the case keeps its earlier
   * fields.
   */
  private void cacheSharedCaseResponse(final ResponseBody responseBody) {
    try {
      String jsonString = responseBody.string();
      final SharedCase sharedCase = SharedCaseManager.getInstance().getSelectedSharedCase();

      // Deserialize into the already selected SharedCase instance so its fields are updated in place
      InstanceCreator<SharedCase> typeAdapter = new InstanceCreator<SharedCase>() {
        @Override public SharedCase createInstance(Type type) {
          return sharedCase;
        }
      };

      GsonBuilder gson = new GsonBuilder();
      gson.registerTypeAdapter(SharedCase.class, typeAdapter).create().fromJson(jsonString, SharedCase.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * setupRecyclerViews must install the layout managers before setupAdapters attaches the
   * adapters.
   */
  private void populateViews() {
    scrollToRequestedComment();
    loadPostingUserPhoto();
    bindCaseData();
    setupPhotos();
    setupRecyclerViews();
    setupAdapters();
  }

  private void bindCaseData() {
    dataBinder.setDetailModel(caseState);
  }

  /**
   * A null or empty image list hides the photo strip. Otherwise a horizontal list is shown, and
   * this fragment receives its taps.
   */
  private void setupPhotos() {
    ArrayList<CaseImage> photos = caseState.getSharedCase().getImages();
    if (photos != null && photos.size() != 0) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
      photosRecyclerView.setLayoutManager(layoutManager);
      SharedCasePhotoAdapter photoAdapter = new SharedCasePhotoAdapter(photos, this);
      photosRecyclerView.setAdapter(photoAdapter);
      photosRecyclerView.setHasFixedSize(true);
    } else {
      photosRecyclerView.setVisibility(View.GONE);
    }
  }

  private void loadPostingUserPhoto() {
    Context cxt = postingUserImageView.getContext();
    // The posting user's image URL is derived from the shared case id.
    String photoUrl = ApiUrls.getSharedUserImageUrl(caseState.getSharedCase().getSharedCaseId());
    PhotoLoader.loadThumbnailWithPlaceholder(cxt, postingUserImageView, photoUrl, R.drawable.syndrome_default_mask);
  }

  private void setupRecyclerViews() {
    setupCommentsAndScroll();
    setupLinearRecycler(generalInfoRecyclerView);
    setupLinearRecycler(measurementsRecyclerView);
    setupLinearRecycler(syndromesRecyclerView);
    setupLinearRecycler(featuresRecyclerView);
    setupLinearRecycler(genesRecyclerView);
  }

  private void setupCommentsAndScroll() {
    setupLinearRecycler(commentsRecyclerView);
    scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View view = v.getChildAt(0);
        // Before layout the height is zero and the distance test below has no meaning, so the
        // event is skipped.
        if (v.getHeight() == 0) {
          return;
        }
        // Distance left to scroll. For example, a content bottom of 3000, a view height of 1000
        // and a scrollY of 2000 give 0, which counts as the bottom and clears the unread state.
        int remainingHeight = view.getBottom() - (v.getHeight() + v.getScrollY());
        if (remainingHeight == 0) {
          onScrolledToBottom();
        }
      }
    });
  }

  /**
   * Each inner list auto-measures to its full content height and has nested scrolling turned off,
   * so only the outer NestedScrollView scrolls. A change duration of zero stops rows from
   * cross-fading when notifyItemChanged redraws them.
   */
  private void setupLinearRecycler(RecyclerView recyclerView) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setAutoMeasureEnabled(true);
    recyclerView.setHasFixedSize(false);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.getItemAnimator().setChangeDuration(0);
  }

  /**
   * The adapters read their lists from the model. The comments adapter is kept in a field because
   * posting, broadcasts and unread changes refresh it later.
   */
  private void setupAdapters() {
    SelectedFeatureAdapter featuresAdapter = new SelectedFeatureAdapter(caseState.getSharedCase().getSelectedFeatures(), this);
    SyndromeAdapter syndromesAdapter = new SyndromeAdapter(caseState.getSharedCase().getSelectedSyndromes(), this);
    SharedCaseInfoAdapter generalInfoAdapter = new SharedCaseInfoAdapter(caseState.getSharedCase(), caseState.getGeneralInfoTexts());
    MeasurementAdapter measurementsAdapter = new MeasurementAdapter(caseState.getMeasurements(), this);
    SelectedGeneAdapter genesAdapter = new SelectedGeneAdapter(caseState.getSelectedGenes(), this);
    commentsAdapter = new CommentAdapter(caseState.getComments(), caseState.getUnreadCount(), this);
    commentsRecyclerView.setAdapter(commentsAdapter);
    generalInfoRecyclerView.setAdapter(generalInfoAdapter);
    measurementsRecyclerView.setAdapter(measurementsAdapter);
    syndromesRecyclerView.setAdapter(syndromesAdapter);
    featuresRecyclerView.setAdapter(featuresAdapter);
    genesRecyclerView.setAdapter(genesAdapter);
  }

  /**
   * addComment on the case creates the new Comment from the trimmed text. The divider is then
   * redrawn for the current unread count.
   */
  private Comment buildComment() {
    String newComment = postCommentEditText.getText().toString().trim();

    Comment comment = caseState.getSharedCase().addComment(newComment);

    refreshCommentCount();
    return comment;
  }

  /**
   * Posting a comment clears the unread count, so the unread divider is redrawn with the cleared
   * value.
   */
  private void resetCommentsState() {
    if (caseState != null) {
      caseState.clearUnread();
    }
    refreshCommentCount();
  }

  private void refreshCommentCount() {
    if (caseState != null && commentsAdapter != null) {
      commentsAdapter.refreshDivider(caseState.getUnreadCount());
    }
  }

  private void updateCommentsAdapter() {
    if (caseState != null && commentsAdapter != null) {
      commentsAdapter.setComments(caseState.getComments(), caseState.getUnreadCount());
    }
  }

  /**
   * Flags the comment as posting, then sends its text under the manager's selected case id. A
   * successful response with a body copies the server's comment id and clears the flags. An error
   * response, an empty body or a network failure marks the comment as failed. A comment passed
   * back by the comments adapter is re-sent through this same path.
   */
  private void postComment(final Comment comment) {
    markCommentPosting(comment);

    int id = SharedCaseManager.getInstance().getSelectedSharedCase().getSharedCaseId();
    api.postComment(id, comment.getComment()).enqueue(new Callback<Comment>() {
      @Override public void onResponse(Call<Comment> call, Response<Comment> response) {
        if (response.isSuccessful() && response.body() != null) {
          comment.setCommentId(response.body().getCommentId());
          markCommentPosted(comment);
        } else {
          markCommentFailed(comment);
        }
      }

      @Override public void onFailure(Call<Comment> call, Throwable t) {
        markCommentFailed(comment);
      }
    });
  }

  /**
   * When the adapter is gone, the flags are left unchanged.
   */
  private void markCommentFailed(Comment comment) {
    if (commentsAdapter != null) {
      clearPostingFlag(comment);
      comment.setPostFailure(true);
      notifyCommentChanged(comment);
    }
  }

  private void markCommentPosted(Comment comment) {
    if (commentsAdapter != null) {
      clearPostingFlag(comment);
      comment.setPostFailure(false);
      notifyCommentChanged(comment);
    }
  }

  /**
   * Clears any earlier failure, so a re-sent comment shows as in progress instead of failed.
   */
  private void markCommentPosting(Comment comment) {
    comment.setPostFailure(false);
    comment.setPosting(true);
    notifyCommentChanged(comment);
  }

  private void clearPostingFlag(Comment comment) {
    comment.setPosting(false);
  }

  /**
   * A position of -1 means the comment has no row to redraw, so no notification is sent.
   */
  private void notifyCommentChanged(Comment comment) {
    if (comment.getAdapterPos() != -1) {
      commentsAdapter.notifyItemChanged(comment.getAdapterPos());
    }
  }

  /**
   * Clears the unread state, hides the keyboard, empties the input and scrolls down so the new
   * comment is visible.
   */
  private void submitComment() {
    resetCommentsState();
    hideKeyboard();
    postCommentEditText.getText().clear();
    scrollToBottom();
  }

  private void scrollToRequestedComment() {
    scrollToCommentPosition(caseState.getScrollCommentId());
  }

  /**
   * Returns the position of the comment with the given id, or a fallback position
   * based on the last comment when no comment has that id.
   */
  private int findCommentIndex(int commentId) {
    if (caseState != null) {
      int lastPosition = caseState.getComments().size() - 1;
      // Searches from the newest end. For example, with comment ids [5, 9, 12], id 9 returns 1.
      for (int pos = lastPosition; pos >= 0; pos--) {
        if (commentId == caseState.getComments().get(pos).getCommentId()) {
          return pos;
        }
      }
      // With no match, the last index is mapped through the adapter; in the example above, id 40
      // maps position 2. With no comments the last index is -1.
      if (commentsAdapter != null) {
        return commentsAdapter.mapToCommentIndex(lastPosition);
      } else {
        return lastPosition;
      }
    }
    // Without a model, the first row is used.
    return 0;
  }

  private void scrollToBottom() {
    // The 100 ms delay lets newly added rows lay out before scrolling to the end.
    scrollView.postDelayed(new Runnable() {
      @Override public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
      }
    }, 100);
  }

  private void onScrolledToBottom() {
      // Acts only while there are unread comments, so bottom-scroll events after the first do not
      // call markViewed again.
      if (caseState != null && caseState.getUnreadCount() > 0) {
        SharedCaseManager.getInstance().markViewed();
        caseState.clearUnread();
      }
  }

  /**
   * Each section passes its own item type, which is cast here. Measurements open a chart activity;
   * syndromes, features and genes push detail screens onto the back stack; comments are posted
   * again.
   */
  @Override public void onSectionItemSelected(Object item, CaseSection section) {
    switch (section) {
      case MEASUREMENTS:
        if(getActivity() != null) {
          getActivity().startActivity(MeasurementChartActivity.newSharedIntent(getActivity(), (Measurement) item, caseState.getSharedCase()));
        }
        break;
      case SYNDROMES:
        SelectedSyndrome selectedSyndrome = (SelectedSyndrome) item;
        FragmentNavigator.replaceFragment((AppCompatActivity)getActivity(), CaseSyndromeDetailsAboutFragment.newInstanceWithSyndrome(selectedSyndrome), true, null);
        break;
      case FEATURES:
        SelectedFeature selectedFeature = (SelectedFeature) item;
        FragmentNavigator.replaceFragment((AppCompatActivity)getActivity(), FeatureDetailFragment.newReadOnlyInstance(selectedFeature), true, null);
        break;
      case GENES:
        SuggestedGene selectedGene = (SuggestedGene) item;
        FragmentNavigator.replaceFragment((AppCompatActivity)getActivity(), GeneDetailFragment.newReadOnlyInstance(selectedGene), true, null);

        break;
      case COMMENTS:
        Comment comment = (Comment) item;
        postComment(comment);
        break;
    }
  }

  // Workaround to detect keyboard on/off state
  private void installKeyboardListener(final View rootView) {
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      private final int minKeyboardHeight = 100;
      // The threshold is 100 dp, plus 48 dp on Lollipop and later, giving 148 dp there.
      private final int thresholdDp = minKeyboardHeight + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
      private final Rect visibleFrame = new Rect();
      private boolean keyboardOpen;

      @Override public void onGlobalLayout() {
        // For example, 148 dp at a density of 2.0 is 296 px.
        int thresholdPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, rootView.getResources().getDisplayMetrics());

        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // Screen height not covered by the visible frame. For example, a root height of 1920 with
        // a visible frame from 0 to 1200 gives 720, which is above 296, so the keyboard counts as
        // open.
        int heightDiff = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
        boolean hasOpenKeyboard = heightDiff >= thresholdPixels;

        // Only a change of state is acted on; repeated layouts with the same state return here.
        if (hasOpenKeyboard == keyboardOpen) {
          Log.i("Keyboard state", "Ignoring global layout change...");
          return;
        }

        keyboardOpen = hasOpenKeyboard;

        if(getActivity() != null) {
          if (hasOpenKeyboard) {
            getActivity().runOnUiThread(new Runnable() {
              @Override public void run() {
                if (scrollToComment != null) {
                  scrollToComment.setVisibility(View.GONE);
                }
              }
            });
          } else {
            // When the keyboard closes, the jump-to-comments bar shows only if there are unread
            // comments. While the keyboard is open the bar is hidden.
            getActivity().runOnUiThread(new Runnable() {
              @Override public void run() {
                if (scrollToComment != null) {
                  scrollToComment.setVisibility(caseState.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
                }
              }
            });
          }
        }
      }
    });
  }
}
