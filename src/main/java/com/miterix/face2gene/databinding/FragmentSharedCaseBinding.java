/*
 * Binds the shared-case screen layout to two observed view models: a SharedCaseViewModel in slot 0
 * and a ForumPostViewModel in slot 1. Model replacements and property notifications are turned,
 * under the instance lock, into bits of mDirtyFlags, one bit per watched property (see the flag
 * mapping at the end). executeBindings snapshots those bits and calls only the getters whose mask
 * matches. It turns each boolean into a visibility and an up or down arrow drawable, then writes
 * each view under the same mask its value was computed with. bind checks the root view's tag
 * before constructing.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

import com.miterix.face2gene.R;

public class FragmentSharedCaseBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These eight views are located by resource id at indices 29 to 36. Because of that, the
        // constructor does not clear their tags, unlike the views found by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.posting_user_details, 29);
        sViewsWithIds.put(R.id.posting_user_photo, 30);
        sViewsWithIds.put(R.id.patient_photos_layout, 31);
        sViewsWithIds.put(R.id.shared_case_container, 32);
        sViewsWithIds.put(R.id.shared_case_comment_recycler_view, 33);
        sViewsWithIds.put(R.id.commenting_layout, 34);
        sViewsWithIds.put(R.id.post_comment_button, 35);
        sViewsWithIds.put(R.id.post_comment_edit_text, 36);
    }
    // views
    public final android.widget.FrameLayout commentFrame;
    public final android.support.v7.widget.RecyclerView commentRecycler;
    public final android.widget.LinearLayout commentingLayout;
    public final android.widget.FrameLayout detailsFrame;
    public final android.support.v7.widget.RecyclerView detailsRecycler;
    public final android.widget.FrameLayout headerLayout;
    public final android.widget.LinearLayout patientPhotosLayout;
    public final android.support.v7.widget.RecyclerView photosRecycler;
    public final android.widget.FrameLayout photosFrame;
    public final android.widget.Button postCommentButton;
    public final android.widget.EditText postCommentEditText;
    public final android.widget.RelativeLayout commentPanel;
    public final android.support.v7.widget.RecyclerView sharedCaseCommentRecycler;
    public final android.support.v7.widget.RecyclerView sharedCaseRecycler;
    public final android.support.v7.widget.RecyclerView sharedCaseExtraRecycler;
    public final android.widget.FrameLayout sharedCaseFrame;
    public final android.widget.FrameLayout sharedCaseFooter;
    public final android.widget.LinearLayout sharedCaseLayout;
    public final android.support.v4.widget.NestedScrollView sharedCaseContainer;
    public final android.support.v7.widget.RecyclerView sharedCaseRecyclerView;
    public final android.widget.FrameLayout sharedCaseCardLayout;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView postingUserArrow;
    public final android.widget.RelativeLayout postingUserDetails;
    public final android.widget.TextView postingUserName;
    public final android.widget.TextView postingUserDate;
    public final android.widget.ImageView postingUserPhoto;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.ImageView arrowUpImage;
    private final android.widget.ImageView arrowDownImage;
    private final android.widget.ImageView expandImage;
    private final android.widget.ImageView collapseImage;
    private final android.widget.ImageView photoImage;
    private final android.widget.TextView nameText;
    private final android.widget.TextView valueText;
    private final android.widget.ImageView chevronImage;
    private final android.widget.ImageView iconImage;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel mCaseListModel;
    private com.miterix.face2gene.sharing.viewmodels.ForumViewModel mCommentModel;
    private com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel mDetailModel;


    public FragmentSharedCaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots are reserved, matching the updateRegistration calls with 0 and 1.
        super(bindingComponent, root, 2);
        // The array has 37 entries, indices 0 to 36, covering every tagged view plus the eight
        // id-mapped ones.
        final Object[] bindings = mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds);
        this.commentFrame = (android.widget.FrameLayout) bindings[23];
        this.commentFrame.setTag(null);
        this.commentRecycler = (android.support.v7.widget.RecyclerView) bindings[25];
        this.commentRecycler.setTag(null);
        this.commentingLayout = (android.widget.LinearLayout) bindings[34];
        this.detailsFrame = (android.widget.FrameLayout) bindings[14];
        this.detailsFrame.setTag(null);
        this.detailsRecycler = (android.support.v7.widget.RecyclerView) bindings[16];
        this.detailsRecycler.setTag(null);
        this.headerLayout = (android.widget.FrameLayout) bindings[8];
        this.headerLayout.setTag(null);
        this.patientPhotosLayout = (android.widget.LinearLayout) bindings[31];
        this.photosRecycler = (android.support.v7.widget.RecyclerView) bindings[13];
        this.photosRecycler.setTag(null);
        this.photosFrame = (android.widget.FrameLayout) bindings[5];
        this.photosFrame.setTag(null);
        this.postCommentButton = (android.widget.Button) bindings[35];
        this.postCommentEditText = (android.widget.EditText) bindings[36];
        this.commentPanel = (android.widget.RelativeLayout) bindings[28];
        this.commentPanel.setTag(null);
        this.postingUserDetails = (android.widget.RelativeLayout) bindings[29];
        this.sharedCaseCommentRecycler = (android.support.v7.widget.RecyclerView) bindings[33];
        this.sharedCaseContainer = (android.support.v4.widget.NestedScrollView) bindings[32];
        this.sharedCaseRecycler = (android.support.v7.widget.RecyclerView) bindings[19];
        this.sharedCaseRecycler.setTag(null);
        this.sharedCaseExtraRecycler = (android.support.v7.widget.RecyclerView) bindings[22];
        this.sharedCaseExtraRecycler.setTag(null);
        this.sharedCaseFrame = (android.widget.FrameLayout) bindings[11];
        this.sharedCaseFrame.setTag(null);
        this.sharedCaseFooter = (android.widget.FrameLayout) bindings[20];
        this.sharedCaseFooter.setTag(null);
        this.sharedCaseLayout = (android.widget.LinearLayout) bindings[26];
        this.sharedCaseLayout.setTag(null);
        this.sharedCaseRecyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.sharedCaseRecyclerView.setTag(null);
        this.sharedCaseCardLayout = (android.widget.FrameLayout) bindings[17];
        this.sharedCaseCardLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[10];
        this.titleText.setTag(null);
        this.photoImage = (android.widget.ImageView) bindings[24];
        this.photoImage.setTag(null);
        this.arrowDownImage = (android.widget.ImageView) bindings[15];
        this.arrowDownImage.setTag(null);
        this.arrowUpImage = (android.widget.ImageView) bindings[12];
        this.arrowUpImage.setTag(null);
        this.chevronImage = (android.widget.ImageView) bindings[6];
        this.chevronImage.setTag(null);
        this.collapseImage = (android.widget.ImageView) bindings[21];
        this.collapseImage.setTag(null);
        this.expandImage = (android.widget.ImageView) bindings[18];
        this.expandImage.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[9];
        this.iconImage.setTag(null);
        this.postingUserArrow = (android.widget.ImageView) bindings[4];
        this.postingUserArrow.setTag(null);
        this.postingUserPhoto = (android.widget.ImageView) bindings[30];
        this.postingUserDate = (android.widget.TextView) bindings[1];
        this.postingUserDate.setTag(null);
        this.postingUserName = (android.widget.TextView) bindings[2];
        this.postingUserName.setTag(null);
        this.nameText = (android.widget.TextView) bindings[27];
        this.nameText.setTag(null);
        this.valueText = (android.widget.TextView) bindings[3];
        this.valueText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the first full pass; until executeBindings runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4000 is flag 14, which no setter or change handler sets. It is included in
                // every mask executeBindings tests (0x4019, 0x7fe2, 0x4002 and the rest), so it
                // forces every getter to be read and every view to be written.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Dispatches on the variable id; any other id returns false and changes nothing.
        if (71 == variableId) {
            setCaseListModel((com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel) variable);
        }
        else if (51 == variableId) {
            setCommentModel((com.miterix.face2gene.sharing.viewmodels.ForumViewModel) variable);
        }
        else if (133 == variableId) {
            setDetailModel((com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCaseListModel(com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel CaseListModel) {
        // Switching slot 0 to the new model stops notifications from the previous one. Bit 0x1
        // then re-runs both the unread-count block (mask 0x4011) and the following block (mask
        // 0x4009).
        updateRegistration(0, CaseListModel);
        this.mCaseListModel = CaseListModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setCommentModel(com.miterix.face2gene.sharing.viewmodels.ForumViewModel CommentModel) {
        this.mCommentModel = CommentModel;
    }
    public void setDetailModel(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel DetailModel) {
        // Bit 0x2 is part of every detail mask, so replacing the post model re-reads all of its
        // getters on the next pass.
        updateRegistration(1, DetailModel);
        this.mDetailModel = DetailModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot, so slot 0 notifications go to the case-list
        // handler and slot 1 notifications go to the detail handler.
        switch (localFieldId) {
            case 0 :
                return onChangeCaseListModel((com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel) object, fieldId);
            case 1 :
                return onChangeDetailModel((com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCaseListModel(com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel CaseListModel, int fieldId) {
        // Each recognised fieldId sets one bit and returns true, which schedules a rebind: 0 sets
        // the whole-model bit, 64 sets 0x8 (following) and 130 sets 0x10 (unread count). Any other
        // field returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailModel(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel DetailModel, int fieldId) {
        // The mapping is 0 to 0x2, 98 to 0x20, 92 to 0x40, 2 to 0x80, 56 to 0x100, 82 to 0x200, 48
        // to 0x400, 126 to 0x800, 58 to 0x1000 and 32 to 0x2000. Each executeBindings block tests
        // its own bit together with 0x4002, so one notification refreshes only its own views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared inside the lock, so notifications that arrive during
            // this pass set bits for the next pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel caseListModel = mCaseListModel;
        com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel detailModel = mDetailModel;
        int postingUserArrowVisibility;
        int sharedCaseLayoutVisibility;

        // 0x4019 is 0x4000, 0x10, 0x8 and 0x1, that is any event touching the case-list model.
        if ((dirtyFlags & 0x4019L) != 0) {
            long unreadFlags = dirtyFlags & 0x4011L;
            if (unreadFlags != 0) {
                // read caseListModel.getUnreadCount() > 0
                boolean hasUnread = ((caseListModel != null) ? caseListModel.getUnreadCount() : 0) > 0;
                sharedCaseLayoutVisibility = hasUnread ? android.view.View.VISIBLE : android.view.View.GONE;
                dirtyFlags = hasUnread ? dirtyFlags | 0x100000000000L : dirtyFlags | 0x80000000000L;
            } else {
                sharedCaseLayoutVisibility = 0;
            }
            long followingFlags = dirtyFlags & 0x4009L;
            if (followingFlags != 0) {
                // read caseListModel.isFollowing()
                boolean following = (caseListModel != null) ? caseListModel.isFollowing() : false;
                dirtyFlags = following ? dirtyFlags | 0x400000000000L : dirtyFlags | 0x200000000000L;
                postingUserArrowVisibility = following ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            } else {
                postingUserArrowVisibility = 0;
            }
        } else {
            // These zero placeholders never reach a view, because the matching setVisibility calls
            // near the end are guarded by the same masks that skip this block.
            postingUserArrowVisibility = 0;
            sharedCaseLayoutVisibility = 0;
        }

        android.view.View.OnClickListener detailModelCreateExpandClickListener;
        java.lang.String detailModelOverview;
        java.lang.String detailModelPostingUserName;
        java.lang.String detailModelUploadDate;
        java.lang.String detailModelCommentsCount;
        android.text.Spannable detailModelPostInfo;
        android.graphics.drawable.Drawable syndromesArrow;
        android.graphics.drawable.Drawable overviewArrow;
        android.graphics.drawable.Drawable casesArrow;
        android.graphics.drawable.Drawable featuresArrow;
        android.graphics.drawable.Drawable measurementsArrow;
        android.graphics.drawable.Drawable variantsArrow;
        android.graphics.drawable.Drawable genesArrow;
        int commentPanelVisibility;
        int syndromesVisibility;
        int overviewVisibility;
        int casesVisibility;
        int featuresVisibility;
        int measurementsVisibility;
        int variantsVisibility;
        int genesVisibility;

        // 0x7fe2 is the union of 0x4000, the whole-model bit 0x2 and every per-field bit from 0x20
        // to 0x2000. When none of these is set, all detail getters are skipped.
        if ((dirtyFlags & 0x7fe2L) != 0) {
            if ((dirtyFlags & 0x4022L) != 0 && detailModel != null) {
                // read detailModel.getPostInfo()
                detailModelPostInfo = detailModel.getPostInfo();
            } else {
                detailModelPostInfo = null;
            }

            // Bit 0x200 (fieldId 82) reads isMeasurementsExpanded. When it is true, arrowDownImage
            // gets icon_arrow_up and detailsRecycler becomes VISIBLE; when false or the model is
            // null, the icon is the down arrow and the list is GONE.
            long featuresFlags = dirtyFlags & 0x4202L;
            if (featuresFlags != 0) {
                // read detailModel.isMeasurementsExpanded()
                boolean featuresExpanded = (detailModel != null) ? detailModel.isMeasurementsExpanded() : false;
                dirtyFlags = featuresExpanded ? dirtyFlags | 0x100000000L | 0x1000000000L : dirtyFlags | 0x80000000L | 0x800000000L;
                featuresArrow = featuresExpanded ? getDrawableFromResource(this.arrowDownImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.arrowDownImage, R.drawable.icon_arrow_down);
                featuresVisibility = featuresExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                featuresArrow = null;
                featuresVisibility = 0;
            }

            long detailFlags = dirtyFlags & 0x4002L;
            // These five values have no per-field bit, so they refresh only when the model is
            // replaced, sends a whole-model notification (fieldId 0) or invalidateAll runs.
            if (detailFlags != 0) {
                boolean canComment;
                if (detailModel != null) {
                    // read detailModel.getOverview()
                    detailModelOverview = detailModel.getOverview();
                    // read detailModel.getPostingUserName()
                    detailModelPostingUserName = detailModel.getPostingUserName();
                    // read detailModel.createExpandClickListener()
                    detailModelCreateExpandClickListener = detailModel.createExpandClickListener();
                    // read detailModel.canComment()
                    canComment = detailModel.canComment();
                    // read detailModel.getUploadDate()
                    detailModelUploadDate = detailModel.getUploadDate();
                } else {
                    detailModelOverview = null;
                    detailModelPostingUserName = null;
                    detailModelCreateExpandClickListener = null;
                    detailModelUploadDate = null;
                    canComment = false;
                }
                dirtyFlags = canComment ? dirtyFlags | 0x100000L : dirtyFlags | 0x80000L;
                // A null model is treated as unable to comment, so the comment panel is GONE.
                commentPanelVisibility = canComment ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                detailModelOverview = null;
                detailModelPostingUserName = null;
                detailModelCreateExpandClickListener = null;
                detailModelUploadDate = null;
                commentPanelVisibility = 0;
            }

            long syndromesFlags = dirtyFlags & 0x4042L;
            // Bit 0x40 (fieldId 92) reads isPatientPhotosExpanded; the result drives chevronImage
            // and sharedCaseRecyclerView.
            if (syndromesFlags != 0) {
                // read detailModel.isPatientPhotosExpanded()
                boolean syndromesExpanded = (detailModel != null) ? detailModel.isPatientPhotosExpanded() : false;
                dirtyFlags = syndromesExpanded ? dirtyFlags | 0x1000000L | 0x4000000000L : dirtyFlags | 0x800000L | 0x2000000000L;
                syndromesVisibility = syndromesExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
                syndromesArrow = syndromesExpanded ? getDrawableFromResource(this.chevronImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.chevronImage, R.drawable.icon_arrow_down);
            } else {
                syndromesArrow = null;
                syndromesVisibility = 0;
            }

            long measurementsFlags = dirtyFlags & 0x4402L;
            // Bit 0x400 (fieldId 48) reads isFeaturesExpanded; the result drives expandImage and
            // sharedCaseRecycler.
            if (measurementsFlags != 0) {
                // read detailModel.isFeaturesExpanded()
                boolean measurementsExpanded = (detailModel != null) ? detailModel.isFeaturesExpanded() : false;
                dirtyFlags = measurementsExpanded ? dirtyFlags | 0x4000000L | 0x1000000000000L : dirtyFlags | 0x2000000L | 0x800000000000L;
                measurementsVisibility = measurementsExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
                measurementsArrow = measurementsExpanded ? getDrawableFromResource(this.expandImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.expandImage, R.drawable.icon_arrow_down);
            } else {
                measurementsArrow = null;
                measurementsVisibility = 0;
            }

            // Bit 0x2000 (fieldId 32) refreshes the hint text, which is written to nameText
            // further down.
            if ((dirtyFlags & 0x6002L) != 0 && detailModel != null) {
                // read detailModel.getNewCommentHint()
                detailModelCommentsCount = detailModel.getNewCommentHint();
            } else {
                detailModelCommentsCount = null;
            }

            long casesFlags = dirtyFlags & 0x4102L;
            // Bit 0x100 (fieldId 56) reads isGeneralInfoExpanded; the result drives arrowUpImage
            // and photosRecycler.
            if (casesFlags != 0) {
                // read detailModel.isGeneralInfoExpanded()
                boolean casesExpanded = (detailModel != null) ? detailModel.isGeneralInfoExpanded() : false;
                dirtyFlags = casesExpanded ? dirtyFlags | 0x10000L | 0x40000L : dirtyFlags | 0x8000L | 0x20000L;
                casesArrow = casesExpanded ? getDrawableFromResource(this.arrowUpImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.arrowUpImage, R.drawable.icon_arrow_down);
                casesVisibility = casesExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                casesArrow = null;
                casesVisibility = 0;
            }

            long genesFlags = dirtyFlags & 0x5002L;
            // Bit 0x1000 (fieldId 58) reads isGenesExpanded; the result drives photoImage and
            // commentRecycler.
            if (genesFlags != 0) {
                // read detailModel.isGenesExpanded()
                boolean genesExpanded = (detailModel != null) ? detailModel.isGenesExpanded() : false;
                dirtyFlags = genesExpanded ? dirtyFlags | 0x400000000L | 0x10000000000L : dirtyFlags | 0x200000000L | 0x8000000000L;
                genesArrow = genesExpanded ? getDrawableFromResource(this.photoImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.photoImage, R.drawable.icon_arrow_down);
                genesVisibility = genesExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                genesArrow = null;
                genesVisibility = 0;
            }

            long overviewFlags = dirtyFlags & 0x4082L;
            // Bit 0x80 (fieldId 2) reads isAbstractExpanded; the result drives iconImage and the
            // visibility of titleText, whose text is set separately under 0x4002.
            if (overviewFlags != 0) {
                // read detailModel.isAbstractExpanded()
                boolean overviewExpanded = (detailModel != null) ? detailModel.isAbstractExpanded() : false;
                dirtyFlags = overviewExpanded ? dirtyFlags | 0x400000L | 0x10000000L : dirtyFlags | 0x200000L | 0x8000000L;
                overviewArrow = overviewExpanded ? getDrawableFromResource(this.iconImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.iconImage, R.drawable.icon_arrow_down);
                overviewVisibility = overviewExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                overviewArrow = null;
                overviewVisibility = 0;
            }

            long variantsFlags = dirtyFlags & 0x4802L;
            // Bit 0x800 (fieldId 126) reads isSyndromesExpanded; the result drives collapseImage
            // and sharedCaseExtraRecycler.
            if (variantsFlags != 0) {
                // read detailModel.isSyndromesExpanded()
                boolean variantsExpanded = (detailModel != null) ? detailModel.isSyndromesExpanded() : false;
                dirtyFlags = variantsExpanded ? dirtyFlags | 0x40000000L | 0x40000000000L : dirtyFlags | 0x20000000L | 0x20000000000L;
                variantsVisibility = variantsExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
                variantsArrow = variantsExpanded ? getDrawableFromResource(this.collapseImage, R.drawable.icon_arrow_up)
                        : getDrawableFromResource(this.collapseImage, R.drawable.icon_arrow_down);
            } else {
                variantsArrow = null;
                variantsVisibility = 0;
            }
        } else {
            // No detail bit is set, and every write below that would use these placeholders is
            // skipped by its mask.
            detailModelCreateExpandClickListener = null;
            detailModelOverview = null;
            detailModelPostingUserName = null;
            detailModelUploadDate = null;
            detailModelCommentsCount = null;
            detailModelPostInfo = null;
            syndromesArrow = null;
            overviewArrow = null;
            casesArrow = null;
            featuresArrow = null;
            measurementsArrow = null;
            variantsArrow = null;
            genesArrow = null;
            commentPanelVisibility = 0;
            syndromesVisibility = 0;
            overviewVisibility = 0;
            casesVisibility = 0;
            featuresVisibility = 0;
            measurementsVisibility = 0;
            variantsVisibility = 0;
            genesVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4002L) != 0) {
            this.headerLayout.setOnClickListener(detailModelCreateExpandClickListener);
            // titleText is written under two masks: its text here under 0x4002, and its visibility
            // under 0x4082.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, detailModelOverview);
            this.sharedCaseCardLayout.setOnClickListener(detailModelCreateExpandClickListener);
            this.sharedCaseFrame.setOnClickListener(detailModelCreateExpandClickListener);
            this.commentFrame.setOnClickListener(detailModelCreateExpandClickListener);
            this.detailsFrame.setOnClickListener(detailModelCreateExpandClickListener);
            this.photosFrame.setOnClickListener(detailModelCreateExpandClickListener);
            this.commentPanel.setVisibility(commentPanelVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.postingUserName, detailModelPostingUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.postingUserDate, detailModelUploadDate);
            this.sharedCaseFooter.setOnClickListener(detailModelCreateExpandClickListener);
        }
        if ((dirtyFlags & 0x4082L) != 0) {
            this.titleText.setVisibility(overviewVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImage, overviewArrow);
        }
        if ((dirtyFlags & 0x4402L) != 0) {
            this.sharedCaseRecycler.setVisibility(measurementsVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.expandImage, measurementsArrow);
        }
        if ((dirtyFlags & 0x4102L) != 0) {
            this.photosRecycler.setVisibility(casesVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrowUpImage, casesArrow);
        }
        if ((dirtyFlags & 0x5002L) != 0) {
            this.commentRecycler.setVisibility(genesVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.photoImage, genesArrow);
        }
        if ((dirtyFlags & 0x4202L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrowDownImage, featuresArrow);
            this.detailsRecycler.setVisibility(featuresVisibility);
        }
        if ((dirtyFlags & 0x4802L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.collapseImage, variantsArrow);
            this.sharedCaseExtraRecycler.setVisibility(variantsVisibility);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, detailModelCommentsCount);
        }
        if ((dirtyFlags & 0x4022L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, detailModelPostInfo);
        }
        if ((dirtyFlags & 0x4042L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.chevronImage, syndromesArrow);
            this.sharedCaseRecyclerView.setVisibility(syndromesVisibility);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            this.postingUserArrow.setVisibility(postingUserArrowVisibility);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            this.sharedCaseLayout.setVisibility(sharedCaseLayoutVisibility);
        }
    }

    public static FragmentSharedCaseBinding bind(View view) {
        // Uses the default component that DataBindingUtil holds.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSharedCaseBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must still carry its layout tag; any other tag, including null, throws before a
        // binding is built.
        if (!"layout/fragment_shared_case_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSharedCaseBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): caseListModel
        flag 1 (0x2L): detailModel
        flag 3 (0x8L): caseListModel.following
        flag 4 (0x10L): caseListModel.unreadCount
        flag 5 (0x20L): detailModel.postInfo
        flag 6 (0x40L): detailModel.syndromesExpanded
        flag 7 (0x80L): detailModel.overviewExpanded
        flag 8 (0x100L): detailModel.casesExpanded
        flag 9 (0x200L): detailModel.featuresExpanded
        flag 10 (0x400L): detailModel.measurementsExpanded
        flag 11 (0x800L): detailModel.variantsExpanded
        flag 12 (0x1000L): detailModel.genesExpanded
        flag 13 (0x2000L): detailModel.commentsCount
        flag 14 (0x4000L): null
    flag mapping end*/
}
