/*
 * Binds a forum card to a ForumViewModel. setForumPost stores the model and marks bit 0x1,
 * invalidateAll marks 0x2, and executeBindings applies the title, footer text and background color
 * whenever either bit is set. The model is never registered for property callbacks, so
 * onFieldChange never reports a change. A changed value inside the same model reaches the views
 * only when setForumPost or invalidateAll runs again.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

public class ForumItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // forumImage is located by this id into slot 4, and its tag is left untouched.
        sViewsWithIds.put(R.id.forum_followed, 4);
    }

    // views
    @NonNull
    public final android.widget.LinearLayout forumRootLayout;
    @NonNull
    public final android.support.v7.widget.CardView forumCard;
    @NonNull
    public final android.widget.ImageView forumImage;
    @NonNull
    public final android.widget.TextView forumFooter;
    @NonNull
    public final android.widget.TextView forumTitle;
    // variables
    @Nullable
    private ForumViewModel forumPost;
    // status bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ForumItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed objects, which matches the absence of any updateRegistration call.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.forumRootLayout = (android.widget.LinearLayout) bindings[1];
        this.forumRootLayout.setTag(null);
        this.forumCard = (android.support.v7.widget.CardView) bindings[0];
        this.forumCard.setTag(null);
        this.forumImage = (android.widget.ImageView) bindings[4];
        this.forumFooter = (android.widget.TextView) bindings[3];
        this.forumFooter.setTag(null);
        this.forumTitle = (android.widget.TextView) bindings[2];
        this.forumTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies within mask 0x3, so the first pass fills all three views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 51 is the forum post variable; any other id returns false.
        if (51 == variableId) {
            setForumPost((ForumViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setForumPost(@Nullable ForumViewModel forumPost) {
        // The model is stored without observer registration, so only replacing it, or
        // invalidating, schedules a rebind.
        this.forumPost = forumPost;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no object is registered, so every callback returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null post the defaults apply: null title and footer, and color 0, which becomes a
        // fully transparent background.
        android.text.SpannableStringBuilder ForumPostFooterText = null;
        int ForumPostGroupColor = 0;
        java.lang.String ForumPostTitle = null;
        ForumViewModel forumPost = this.forumPost;

        if ((dirtyFlags & 0x3L) != 0) {


            if (((dirtyFlags & 0x3L) != 0) && (forumPost != null)) {
                // read ForumPost.title
                ForumPostTitle = forumPost.getTitle();
                // read ForumPost.cardColor
                ForumPostGroupColor = forumPost.getCardColor();
                // read ForumPost.footerText
                ForumPostFooterText = forumPost.getFooterText();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Converters wraps the int color in a ColorDrawable, because setBackground here takes
            // a Drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.forumRootLayout, android.databinding.adapters.Converters.convertColorToDrawable(ForumPostGroupColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.forumFooter, ForumPostFooterText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.forumTitle, ForumPostTitle);
        }
    }
}
