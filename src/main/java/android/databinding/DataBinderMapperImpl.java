/*
 * Builds Android data binding objects for the app's layouts and answers the reverse lookups the
 * data binding library needs. getDataBinder takes a layout id and the root view inflated from it,
 * checks the root's tag and constructs the binding class paired with that layout. getLayoutId maps
 * a tag string back to its layout id, and convertBrIdToString turns a numeric binding-property id
 * into its name from the static table in InnerBrLookup. Both switches cover the same 47 layouts
 * with identical tag literals, so adding or renaming a layout means editing both together.
 */
package android.databinding;

import android.view.View;

import com.miterix.face2gene.databinding.CellCaseBinding;
import com.miterix.face2gene.databinding.FragmentCaseSyndromeDetailsAboutBinding;
import com.miterix.face2gene.databinding.FragmentCaseSyndromeDetailsBinding;
import com.miterix.face2gene.databinding.CaseSyndromeTypicalFeaturesBinding;
import com.miterix.face2gene.databinding.CoordinatorLayoutBinding;
import com.miterix.face2gene.databinding.FeatureDetailBinding;
import com.miterix.face2gene.databinding.GeneDetailFragmentBinding;
import com.miterix.face2gene.databinding.GeneListFragmentBinding;
import com.miterix.face2gene.databinding.LoginFragmentBinding;
import com.miterix.face2gene.databinding.ChartInputBinding;
import com.miterix.face2gene.databinding.MeasurementChartHorizontalBinding;
import com.miterix.face2gene.databinding.NewCaseFromFeaturesBinding;
import com.miterix.face2gene.databinding.NotificationDetailsBinding;
import com.miterix.face2gene.databinding.FragmentProfileBinding;
import com.miterix.face2gene.databinding.FragmentRefineFeaturesBinding;
import com.miterix.face2gene.databinding.FragmentRefineSyndromeListBinding;
import com.miterix.face2gene.databinding.RegisterFragmentBinding;
import com.miterix.face2gene.databinding.FragmentSearchBinder;
import com.miterix.face2gene.databinding.FragmentShareCaseToForumBinder;
import com.miterix.face2gene.databinding.FragmentSharedCaseBinding;
import com.miterix.face2gene.databinding.CaseAnalyzeBinding;
import com.miterix.face2gene.databinding.SharedCaseGeneralInfoBinding;
import com.miterix.face2gene.databinding.CommentItemBinding;
import com.miterix.face2gene.databinding.FeatureItemBinding;
import com.miterix.face2gene.databinding.ForumItemBinding;
import com.miterix.face2gene.databinding.ForumTextBinding;
import com.miterix.face2gene.databinding.GeneItemBinding;
import com.miterix.face2gene.databinding.CellMeasurementBinder;
import com.miterix.face2gene.databinding.CellNoteBinder;
import com.miterix.face2gene.databinding.CellNotificationBinder;
import com.miterix.face2gene.databinding.CellRefineSyndromeRefineItemBinder;
import com.miterix.face2gene.databinding.SharedCaseListItemBinding;
import com.miterix.face2gene.databinding.CheckItemBinding;
import com.miterix.face2gene.databinding.InfoRowBinding;
import com.miterix.face2gene.databinding.TableCellBinding;
import com.miterix.face2gene.databinding.SyndromeScoreBinding;
import com.miterix.face2gene.databinding.SyndromeListItemBinding;
import com.miterix.face2gene.databinding.SyndromeCellBinding;
import com.miterix.face2gene.databinding.ReLoginDisclaimerBinding;
import com.miterix.face2gene.databinding.DialogReLoginBinding;
import com.miterix.face2gene.databinding.SelectFace2geneAppDialogBinding;
import com.miterix.face2gene.databinding.FragmentAddInviteesBinding;
import com.miterix.face2gene.databinding.CaseGeneralInfoBinding;
import com.miterix.face2gene.databinding.CaseListBinding;
import com.miterix.face2gene.databinding.FragmentCaseMeasureBinding;
import com.miterix.face2gene.databinding.FragmentCaseNotesBinding;
import com.miterix.face2gene.databinding.FragmentCaseOverviewBinding;

/**
 * Subclass of the data binding library's DataBinderMapper that declares no instance fields, so
 * every answer depends only on the arguments and on the static name table.
 */
class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
  /**
   * Nothing is set up here because all lookups work from switch constants and the static
   * InnerBrLookup table.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a single root view. The layout id picks the case, and the root's tag
   * must be exactly "layout/<layout name>_0" for that case before the matching binding is
   * constructed around the view. In a known case, a null tag throws RuntimeException and a wrong
   * tag throws IllegalArgumentException. A layout id with no case returns null and the tag is
   * never examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The tag is read once, up front, and shared by all cases. The view must not be null, because
    // getTag is called on it before the layout id is looked at.
    final Object tag = view.getTag();
    // the tag is only required for layouts known to this mapper
    switch(layoutId) {
        // This pattern repeats in every case below. The null check runs first so a missing tag
        // gets the "view must have a tag" message. Then equals is called on the string literal,
        // not on the tag. A tag that is not a String, or one with another suffix such as
        // "layout/cell_case_1", fails the match and reaches the IllegalArgumentException that
        // echoes the received tag.
        case  com.miterix.face2gene.R.layout.cell_case: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_case_0".equals(tag)) {
            return new CellCaseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_case is invalid. Received: " + tag);
        }
        // The binding built here is CommentItemBinding, not a class named after cell_comment. The
        // layout name therefore cannot be used to find the binding class, and this case is the
        // only place that pairing is recorded.
        case  com.miterix.face2gene.R.layout.cell_comment: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_comment_0".equals(tag)) {
            return new CommentItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_comment is invalid. Received: " + tag);
        }
        // Accepts only "layout/cell_feature_item_0". That literal must stay identical to the one
        // getLayoutId maps to cell_feature_item, or the two lookups disagree about this layout.
        case  com.miterix.face2gene.R.layout.cell_feature_item: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_feature_item_0".equals(tag)) {
            return new FeatureItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_feature_item is invalid. Received: " + tag);
        }
        // Whole-string equality keeps this case apart from cell_forum_add_new_shared_case below.
        // If a root tagged "layout/cell_forum_add_new_shared_case_0" is passed with the cell_forum
        // id, the check fails and the call throws IllegalArgumentException instead of returning
        // ForumItemBinding.
        case  com.miterix.face2gene.R.layout.cell_forum: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_forum_0".equals(tag)) {
            return new ForumItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_forum is invalid. Received: " + tag);
        }
        // The longer forum layout has its own case and its own binding type, ForumTextBinding. It
        // is reached only when the caller passes this exact layout id.
        case  com.miterix.face2gene.R.layout.cell_forum_add_new_shared_case: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_forum_add_new_shared_case_0".equals(tag)) {
            return new ForumTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_forum_add_new_shared_case is invalid. Received: " + tag);
        }
        // Same null-then-equals order as the rest; only "layout/cell_gene_item_0" leads to
        // GeneItemBinding.
        case  com.miterix.face2gene.R.layout.cell_gene_item: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_gene_item_0".equals(tag)) {
            return new GeneItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_gene_item is invalid. Received: " + tag);
        }
        // CellMeasurementBinder is returned as a ViewDataBinding, so, like the other
        // Binder-suffixed types here, it must extend ViewDataBinding for this method's return type
        // to compile.
        case  com.miterix.face2gene.R.layout.cell_measurement: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_measurement_0".equals(tag)) {
            return new CellMeasurementBinder(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_measurement is invalid. Received: " + tag);
        }
        // Only "layout/cell_note_0" is accepted. getLayoutId maps that same string back to
        // cell_note, which keeps the two directions consistent for this layout.
        case  com.miterix.face2gene.R.layout.cell_note: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_note_0".equals(tag)) {
            return new CellNoteBinder(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_note is invalid. Received: " + tag);
        }
        // A view from another layout passed under the cell_notification id carries a different
        // tag. It is rejected with IllegalArgumentException here, not bound with the wrong class.
        case  com.miterix.face2gene.R.layout.cell_notification: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_notification_0".equals(tag)) {
            return new CellNotificationBinder(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_notification is invalid. Received: " + tag);
        }
        // The tag literal repeats the full layout name plus "_0". Renaming the layout means
        // changing this literal, the case label and the matching getLayoutId entry together.
        case  com.miterix.face2gene.R.layout.cell_refine_syndrome_refine_item: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_refine_syndrome_refine_item_0".equals(tag)) {
            return new CellRefineSyndromeRefineItemBinder(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_refine_syndrome_refine_item is invalid. Received: " + tag);
        }
        // Five separate cases start with cell_shared_case. Matching is exact, so
        // "layout/cell_shared_case_0" is accepted only under this id and never under any
        // longer-named layout.
        case  com.miterix.face2gene.R.layout.cell_shared_case: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_shared_case_0".equals(tag)) {
            return new SharedCaseListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_shared_case is invalid. Received: " + tag);
        }
        // The features variant of the shared case layouts is bound with CheckItemBinding. The
        // class name shares nothing with the layout name, so this switch is where the pairing must
        // be kept.
        case  com.miterix.face2gene.R.layout.cell_shared_case_features: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_shared_case_features_0".equals(tag)) {
            return new CheckItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_shared_case_features is invalid. Received: " + tag);
        }
        // The gene variant gets InfoRowBinding; the same tag-then-construct order applies.
        case  com.miterix.face2gene.R.layout.cell_shared_case_gene: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_shared_case_gene_0".equals(tag)) {
            return new InfoRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_shared_case_gene is invalid. Received: " + tag);
        }
        // The measurements variant gets TableCellBinding. A null tag still throws before equals is
        // reached.
        case  com.miterix.face2gene.R.layout.cell_shared_case_measurements: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_shared_case_measurements_0".equals(tag)) {
            return new TableCellBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_shared_case_measurements is invalid. Received: " + tag);
        }
        // The syndromes variant gets SyndromeScoreBinding, the last of the five cell_shared_case
        // cases.
        case  com.miterix.face2gene.R.layout.cell_shared_case_syndromes: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_shared_case_syndromes_0".equals(tag)) {
            return new SyndromeScoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_shared_case_syndromes is invalid. Received: " + tag);
        }
        // The dismissed-item and plain syndrome item layouts below use two different binding
        // types, SyndromeListItemBinding and SyndromeCellBinding. Swapping the layout ids at the
        // call site causes a tag mismatch and an exception, not a wrong binding.
        case  com.miterix.face2gene.R.layout.cell_syndrome_dismissed_item: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_syndrome_dismissed_item_0".equals(tag)) {
            return new SyndromeListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_syndrome_dismissed_item is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.cell_syndrome_item: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/cell_syndrome_item_0".equals(tag)) {
            return new SyndromeCellBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_syndrome_item is invalid. Received: " + tag);
        }
        // The dialog layout dialog_fragment_accept_tos is bound with ReLoginDisclaimerBinding. The
        // re-login dialog in the next case uses a separate type, DialogReLoginBinding.
        case  com.miterix.face2gene.R.layout.dialog_fragment_accept_tos: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/dialog_fragment_accept_tos_0".equals(tag)) {
            return new ReLoginDisclaimerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_accept_tos is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.dialog_fragment_re_login: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/dialog_fragment_re_login_0".equals(tag)) {
            return new DialogReLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_re_login is invalid. Received: " + tag);
        }
        // The tag literal here repeats the layout name verbatim with the "_0" suffix, like every
        // other case. Editing it here without editing getLayoutId breaks the round trip.
        case  com.miterix.face2gene.R.layout.dialog_fragment_select_face2gene_app: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/dialog_fragment_select_face2gene_app_0".equals(tag)) {
            return new SelectFace2geneAppDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_select_face2gene_app is invalid. Received: " + tag);
        }
        // Fragment layouts follow the same rule as the cell layouts: the root must carry the tag,
        // or the call throws.
        case  com.miterix.face2gene.R.layout.fragment_add_invitees: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_add_invitees_0".equals(tag)) {
            return new FragmentAddInviteesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_invitees is invalid. Received: " + tag);
        }
        // fragment_case_general_info maps to CaseGeneralInfoBinding. This is separate from
        // shared_case_general_info_cell at the end of the switch, which maps to
        // SharedCaseGeneralInfoBinding.
        case  com.miterix.face2gene.R.layout.fragment_case_general_info: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_general_info_0".equals(tag)) {
            return new CaseGeneralInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_general_info is invalid. Received: " + tag);
        }
        // fragment_case_list is bound with CaseListBinding, a name without the Fragment prefix.
        // The class must be found through this case, not by name.
        case  com.miterix.face2gene.R.layout.fragment_case_list: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_list_0".equals(tag)) {
            return new CaseListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_list is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_case_measure: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_measure_0".equals(tag)) {
            return new FragmentCaseMeasureBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_measure is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_case_notes: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_notes_0".equals(tag)) {
            return new FragmentCaseNotesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_notes is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_case_overview: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_overview_0".equals(tag)) {
            return new FragmentCaseOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_overview is invalid. Received: " + tag);
        }
        // Three syndrome detail layouts follow: the base one, the about one and the
        // typical-features one. Each accepts only its own full tag, so a shared prefix never
        // matches across them.
        case  com.miterix.face2gene.R.layout.fragment_case_syndrome_details: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_syndrome_details_0".equals(tag)) {
            return new FragmentCaseSyndromeDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_syndrome_details is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_case_syndrome_details_about: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_syndrome_details_about_0".equals(tag)) {
            return new FragmentCaseSyndromeDetailsAboutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_syndrome_details_about is invalid. Received: " + tag);
        }
        // The typical-features layout is bound with CaseSyndromeTypicalFeaturesBinding, whose name
        // leaves out the Fragment and details parts of the layout name.
        case  com.miterix.face2gene.R.layout.fragment_case_syndrome_details_typical_features: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_case_syndrome_details_typical_features_0".equals(tag)) {
            return new CaseSyndromeTypicalFeaturesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_syndrome_details_typical_features is invalid. Received: " + tag);
        }
        // fragment_dashboard is bound with CoordinatorLayoutBinding. The dashboard layout cannot
        // be found from the class name, only from this case.
        case  com.miterix.face2gene.R.layout.fragment_dashboard: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new CoordinatorLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_feature_detail: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_feature_detail_0".equals(tag)) {
            return new FeatureDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feature_detail is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_gene_detail: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_gene_detail_0".equals(tag)) {
            return new GeneDetailFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gene_detail is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_gene_list: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_gene_list_0".equals(tag)) {
            return new GeneListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gene_list is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_login: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        // The two measurement chart layouts get different bindings: ChartInputBinding here and
        // MeasurementChartHorizontalBinding next. The "_horizontal" tag does not match this case's
        // literal.
        case  com.miterix.face2gene.R.layout.fragment_measurement_chart: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_measurement_chart_0".equals(tag)) {
            return new ChartInputBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_chart is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_measurement_chart_horizontal: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_measurement_chart_horizontal_0".equals(tag)) {
            return new MeasurementChartHorizontalBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_chart_horizontal is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_new_case_from_features: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_new_case_from_features_0".equals(tag)) {
            return new NewCaseFromFeaturesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_case_from_features is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_notification_details: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_notification_details_0".equals(tag)) {
            return new NotificationDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_details is invalid. Received: " + tag);
        }
        // For fragment_profile the binding and layout names match, but the same null and equality
        // checks still run before construction.
        case  com.miterix.face2gene.R.layout.fragment_profile: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_refine_features: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_refine_features_0".equals(tag)) {
            return new FragmentRefineFeaturesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_refine_features is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_refine_syndrome_list: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_refine_syndrome_list_0".equals(tag)) {
            return new FragmentRefineSyndromeListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_refine_syndrome_list is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_register: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_register_0".equals(tag)) {
            return new RegisterFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
        }
        // FragmentSearchBinder and FragmentShareCaseToForumBinder use the Binder suffix. They are
        // constructed with the same component-and-view arguments as every other binding here.
        case  com.miterix.face2gene.R.layout.fragment_search: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBinder(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  com.miterix.face2gene.R.layout.fragment_share_case_to_forum: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_share_case_to_forum_0".equals(tag)) {
            return new FragmentShareCaseToForumBinder(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_case_to_forum is invalid. Received: " + tag);
        }
        // fragment_shared_case is distinct from cell_shared_case. Each accepts only its own tag,
        // so a root from one cannot be bound under the other's id.
        case  com.miterix.face2gene.R.layout.fragment_shared_case: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_shared_case_0".equals(tag)) {
            return new FragmentSharedCaseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shared_case is invalid. Received: " + tag);
        }
        // fragment_syndrome_list is bound with CaseAnalyzeBinding, the binding whose name departs
        // furthest from its layout's name.
        case  com.miterix.face2gene.R.layout.fragment_syndrome_list: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_syndrome_list_0".equals(tag)) {
            return new CaseAnalyzeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_syndrome_list is invalid. Received: " + tag);
        }
        // Last known layout. After this case, only an unlisted layout id can leave the switch.
        case  com.miterix.face2gene.R.layout.shared_case_general_info_cell: {
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/shared_case_general_info_cell_0".equals(tag)) {
            return new SharedCaseGeneralInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for shared_case_general_info_cell is invalid. Received: " + tag);
        }
    }
    // Reached only when layoutId matches no case. Null is returned and the tag is left unchecked,
    // so callers must treat null as a layout this mapper does not handle.
    return null;
  }

  /**
   * Multi-root overload. It returns null for every layout id and view array, so no binding is
   * built through this path for any of the 47 layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Reverse lookup from a root's tag to its layout id. Java runs a String switch by hashCode and
   * then equals, so case order does not affect the result, and matching is exact and
   * case-sensitive. A tag without the suffix, such as "layout/cell_note", falls to default and
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is turned into the 0 result
    // before the switch is reached.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      // Example: "layout/cell_shared_case_gene_0" returns R.layout.cell_shared_case_gene, the same
      // id under which getDataBinder accepts this tag and builds InfoRowBinding.
      case "layout/cell_shared_case_gene_0":
        return com.miterix.face2gene.R.layout.cell_shared_case_gene;
      case "layout/cell_note_0":
        return com.miterix.face2gene.R.layout.cell_note;
      case "layout/cell_refine_syndrome_refine_item_0":
        return com.miterix.face2gene.R.layout.cell_refine_syndrome_refine_item;
      case "layout/dialog_fragment_select_face2gene_app_0":
        return com.miterix.face2gene.R.layout.dialog_fragment_select_face2gene_app;
      case "layout/fragment_measurement_chart_0":
        return com.miterix.face2gene.R.layout.fragment_measurement_chart;
      case "layout/fragment_search_0":
        return com.miterix.face2gene.R.layout.fragment_search;
      case "layout/fragment_syndrome_list_0":
        return com.miterix.face2gene.R.layout.fragment_syndrome_list;
      case "layout/fragment_dashboard_0":
        return com.miterix.face2gene.R.layout.fragment_dashboard;
      case "layout/fragment_case_notes_0":
        return com.miterix.face2gene.R.layout.fragment_case_notes;
      case "layout/cell_notification_0":
        return com.miterix.face2gene.R.layout.cell_notification;
      case "layout/fragment_case_overview_0":
        return com.miterix.face2gene.R.layout.fragment_case_overview;
      case "layout/fragment_case_syndrome_details_0":
        return com.miterix.face2gene.R.layout.fragment_case_syndrome_details;
      case "layout/fragment_refine_syndrome_list_0":
        return com.miterix.face2gene.R.layout.fragment_refine_syndrome_list;
      case "layout/fragment_feature_detail_0":
        return com.miterix.face2gene.R.layout.fragment_feature_detail;
      case "layout/fragment_case_general_info_0":
        return com.miterix.face2gene.R.layout.fragment_case_general_info;
      case "layout/fragment_add_invitees_0":
        return com.miterix.face2gene.R.layout.fragment_add_invitees;
      case "layout/fragment_case_syndrome_details_about_0":
        return com.miterix.face2gene.R.layout.fragment_case_syndrome_details_about;
      // Matching here is whole-string too, so "layout/cell_shared_case_0" returns only
      // cell_shared_case and never the id of a longer-named shared case layout.
      case "layout/cell_shared_case_0":
        return com.miterix.face2gene.R.layout.cell_shared_case;
      case "layout/cell_shared_case_syndromes_0":
        return com.miterix.face2gene.R.layout.cell_shared_case_syndromes;
      case "layout/cell_syndrome_dismissed_item_0":
        return com.miterix.face2gene.R.layout.cell_syndrome_dismissed_item;
      case "layout/fragment_login_0":
        return com.miterix.face2gene.R.layout.fragment_login;
      case "layout/dialog_fragment_re_login_0":
        return com.miterix.face2gene.R.layout.dialog_fragment_re_login;
      case "layout/fragment_notification_details_0":
        return com.miterix.face2gene.R.layout.fragment_notification_details;
      case "layout/fragment_register_0":
        return com.miterix.face2gene.R.layout.fragment_register;
      case "layout/fragment_new_case_from_features_0":
        return com.miterix.face2gene.R.layout.fragment_new_case_from_features;
      case "layout/cell_comment_0":
        return com.miterix.face2gene.R.layout.cell_comment;
      case "layout/fragment_case_measure_0":
        return com.miterix.face2gene.R.layout.fragment_case_measure;
      case "layout/cell_feature_item_0":
        return com.miterix.face2gene.R.layout.cell_feature_item;
      case "layout/cell_forum_add_new_shared_case_0":
        return com.miterix.face2gene.R.layout.cell_forum_add_new_shared_case;
      case "layout/cell_shared_case_features_0":
        return com.miterix.face2gene.R.layout.cell_shared_case_features;
      case "layout/cell_forum_0":
        return com.miterix.face2gene.R.layout.cell_forum;
      case "layout/fragment_gene_detail_0":
        return com.miterix.face2gene.R.layout.fragment_gene_detail;
      // Every tag listed in this switch has a case in getDataBinder with the identical literal. A
      // tag added only here would resolve to a layout id that getDataBinder then rejects.
      case "layout/dialog_fragment_accept_tos_0":
        return com.miterix.face2gene.R.layout.dialog_fragment_accept_tos;
      case "layout/fragment_share_case_to_forum_0":
        return com.miterix.face2gene.R.layout.fragment_share_case_to_forum;
      case "layout/cell_shared_case_measurements_0":
        return com.miterix.face2gene.R.layout.cell_shared_case_measurements;
      case "layout/fragment_case_list_0":
        return com.miterix.face2gene.R.layout.fragment_case_list;
      case "layout/fragment_measurement_chart_horizontal_0":
        return com.miterix.face2gene.R.layout.fragment_measurement_chart_horizontal;
      case "layout/cell_measurement_0":
        return com.miterix.face2gene.R.layout.cell_measurement;
      case "layout/cell_gene_item_0":
        return com.miterix.face2gene.R.layout.cell_gene_item;
      case "layout/fragment_refine_features_0":
        return com.miterix.face2gene.R.layout.fragment_refine_features;
      case "layout/fragment_shared_case_0":
        return com.miterix.face2gene.R.layout.fragment_shared_case;
      // The shared-case general info cell has its own tag, distinct from
      // "layout/fragment_case_general_info_0" above. The two resolve to different layout ids.
      case "layout/shared_case_general_info_cell_0":
        return com.miterix.face2gene.R.layout.shared_case_general_info_cell;
      case "layout/fragment_case_syndrome_details_typical_features_0":
        return com.miterix.face2gene.R.layout.fragment_case_syndrome_details_typical_features;
      case "layout/cell_case_0":
        return com.miterix.face2gene.R.layout.cell_case;
      case "layout/fragment_gene_list_0":
        return com.miterix.face2gene.R.layout.fragment_gene_list;
      case "layout/fragment_profile_0":
        return com.miterix.face2gene.R.layout.fragment_profile;
      case "layout/cell_syndrome_item_0":
        return com.miterix.face2gene.R.layout.cell_syndrome_item;
      // Any other string lands here and leaves the switch without a match.
      default:
        break;
    }
    // 0 is the no-match result for both null and unknown tags. Android resource ids are never 0,
    // so it cannot be confused with a real layout.
    return 0;
  }

  /**
   * Converts a binding-property id to its name by using the id as an index into
   * InnerBrLookup.sKeys. Both bounds are checked, so negative ids and ids at or past the table
   * length return null instead of throwing ArrayIndexOutOfBoundsException. Example: 0 gives
   * "_all", 2 gives "abstractVisibility", and sKeys.length gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Nested holder for the name table. Java initialises a static nested class on its first use, so
   * the array is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Position is the id: entry 0 is "_all", and each later name sits at the index
     * convertBrIdToString is given. Inserting or removing a name shifts every id after it and
     * changes which name those ids return.
     */
    static String[] sKeys = {
      "_all",
      "abstractText",
      "abstractVisibility",
      "addInviteesFragment",
      "analysedPhoto",
      "appConfigurationViewModel",
      "backgroundDrawableRes",
      "caseAgeAtVisit",
      "caseAssignee",
      "caseAssigneeVisibility",
      "caseClickedListener",
      "caseCreatedDate",
      "caseCustomName",
      "caseDateOfBirth",
      "caseEthnicityField",
      "caseFullResImageUrl",
      "caseGender",
      "caseGestationalAge",
      "caseImageViewModel",
      "caseIsPinned",
      "caseModifiedDate",
      "caseName",
      "caseOverviewFragment",
      "caseOverviewName",
      "caseShortAge",
      "caseStatusBGColor",
      "caseStatusString",
      "caseThumbnailUrl",
      "caseViewModel",
      "casesList",
      "casesViewModel",
      "chartViewModel",
      "commentBarText",
      "commentViewModel",
      "confirmPasswordError",
      "countryError",
      "currentPage",
      "didAcceptTos",
      "didAgree",
      "editable",
      "email",
      "emailError",
      "errorFieldToShow",
      "feature",
      "featureClickedListener",
      "featureDetails",
      "featuresListData",
      "featuresViewModel",
      "featuresVisibility",
      "firstNameError",
      "followingTitle",
      "forumViewModel",
      "gene",
      "geneClickedListener",
      "geneDetails",
      "geneListData",
      "generaInfoVisibility",
      "genesViewModel",
      "genesVisibility",
      "gestationalAge",
      "healthcareProfessional",
      "institutionError",
      "interactionViewModel",
      "isErrorEnabled",
      "isFollowing",
      "isRegistering",
      "isValidatingEmail",
      "lastNameError",
      "lightCaseViewModel",
      "lightSharedCaseListViewModel",
      "lightSharedCaseViewModel",
      "lightViewModel",
      "loginViewModel",
      "measurementChartProgressVisibility",
      "measurementChartVisibility",
      "measurementHint",
      "measurementString",
      "measurementStringWithUnits",
      "measurementUnits",
      "measurementViewModel",
      "measurements",
      "measurementsFragment",
      "measurementsVisibility",
      "noDoximityMode",
      "noForumMode",
      "note",
      "notes",
      "notesCount",
      "numberOfAgreeingUsers",
      "password",
      "passwordError",
      "patientIntakeAlertText",
      "patientPhotosVisibility",
      "percentile",
      "photosString",
      "positiveText",
      "postFailure",
      "posting",
      "postingInfo",
      "present",
      "professionError",
      "registerViewModel",
      "searchFeaturesFragment",
      "selectedFeature",
      "selectedGene",
      "settingsViewModel",
      "shareCaseFragment",
      "shareToForumViewModel",
      "sharedCaseListViewModel",
      "sharedCaseSubHeader",
      "sharedCaseTitle",
      "sharedCaseViewModel",
      "shouldShowPatientIntakeAlert",
      "showOverlay",
      "showShareButtons",
      "specialityError",
      "standardDev",
      "stringDateOfVisit",
      "stringIsPinned",
      "syndrome",
      "syndromeClickedListener",
      "syndromeDetailsDiagnosisBackground",
      "syndromeDiagnosisBackground",
      "syndromeListData",
      "syndromeName",
      "syndromesViewModel",
      "syndromesVisibility",
      "teamCase",
      "teamNameValue",
      "unRead",
      "unreadComments",
      "unreadDrawable",
      "userViewModel",
      "viewModel"
    };
  }
}
