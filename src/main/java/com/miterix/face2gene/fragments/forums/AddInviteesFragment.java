/*
 * Collects email addresses as chips in a recipient field and, on send, turns them into a new Forum
 * that is selected through ForumManager. The field is bound by ButterKnife and offers contact
 * suggestions through a BaseRecipientAdapter. When ForumManager reports a refresh in progress, the
 * current selection's colleagues are prefilled once the field has been laid out. The send listener
 * first commits any typed text as a chip, then requires at least one chip and valid addresses
 * before it submits, hides the keyboard and closes. The fragment also acts as a StringArrayStore
 * that names the contacts permission and records whether it was granted.
 */
package com.miterix.face2gene.fragments.forums;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.util.Rfc822Tokenizer;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;
import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.databinding.FragmentAddInviteesBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.StringArrayStore;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.models.forums.Forum;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AddInviteesFragment extends BaseFragment implements StringArrayStore {

    @BindView(R.id.email_auto_complete)
    RecipientEditTextView recipientEditTextView;

    /**
     * Set from the current grant state right after the request. clearValues sets it to true and
     * addValues sets it to false.
     */
    public boolean permissionGranted = false;

    /**
     * Filled by collectRecipientEmails, which appends to this list rather than replacing it.
     */
    private ArrayList<String> recipientEmails = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_add_invitees, container, false);
        // Binding must come before any use of recipientEditTextView, because the generated
        // AddInviteesFragment_ViewBinding assigns that field here.
        ButterKnife.bind(this, contentView);

        // Hands this fragment to the layout's data binding, so the layout can reach its public
        // members such as the click listeners.
        FragmentAddInviteesBinding.bind(contentView).setFragment(this);

        requestContactsAccess();

        notifyListener(Face2GeneApplication.getInstance().getString(R.string.share_case_forum_select_add_invitees));

        setupRecipientInput();

        // The prefill only runs while ForumManager is refreshing, so the chips can be rebuilt from
        // the selection's colleagues.
        if (ForumManager.getInstance().isRefreshing()) {
            setupGlobalLayoutListener();
        }

        return contentView;
    }

    private void setupGlobalLayoutListener() {
        recipientEditTextView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first means the prefill runs on the first layout
                        // pass only, even though global layout fires repeatedly.
                        recipientEditTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (ForumManager.getInstance().getSelection() != null) {

                            ArrayList<String> emails = ForumManager.getInstance().getSelection().getColleagues();

                            // A selection with no colleagues list adds no chips. Each email
                            // becomes both the display name and the address of a generated entry.
                            if (emails != null) {
                                for (String email : emails) {
                                    recipientEditTextView.addRecipient(RecipientEntry.constructGeneratedEntry(email, email, true));
                                }
                            }
                        }
                    }
                });
    }

    private void requestContactsAccess() {
        // Passes this fragment as the StringArrayStore, so getValues supplies READ_CONTACTS as the
        // permission to request.
        listener.requestPermissions(this, true);
        permissionGranted = hasContactsPermission();
    }

    public void setupRecipientInput() {
        BaseRecipientAdapter adapter = new BaseRecipientAdapter(0, getContext());

        // The Rfc822Tokenizer splits the text into comma-separated addresses, which is the form
        // extractTypedEmail later parses.
        recipientEditTextView.setTokenizer(new Rfc822Tokenizer());
        recipientEditTextView.dismissDropDownOnItemSelected(true);
        recipientEditTextView.setAdapter(adapter);
    }

    private boolean hasContactsPermission() {
        return getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String[] getValues() {
        return new String[]{
                Manifest.permission.READ_CONTACTS
        };
    }

    @Override
    public void setValues(String[] values) {
    }

    @Override
    public void clearValues() {
        permissionGranted = true;
    }

    @Override
    public void addValues(String[] values) {
        permissionGranted = false;
    }

    public View.OnClickListener getCancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        };
    }

    public View.OnClickListener getSendListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed text must become a chip before hasRecipients and validateEmails run,
                // because both look only at chips.
                addTypedRecipient();

                if (hasRecipients()) {
                    if (validateEmails()) {
                        submitAndClose();
                    }
                } else {
                    // Reached only when there are no chips at all. Invalid addresses show their
                    // own alert inside validateEmails.
                    showAlert(getString(R.string.add_colleagues_alert_message));
                }
            }
        };
    }

    private ArrayList<String> collectRecipientEmails() {
        for (DrawableRecipientChip recipient : recipientEditTextView.getRecipients()) {
            recipientEmails.add(recipient.getValue().toString());
        }
        return recipientEmails;
    }

    private void submitForum() {
        ForumManager.getInstance().setRefreshing(true);
        Forum forum = new Forum(collectRecipientEmails(), 10000);
        ForumManager.getInstance().selectForum(forum);
    }

    private boolean validateEmails() {
        String nonMatchingEmails = "";

        DrawableRecipientChip[] recipients = recipientEditTextView.getRecipients();
        for (DrawableRecipientChip recipient : recipients) {
            String email = recipient.getValue().toString();
            String patternString = ConfigStore.getAppConfiguration().getInstanceUsersRegex();

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showAlert(getString(R.string.invalid_shared_emails));
                return false;
            }

            // A null or empty regex turns the instance check off. Pattern.matches needs the whole
            // address to match, not just part of it.
            if (patternString != null && !patternString.isEmpty()) {
                if (!Pattern.matches(patternString, email)) {
                    nonMatchingEmails = nonMatchingEmails.concat(email + ", ");
                }
            }

        }

        if (!nonMatchingEmails.isEmpty()) {
            if (nonMatchingEmails.endsWith(", ")) {
                nonMatchingEmails = nonMatchingEmails
                        .substring(0, nonMatchingEmails.lastIndexOf(", "))
                        .concat(".");
                showAlert(getString(R.string.on_premise_cant_share_emails, nonMatchingEmails));
            }
            return false;
        }

        return true;
    }

    private void addTypedRecipient() {
        String typedEmail = "";

        // With no chips, the whole text is the one uncommitted address. Otherwise only the text
        // after the last chip is taken.
        if (hasUncommittedText()) {
            typedEmail = recipientEditTextView.getText().toString();
        } else {
            // This branch runs only when chips exist or the text is empty, so
            // getLastSortedRecipient is not null whenever the text is non-empty.
            typedEmail = extractTypedEmail();
        }

        if (!typedEmail.isEmpty()) {
            recipientEditTextView.addRecipient(RecipientEntry.constructGeneratedEntry(typedEmail, typedEmail, true));
        }
    }

    /*
        Detects if Autocomplete is displaying the last typed name as a single
        uncommitted recipient, which is accessible only from recipientEditTextView.getText()
     */
    private boolean hasUncommittedText() {
        return recipientEditTextView.getRecipients().length == 0
                && !recipientEditTextView.getText().toString().isEmpty();
    }

    /*
        Extract the typed email from recipientEditTextView.getText() value
     */
    private String extractTypedEmail() {
        String emailValue = "";

        if (recipientEditTextView.getText().toString().length() > 0) {
            int position = recipientEditTextView.getText().toString().lastIndexOf(", ") + 2;
            emailValue = recipientEditTextView.getText().toString().substring(position);
            // Text equal to the last committed chip is already a recipient, so nothing is added.
            if (emailValue.equals(getLastSortedRecipient().getValue().toString())) {
                return "";
            }
        }

        return emailValue;
    }

    /*
        Returns the last recipient that is currently displayed as a committed recipient
     */
    private DrawableRecipientChip getLastSortedRecipient() {
        DrawableRecipientChip lastRecipient = null;

        DrawableRecipientChip[] sorted = recipientEditTextView.getSortedRecipients();

        if (sorted != null && sorted.length > 0) {
            lastRecipient = sorted[sorted.length - 1];
        }

        return lastRecipient;
    }

    private boolean hasRecipients() {
        return recipientEditTextView.getRecipients().length > 0;
    }

    /**
     * The forum is selected before onCancel closes the fragment.
     */
    private void submitAndClose() {
        submitForum();
        hideKeyboard();
        onCancel();
    }

    private void showAlert(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(android.R.string.dialog_alert_title);
        alertBuilder.setMessage(message);
        // A null listener means the OK button just dismisses the dialog.
        alertBuilder.setPositiveButton(R.string.ok, null);
        alertBuilder.show();
    }
}
