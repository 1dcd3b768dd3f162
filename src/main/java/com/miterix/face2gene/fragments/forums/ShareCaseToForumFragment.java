/*
 * Lets the user compose a forum post of a case, or edit an existing one: choosing which case
 * photos to include, writing an overview and posting through the API. On first creation the
 * arguments set the mode. A ShareCaseViewModel, a ForumPostViewModel draft and a ForumViewModel
 * target are built, handed to SharedCaseManager and ForumManager, and bound to the layout. Case
 * images come from the case passed in or from a getCaseImages call that rebuilds the photo list.
 * Submitting asks for confirmation and sends a share or edit request built from those fields. On
 * success the returned post and forum are selected in the managers.
 */
package com.miterix.face2gene.fragments.forums;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.sharedcase.CaseImageAdapter;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.databinding.FragmentShareCaseToForumBinder;
import com.miterix.face2gene.dialogs.DiscardShareCaseDialog;
import com.miterix.face2gene.dialogs.TextEntryDialog;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.fragments.clinic.CaseListFragment;
import com.miterix.face2gene.listeners.IdToggleListener;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.models.forums.PostedSharedCase;
import com.miterix.face2gene.models.request_models.EditSharedCaseRequest;
import com.miterix.face2gene.models.request_models.ShareCaseToForumRequest;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;
import com.miterix.face2gene.sharing.viewmodels.ShareCaseViewModel;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.image.AlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page for composing a post to a Forum, based on the fragment_share_case_to_forum layout.
 *
 * It mixes user edits with data taken from other sources.
 */
public class ShareCaseToForumFragment extends BaseFragment implements DiscardShareCaseDialog.DiscardShareListener,
        TextEntryDialog.TextEntryListener, IdToggleListener {

    /**
     * Takes the value of ARG_EDIT_SHARED_CASE. When true it locks the case and forum pickers,
     * swaps the submit and cancel handlers for their edit versions and takes the draft from
     * SharedCaseManager.
     */
    private boolean           editMode                    = false;
    /**
     * Holds the case, the comment, the selected image ids and the edit ids; bound to the layout
     * and read again when a request is built.
     */
    private ShareCaseViewModel  caseState;
    /**
     * Set by restoreArguments from ARG_FROM_DEEP_LINK, false when the key is absent.
     */
    private boolean           fromDeepLink                = false;

    // data binding of the form layout
    private FragmentShareCaseToForumBinder formView;

    /**
     * Filled in by ShareCaseToForumFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.share_case_to_forum_photos)
    public RecyclerView photosRecyclerView;

    // ids of the selected images of the case
    private ArrayList<Integer> selectedPhotoIds = new ArrayList<>();

    // adapter for the case photos
    private CaseImageAdapter photosAdapter;

    /**
     * Forum to post to. It is a fresh ForumViewModel, or ForumManager's selection when
     * ARG_NEW_SHARED_CASE_WITH_FORUM is true. Its colleagues and title pick the confirm message,
     * and its id and type go into the request.
     */
    private ForumViewModel shareTarget;
    /**
     * Post being composed: in new mode a wrapper around a SharedCase that holds at most the case
     * id, in edit mode SharedCaseManager's selection. Its case id is the one sent to getCaseImages
     * and in requests.
     */
    private ForumPostViewModel sharedCaseDraft;


    // argument keys
    private final static String ARG_NEW_SHARED_CASE        = "arg_new_shared_case";
    private final static String ARG_NEW_SHARED_CASE_WITH_FORUM = "arg_new_shared_case_with_forum";
    private final static String ARG_EDIT_SHARED_CASE = "arg_edit_shared_case";
    private static final String ARG_FROM_DEEP_LINK  = "arg_from_deep_link";

    /**
     * Both flags are set, so initSharedCase and initShareTarget take the draft and the forum from
     * the managers' current selections instead of building them.
     */
    public static ShareCaseToForumFragment newInstanceFromDeepLink(boolean fromDeepLink) {
        ShareCaseToForumFragment fragment = new ShareCaseToForumFragment();
        Bundle args = new Bundle();
        // Always start in edit mode
        args.putBoolean(ShareCaseToForumFragment.ARG_EDIT_SHARED_CASE, true);
        args.putBoolean(ShareCaseToForumFragment.ARG_NEW_SHARED_CASE_WITH_FORUM, true);
        args.putBoolean(ShareCaseToForumFragment.ARG_FROM_DEEP_LINK, fromDeepLink);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * New share with the case preselected. No forum flag is set, so the target starts as an empty
     * ForumViewModel.
     */
    public static ShareCaseToForumFragment newInstanceWithCase(Case c) {

        ShareCaseToForumFragment fragment = new ShareCaseToForumFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_NEW_SHARED_CASE, c);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * New share; when direct is true the forum already selected in ForumManager becomes the
     * target.
     */
    public static ShareCaseToForumFragment newInstanceForForum(boolean direct) {

        ShareCaseToForumFragment fragment = new ShareCaseToForumFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_NEW_SHARED_CASE_WITH_FORUM, direct);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Builds state only when hasSession() is false. The recycler, the binding and the image load
     * run on every call, because the views are new each time while the field values are kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_case_to_forum, container, false);
        ButterKnife.bind(this, view);
        formView = FragmentShareCaseToForumBinder.bind(view);
        formView.setListener(this);

        // The edit title is chosen whenever the key is present, even if its value is false;
        // editMode takes the stored value.
        if (getArguments() != null && getArguments().containsKey(ARG_EDIT_SHARED_CASE)) {
            editMode = getArguments().getBoolean(ARG_EDIT_SHARED_CASE, false);
            notifyListener(getString(R.string.share_case_menu_edit));
        } else {
            notifyListener(getString(R.string.nav_title_share_case_to_forum));
        }

        // view models, sessions and the photo adapter are only set up when there is no session yet
        if (!hasSession()) {
            // This order is required: registerSessions and setupPhotoAdapter read the draft,
            // target and case that initCaseState creates.
            initCaseState();
            registerSessions();
            setupPhotoAdapter();
        }

        setupPhotosRecycler();

        bindFormView();

        loadCaseImages();

        return view;
    }

    /**
     * In edit mode the case of the post cannot be changed, so the click does nothing.
     */
    @OnClick
    public void onSelectCaseClicked() {
        if (!editMode) {
            replaceFragment(CaseListFragment.newSelectSharedCaseInstance(), true, "CaseList Fragment");
        }
    }

    /**
     * Same rule as the case picker: the forum is fixed while editing.
     */
    @OnClick
    public void onSelectForumClicked() {
        if (!editMode) {
            replaceFragment(ForumListFragment.newInstance(), true, "ForumListFragment");
        }
    }

    /**
     * Called when DiscardShareCaseDialog is confirmed. Clearing both manager selections drops the
     * draft and the target before the user is sent back to the forum list.
     */
    @Override
    public void onDiscardShare() {
            if (!editMode) {
                AnalyticsUtils.trackEvent("Share Case Editor", "Share Cases to Forum Cancel");
            }
            // Clears out the selected share and forum
            SharedCaseManager.getInstance().setSelection(null);
            ForumManager.getInstance().selectForum(null);
            if (listener != null) {
                listener.showFragment(new ForumListFragment(), false, "ForumListFragment");
            }
    }

    /**
     * Clearing the refreshing flag before the base cancel makes a later bindFormView use this
     * fragment's shareTarget instead of ForumManager's selection.
     */
    @Override
    public void onCancel() {
        ForumManager.getInstance().setRefreshing(false);
        super.onCancel();
    }

    // called when an image of the case is toggled
    @Override
    public void onIdToggled(Integer id, boolean isChecked) {
            if (caseState != null) {
                caseState.setIdChecked(id, isChecked);
            }
    }

    // called when user confirms text in overview dialog
    @Override
    public void onTextEntered(String text) {
        caseState.setComment(text);
    }

    /**
     * The same submit control posts a new share or sends an edit, depending on the mode.
     */
    public View.OnClickListener getSubmitClickListener() {
        if (!editMode) {
            return getShareConfirmClickListener();
        } else {
            return getEditConfirmClickListener();
        }
    }

    /**
     * Confirming the dialog calls submitEdit; dismissing it sends nothing.
     */
    private View.OnClickListener getEditConfirmClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dialogMessage = getString(R.string.edit_shared_case_message);
                if (dialogMessage != null) {
                    AlertDialogs.createConfirmDialog(getContext(), dialogMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitEdit();
                        }
                    }).show();
                }
            }
        };
    }

    /**
     * When buildShareMessage returns null (the target has neither colleagues nor a title), no
     * dialog opens and nothing is posted.
     */
    public View.OnClickListener getShareConfirmClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dialogMessage = buildShareMessage();
                if (dialogMessage != null) {
                    AlertDialogs.createConfirmDialog(getContext(), dialogMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitShare();
                        }
                    }).show();
                }
            }
        };
    }

    /**
     * The same control discards a new share through DiscardShareCaseDialog, or cancels an edit at
     * once.
     */
    public View.OnClickListener getPickRecipientsClickListener() {
        if (!editMode) {
            return getRecipientsDialogClickListener();
        } else {
           return getCancelEditClickListener();
        }
    }

    public View.OnClickListener getRecipientsDialogClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DiscardShareCaseDialog();
                newFragment.show(getChildFragmentManager(), "");
            }
        };
    }

    public View.OnClickListener getCancelEditClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        };
    }

    /**
     * The dialog is prefilled with the current comment, and the confirmed text comes back through
     * onTextEntered.
     */
    public View.OnClickListener getAbstractClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = TextEntryDialog.newInstance(getString(R.string.shared_case_abstract), caseState.getComment());
                newFragment.show(getChildFragmentManager(), "");
            }
        };
    }

    /**
     * caseState must exist before initSharedCase, because restoreArguments writes into it.
     */
    private void initCaseState() {
        caseState = new ShareCaseViewModel();

        initSharedCase();
        initShareTarget();
    }

    private void initSharedCase() {
        // arguments must be read first
        restoreArguments();

        if (!editMode) {
            SharedCase c = new SharedCase();
            // In new mode the case comes from ARG_NEW_SHARED_CASE; without it, no case id is set
            // on the draft.
            if (caseState.getCase() != null) {
                c.setCaseId(caseState.getCase().getCaseId());
            }
            sharedCaseDraft = new ForumPostViewModel(c);
        } else {
            // Edit mode takes the draft from SharedCaseManager's current selection instead of
            // building one.
            sharedCaseDraft = SharedCaseManager.getInstance().getSelection();
            caseState.setEditMode(editMode);
        }

    }

    /**
     * The fresh ForumViewModel is replaced only when the forum flag is present and true.
     */
    private void initShareTarget() {
        shareTarget = new ForumViewModel();
        if ((getArguments() != null && getArguments().containsKey(ARG_NEW_SHARED_CASE_WITH_FORUM) && getArguments().getBoolean(ARG_NEW_SHARED_CASE_WITH_FORUM, false))) {
            shareTarget = ForumManager.getInstance().getSelection();
        }
    }

    /**
     * In edit mode the draft was read from SharedCaseManager, so it is not set back.
     */
    private void registerSessions() {
        ForumManager.getInstance().setSelection(shareTarget);
        if (!this.editMode) {
            SharedCaseManager.getInstance().setSelection(sharedCaseDraft);
        }
    }

    /**
     * The draft, the forum and caseState are bound on every view creation so the form shows the
     * current values.
     */
    private void bindFormView() {
        formView.setPostViewModel(sharedCaseDraft);

        // while refreshing, show the forum currently selected in the manager
        if (ForumManager.getInstance().isRefreshing()) {
            formView.setForumViewModel(ForumManager.getInstance().getSelection());
        } else {
            // otherwise the fragment's own share target is used
            formView.setForumViewModel(shareTarget);
        }

        formView.setShareCaseViewModel(caseState);
    }


    /**
     * With no case in new mode, the adapter gets frontal id -1 and no image list. With no case in
     * edit mode, photosAdapter keeps its previous value until getCaseImages answers.
     */
    private void setupPhotoAdapter() {

        Case c = caseState.getCase();
        // restoreArguments may have replaced the list with the selection's getImageIds(), so null
        // is turned into an empty list.
        selectedPhotoIds = selectedPhotoIds == null ? new ArrayList<Integer>() : selectedPhotoIds;

        if (c == null) {
            if (!editMode) {
                photosAdapter = new CaseImageAdapter(-1, null, this, selectedPhotoIds);
            }

        } else {
            photosAdapter = new CaseImageAdapter(c.getFrontalImageId(), c.getImageList(), this, selectedPhotoIds);
        }

        // store the selection array
        caseState.addSelectedIds(selectedPhotoIds);
    }

    /**
     * A horizontal list; setHasFixedSize lets RecyclerView skip relayout of the list itself when
     * item contents change.
     */
    private void setupPhotosRecycler() {
        photosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        photosRecyclerView.setAdapter(photosAdapter);
        photosRecyclerView.setHasFixedSize(true);
    }


    /**
     * A serialized case in the arguments takes priority. In edit mode without one,
     * SharedCaseManager must hold a selection, since getSelection() is dereferenced here.
     */
    private void restoreArguments() {

        if (getArguments() != null && getArguments().getSerializable(ARG_NEW_SHARED_CASE) != null) {
           if (!editMode) {
               caseState.setCase((Case) getArguments().getSerializable(ARG_NEW_SHARED_CASE));
           }
        } else if (editMode) {
            SharedCase selectedCase = SharedCaseManager.getInstance().getSelectedSharedCase();

            selectedPhotoIds = SharedCaseManager.getInstance().getSelection().getImageIds();

            // For example, a selected shared case with case id 42 gives new Case(42); when none is
            // selected, the result is new Case(-1).
            Case cas = new Case(selectedCase != null ? selectedCase.getCaseId() : -1);

            caseState.setCase(cas);
            // The shared case id is stored through setSelectedPosition and later sent as the edit
            // request's id string; the owning user id goes through setPendingIndex.
            caseState.setSelectedPosition(selectedCase != null ? selectedCase.getSharedCaseId() : -1);
            caseState.setPendingIndex(selectedCase != null ?  selectedCase.getOwningUserId() : -1);
            caseState.setComment(selectedCase != null ? selectedCase.getOverview() : "");
        }

        if (getArguments() != null) {
            fromDeepLink = getArguments().getBoolean(ARG_FROM_DEEP_LINK, false);
        }
    }


    private void loadCaseImages() {

        // The request is skipped only for a new share whose case is already current. Otherwise
        // images are fetched for the draft's case id.
        if (caseState.isCurrentCase() && !editMode) {
            hideProgress();
        } else {
            showProgress();

            Face2GeneApplication.getApiService().getCaseImages(sharedCaseDraft.getCaseId()).enqueue(new Callback<Case>() {
                @Override
                public void onResponse(Call<Case> call, Response<com.miterix.face2gene.models.Case> response) {
                    // After the fragment stops being active, the response is dropped so no view or
                    // state is touched.
                    if (isActive()) {
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null && caseState != null) {
                            caseState.setCase(response.body());
                            // Both are rebuilt because the adapter was made before the case's
                            // image list was known.
                            setupPhotoAdapter();
                            setupPhotosRecycler();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Case> call, Throwable t) {
                    if (isActive()) {
                        hideProgress();
                        Toast.makeText(getContext(), R.string.general_failure_snack_bar_message,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

        /**
         * Colleagues take precedence over the title. Colleagues [a, b] with title X give the
         * emails message; no colleagues with title X give the forum message; neither gives null.
         */
        private String buildShareMessage() {

            ArrayList<String> colleagues = shareTarget.getColleagues();
            String forumTitle = shareTarget.getTitle();

            // if Colleagues then group share
            if (colleagues != null && !colleagues.isEmpty()) {
                // return formatted message re list of Colleagues
                return getString(R.string.post_share_case_dialog_message_emails, TextSpans.joinList(colleagues));

                // else forum share
            } else if (forumTitle != null) {
                // set message re the forum title
                return getString(R.string.post_share_case_dialog_message_forum, forumTitle);
            }
            return null;
        }

        private void submitShare() {
            showProgress();

            // Fields are read when the user confirms, so the latest toggles and comment are sent.
            api.postSharedCaseToForum(buildShareRequest()).enqueue(createPostCallback());

        }

        private void submitEdit() {
            showProgress();

            // The edit request carries the same fields as a share, plus the shared case id.
            api.postEditSharedCase(buildEditRequest()).enqueue(createPostCallback());
        }

        /**
         * Shared by both submits. Each outcome returns early if the fragment is inactive; any
         * unsuccessful status or network failure shows the same toast.
         */
        private Callback<PostedSharedCase> createPostCallback() {
            return new Callback<PostedSharedCase>() {
                @Override
                public void onResponse(Call<com.miterix.face2gene.models.forums.PostedSharedCase> call, Response<com.miterix.face2gene.models.forums.PostedSharedCase> response) {
                    if (!isActive()) { return; }
                    hideProgress();
                    if (response.isSuccessful()) {

                        handlePostSuccess(response);


                    } else {

                        Toast.makeText(getContext(), R.string.general_failure_snack_bar_message,
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<com.miterix.face2gene.models.forums.PostedSharedCase> call, Throwable t) {
                    if (!isActive()) { return; }
                    hideProgress();
                    Toast.makeText(getContext(), R.string.general_failure_snack_bar_message,
                            Toast.LENGTH_LONG).show();
                }
            };
        }

        /**
         * This assumes a successful response has a body. It selects the posted shared case in
         * the manager and selects the forum it was posted to.
         */
        private void handlePostSuccess(Response<PostedSharedCase> response) {
            if (!editMode) {
                AnalyticsUtils.trackEvent("Share Case Editor", "Share Cases to Forum Success");
            }
            SharedCaseManager.getInstance().setSelection(response.body().getSharedCaseFromPosted());

            ForumManager.getInstance().setSelection(response.body().getForumFromPosted());

            // clear the back stack of the share feature
            if (getBackStackOffset() >= 0) {
                // ForumListFragment is placed at the computed position, then SharedCaseFragment is
                // pushed on top to show the posted case.
                listener.showFragmentAt(new ForumListFragment(), false, "ForumListFragment", getBackStackOffset());
                replaceFragment(new SharedCaseFragment(), true, SharedCaseFragment.TAG);
            }
        }

        /**
         * For example, 5 back stack entries give 3, while 2 give 2 and 0 give 0; -1 means there is
         * no activity or fragment manager.
         */
        private int getBackStackOffset() {
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                final int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();

                // above 2 entries, return count - 2
                return count > 2 ? count - 2 : count;
            }
            return -1;
        }


        private ShareCaseToForumRequest buildShareRequest () {
            // The case id comes from the draft, not from caseState, in both modes.
            int caseId = sharedCaseDraft.getCaseId();
            int forumId = shareTarget.getForumId();
            String forumType = shareTarget.getForumType();
            List<Integer> photos = caseState.getSelectedIds();
            // The emails are the target's colleagues, which may be null for a plain forum share.
            ArrayList<String> emails = shareTarget.getColleagues();
            String overview = caseState.getComment();
            return new ShareCaseToForumRequest(caseId, forumId, forumType, overview, photos, emails);
        }

        private EditSharedCaseRequest buildEditRequest () {
            // In edit mode getSelectedPosition holds the shared case id from restoreArguments, or
            // -1 when no shared case was selected.
            return new EditSharedCaseRequest(buildShareRequest(), Integer.toString(caseState.getSelectedPosition()));
        }
    }
