/*
 * Shows a dialog that lists options under a search filter. Single-choice mode takes plain strings;
 * multiple-choice mode takes UserPropertyConstant entries. A factory packs the items, title,
 * colours and search flag into the arguments. onCreateDialog then binds the views, reads those
 * arguments back, configures search, list and styling, and builds an AlertDialog. In single-choice
 * mode the adapter reports a tap through onValueSelected, which dismisses the dialog and forwards
 * the value; in multiple-choice mode an OK button sends the adapter's selected items to the
 * multi-select listener. Typing in the search view filters the adapter.
 */
package com.miterix.face2gene.fragments.clinic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esotericsoftware.kryo.Kryo;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.SearchableSelectAdapter;
import com.miterix.face2gene.enums.ChoiceType;
import com.miterix.face2gene.listeners.StringListener;
import com.miterix.face2gene.listeners.UserPropertyListener;
import com.miterix.face2gene.models.UserPropertyConstant;

import java.util.ArrayList;

public class SearchableSelectFragment extends DialogFragment implements SearchView.OnQueryTextListener, StringListener {
    /**
     * Colour arguments hold resource IDs, which are later read with ContextCompat.getColor and
     * setBackgroundResource; 0 means no custom colour.
     */
    public static final String ARG_TITLE_TEXT_COLOR = "arg_title_text_color";
    public static final String ARG_TITLE_BG_COLOR = "arg_title_bg_color";

    private static final String ARG_SEARCHABLE_TITLE = "arg_searchable_title";
    private static final String ARG_SEARCHABLE_ITEMS = "arg_searchable_items";
    private static final String ARG_SEARCHABLE_ITEMS_DICTIONARY = "arg_searchable_items_dictionary";
    private static final String ARG_SEARCHABLE_SELECTED_ITEMS = "arg_searchable_selected_items";
    private static final String ARG_SEARCHABLE_ENUM = "arg_searchable_enum";
    private static final String ARG_HIDE_SEARCH = "arg_hide_search";

    private String title = "";
    private ArrayList<String> items;
    private ArrayList<UserPropertyConstant> dictionaryItems;
    private ArrayList<UserPropertyConstant> selectedItems;
    /**
     * Stays SINGLE_CHOICE when the arguments carry no enum, which is the case for every instance
     * built by newSingleChoiceInstance.
     */
    private ChoiceType selectionMode = ChoiceType.SINGLE_CHOICE;
    /**
     * Both listeners come from setters, not from the arguments, and are nulled in onDetach.
     */
    private StringListener listener;
    private UserPropertyListener multiSelectListener;
    private boolean hideSearch = false;

    @BindView(R.id.searchable_select_recycler_view) public RecyclerView recyclerView;
    @BindView(R.id.searchable_select_search) public SearchView searchView;
    @BindView(R.id.searchable_select_title_bg) public View titleBg;
    @BindView(R.id.searchable_select_title) public TextView titleTextView;

    private int titleTextColor;
    private int titleBgColor;
    /**
     * Created once per fragment instance and reattached if the dialog is built again.
     */
    private SearchableSelectAdapter adapter;

    /**
     * Single-choice arguments carry no ARG_SEARCHABLE_ENUM entry, so readArguments keeps the
     * default SINGLE_CHOICE mode.
     */
    public static SearchableSelectFragment newSingleChoiceInstance(ArrayList<String> items, String title, int titleTextColor, int titleBgColor, boolean hideSearch) {
        SearchableSelectFragment fragment = new SearchableSelectFragment();
        Bundle args = putColorArgs(buildSingleChoiceArgs(items, title), titleTextColor, titleBgColor);
        args.putBoolean(ARG_HIDE_SEARCH, hideSearch);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchableSelectFragment newMultipleChoiceInstance(ArrayList<UserPropertyConstant> dictionaryItems,
                                                                     ArrayList<UserPropertyConstant> selectedItems,
                                                                     String title, int titleTextColor, int titleBgColor, boolean hideSearch) {
        SearchableSelectFragment fragment = new SearchableSelectFragment();
        Bundle args = putColorArgs(buildMultipleChoiceArgs(dictionaryItems, selectedItems, title), titleTextColor, titleBgColor);
        args.putBoolean(ARG_HIDE_SEARCH, hideSearch);
        fragment.setArguments(args);
        return fragment;
    }

    private static Bundle buildMultipleChoiceArgs(ArrayList<UserPropertyConstant> dictionaryItems,
                                                  ArrayList<UserPropertyConstant> selectedItems, String title) {
        Kryo kryo = new Kryo();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCHABLE_TITLE, title);
        // The dictionary list goes into the Bundle as given, while the selection is copied; a null
        // selection becomes an empty list, so the adapter always receives a list.
        args.putSerializable(ARG_SEARCHABLE_ITEMS_DICTIONARY, dictionaryItems);
        args.putSerializable(ARG_SEARCHABLE_ENUM, ChoiceType.MULTIPLE_CHOICE);
        // Deep copy so the caller's selection is not changed by the dialog
        args.putSerializable(ARG_SEARCHABLE_SELECTED_ITEMS, kryo.copy(selectedItems == null ? new ArrayList<UserPropertyConstant>() : selectedItems));
        return args;
    }

    private static Bundle buildSingleChoiceArgs(ArrayList<String> items, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_SEARCHABLE_TITLE, title);
        args.putStringArrayList(ARG_SEARCHABLE_ITEMS, items);
        return args;
    }

    /**
     * Returns the same Bundle, so it can be chained after either build method.
     */
    private static Bundle putColorArgs(Bundle args, int titleTextColor, int titleBgColor) {
        args.putInt(ARG_TITLE_TEXT_COLOR, titleTextColor);
        args.putInt(ARG_TITLE_BG_COLOR, titleBgColor);
        return args;
    }

    /**
     * Order matters: the views must be bound and the fields read before setupViews, because it
     * uses hideSearch, title, selectionMode and the item lists. The layout is inflated without a
     * parent because the AlertDialog supplies the container.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_searchable_select, null);
        ButterKnife.bind(this, view);
        readArguments();
        setupViews(view);
        return createDialog(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        multiSelectListener = null;
    }

    /**
     * Returning false leaves submission to SearchView's default handling; filtering has already
     * happened on each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null text becomes an empty query before it is passed to the adapter's filter.
        adapter.getFilter().filter(newText != null ? newText : "");
        return true;
    }

    /**
     * The adapter calls this in single-choice mode. The dialog is dismissed before the listener
     * runs, and a value equal to the localized none string is reported as an empty string.
     */
    @Override
    public void onValueSelected(String value) {
        clearSearchFocus();
        dismiss();
        if(listener != null) {
            listener.onValueSelected(value.equals(getString(R.string.none)) ? "" : value);
        }
    }

    public void setListener(StringListener listener) {
        this.listener = listener;
    }

    public void setMultiSelectListener(UserPropertyListener listener) {
        this.multiSelectListener = listener;
    }

    ///region Private Methods

    private void readArguments() {
        Bundle args = getArguments();
        if(args != null) {

            // The raw title, or an empty string if none was passed, is formatted into the
            // R.string.select pattern; the result is also used as the title text, query hint and
            // search hint.
            title = getString(R.string.select, args.getString(ARG_SEARCHABLE_TITLE, ""));

            hideSearch = args.getBoolean(ARG_HIDE_SEARCH, false);

            if(getArguments().containsKey(ARG_SEARCHABLE_ENUM)) {
                selectionMode = (ChoiceType) args.getSerializable(ARG_SEARCHABLE_ENUM);
            }

            if(args.containsKey(ARG_SEARCHABLE_ITEMS)) {
                items = args.getStringArrayList(ARG_SEARCHABLE_ITEMS);
            }

            if(args.containsKey(ARG_SEARCHABLE_ITEMS_DICTIONARY)) {
                dictionaryItems = (ArrayList<UserPropertyConstant>) args.getSerializable(ARG_SEARCHABLE_ITEMS_DICTIONARY);
            }

            if(args.containsKey(ARG_SEARCHABLE_SELECTED_ITEMS)) {
                selectedItems = (ArrayList<UserPropertyConstant>) args.getSerializable(ARG_SEARCHABLE_SELECTED_ITEMS);
            }

            // A missing colour key leaves its field at 0, which styleSearchView treats as no
            // custom colour.
            if(getArguments().containsKey(ARG_TITLE_TEXT_COLOR)) {
                titleTextColor = args.getInt(ARG_TITLE_TEXT_COLOR, 0);
            }

            if(getArguments().containsKey(ARG_TITLE_BG_COLOR)) {
                titleBgColor = args.getInt(ARG_TITLE_BG_COLOR, 0);
            }
        }
    }

    /**
     * Runs after readArguments, because every step reads fields that readArguments sets.
     */
    private void setupViews(View dialogView) {

        applyDialogSize(dialogView);

        setupSearch();

        setupRecyclerView();

        styleSearchView();
    }

    /**
     * Only the searchable layout is enlarged, to at least 95% of the visible window frame: a
     * 1080×1920 frame gives a 1026×1824 minimum. The no-search layout keeps its wrapped size.
     */
    private void applyDialogSize(View view) {
        if (!hideSearch) {
            Rect displayRect = new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
            view.setMinimumWidth((int) (displayRect.width() * 0.95f));
            view.setMinimumHeight((int) (displayRect.height() * 0.95f));
        }
    }

    /**
     * With search hidden, the title text view takes the search view's place; otherwise this
     * fragment listens for query changes and forces the soft keyboard up.
     */
    private void setupSearch() {
        if(hideSearch) {
            searchView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        } else {
            searchView.setOnQueryTextListener(this);
            showKeyboard();
        }
    }

    private void styleSearchView() {
        // The query hint is set even when the search view is hidden.
        searchView.setQueryHint(title);

        if(titleTextColor > 0) {
            titleTextView.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));


            // Reaches into SearchView's internal child views by their support-library IDs to
            // recolour text and icons. Any failure, such as a missing child, is swallowed and the
            // default look stays.
            try {
                EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
                ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
                ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
                ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

                searchEditText.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));
                searchEditText.setHint(title);

                DrawableCompat.setTint(searchButton.getDrawable(), ContextCompat.getColor(getContext(), titleTextColor));
                DrawableCompat.setTint(searchIcon.getDrawable(), ContextCompat.getColor(getContext(), titleTextColor));
                DrawableCompat.setTint(closeButton.getDrawable(), ContextCompat.getColor(getContext(), titleTextColor));
            }
            catch (Exception ignored) {

            }
        }

        if(titleBgColor > 0) {
            titleBg.setBackgroundResource(titleBgColor);
        }
    }

    private void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // A zero change duration makes item changes, such as toggling a selection, redraw without
        // the crossfade animation.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // An adapter already built for this instance is reattached instead of being rebuilt from
        // the arguments.
        if(adapter == null) {
            if(selectionMode == ChoiceType.SINGLE_CHOICE) {
                adapter = new SearchableSelectAdapter(items, this);
            } else if(selectionMode == ChoiceType.MULTIPLE_CHOICE) {
                adapter = new SearchableSelectAdapter(dictionaryItems, selectedItems, this);
            }
        }

        recyclerView.setAdapter(adapter);
    }

    private Dialog createDialog(View dialogView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SearchDialogTheme);
        builder.setView(dialogView);

        // Only multiple-choice dialogs get an OK button; single-choice dialogs close themselves in
        // onValueSelected.
        if(selectionMode == ChoiceType.MULTIPLE_CHOICE) {
            // Ok button
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearSearchFocus();
                    if(multiSelectListener != null) {
                        // Sends the adapter's current selection, not the copied argument list; the
                        // AlertDialog button closes the dialog by default.
                        multiSelectListener.onPropertiesLoaded(adapter.getSelectedItems());
                    }
                }
            });
        }

        final AlertDialog dialog = builder.create();
        if(selectionMode == ChoiceType.MULTIPLE_CHOICE) {
            // The button colour is set in onShow because AlertDialog creates its buttons only when
            // it is shown, and getButton returns null before that.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setTextColor(ContextCompat.getColor(getContext(), R.color.fdna_orange));
                }
            });
        }

        return dialog;
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    ///endregion

    private void clearSearchFocus() {
        if(searchView != null) {
            searchView.clearFocus();
        }
    }
}
